// Stand-in of Forge 47: GameData, plain: the registry table and the RegisterEvent pass the host's loader runs.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.IEventBus;

public final class GameData {
    private GameData() {
    }

    /** Every registry that gets a RegisterEvent, in vanilla creation order (blocks before items). */
    static List<ForgeRegistry<?>> all() {
        List<ForgeRegistry<?>> out = new ArrayList<>();
        out.add((ForgeRegistry<?>) ForgeRegistries.SOUND_EVENTS);
        out.add((ForgeRegistry<?>) ForgeRegistries.FLUIDS);
        out.add((ForgeRegistry<?>) ForgeRegistries.MOB_EFFECTS);
        out.add((ForgeRegistry<?>) ForgeRegistries.BLOCKS);
        out.add((ForgeRegistry<?>) ForgeRegistries.ENCHANTMENTS);
        out.add((ForgeRegistry<?>) ForgeRegistries.ENTITY_TYPES);
        out.add((ForgeRegistry<?>) ForgeRegistries.ITEMS);
        out.add((ForgeRegistry<?>) ForgeRegistries.POTIONS);
        out.add((ForgeRegistry<?>) ForgeRegistries.PARTICLE_TYPES);
        out.add((ForgeRegistry<?>) ForgeRegistries.BLOCK_ENTITY_TYPES);
        out.add((ForgeRegistry<?>) ForgeRegistries.MENU_TYPES);
        out.add((ForgeRegistry<?>) ForgeRegistries.RECIPE_TYPES);
        out.add((ForgeRegistry<?>) ForgeRegistries.ATTRIBUTES);
        out.add((ForgeRegistry<?>) ForgeRegistries.FEATURES);
        out.add(ForgeRegistries.BIOME_SOURCES);
        out.add(ForgeRegistries.CREATIVE_MODE_TABS);
        return out;
    }

    static ForgeRegistry<?> byKey(ResourceKey<? extends Registry<?>> key) {
        if (key == null) return null;
        for (ForgeRegistry<?> r : all()) {
            if (key.equals(r.getRegistryKey())) return r;
        }
        return null;
    }

    /**
     * Posts one RegisterEvent per registry on the mod bus, in order. DeferredRegisters fill their
     * registry during its event and refuse new entries after it.
     */
    public static void postRegisterEvents(IEventBus modBus) {
        // Only the listed registries get an event, so registers for any other key never fill;
        // Forge posts one for every registry.
        for (ForgeRegistry<?> r : all()) {
            modBus.post(new RegisterEvent(r.getRegistryKey(), r));
        }
    }
}
