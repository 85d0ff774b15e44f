// Stand-in of Forge 47: ForgeRegistries, plain: wrappers over the BuiltInRegistries registries.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Only these registries are wrapped, far fewer than Forge provides, and each wrapper writes
 * directly into the BuiltInRegistries instance it was given.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS =
            wrap("f_256840_", "SOUND_EVENT", "sound_event", BuiltInRegistries.SOUND_EVENT, null);
    public static final IForgeRegistry<Fluid> FLUIDS =
            wrap("f_256808_", "FLUID", "fluid", BuiltInRegistries.FLUID, "empty");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS =
            wrap("f_256929_", "MOB_EFFECT", "mob_effect", BuiltInRegistries.f_256974_, null);
    public static final IForgeRegistry<Block> BLOCKS =
            wrap("f_256747_", "BLOCK", "block", BuiltInRegistries.BLOCK, "air");
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS =
            wrap("f_256762_", "ENCHANTMENT", "enchantment", BuiltInRegistries.ENCHANTMENT, null);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES =
            wrap("f_256939_", "ENTITY_TYPE", "entity_type", BuiltInRegistries.ENTITY_TYPE, "pig");
    public static final IForgeRegistry<Item> ITEMS =
            wrap("f_256913_", "ITEM", "item", BuiltInRegistries.f_257033_, "air");
    public static final IForgeRegistry<Potion> POTIONS =
            wrap("f_256973_", "POTION", "potion", BuiltInRegistries.POTION, "empty");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES =
            wrap("f_256890_", "PARTICLE_TYPE", "particle_type", BuiltInRegistries.PARTICLE_TYPE, null);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            wrap("f_256922_", "BLOCK_ENTITY_TYPE", "block_entity_type", BuiltInRegistries.BLOCK_ENTITY_TYPE, null);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES =
            wrap("f_256798_", "MENU", "menu", BuiltInRegistries.MENU, null);
    public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES =
            wrap("f_256954_", "RECIPE_TYPE", "recipe_type", BuiltInRegistries.RECIPE_TYPE, null);
    public static final IForgeRegistry<Attribute> ATTRIBUTES =
            wrap("f_256728_", "ATTRIBUTE", "attribute", BuiltInRegistries.ATTRIBUTE, null);
    public static final IForgeRegistry<Feature<?>> FEATURES =
            wrap("f_256833_", "FEATURE", "worldgen/feature", BuiltInRegistries.FEATURE, null);

    /** Vanilla registries that Forge has no IForgeRegistry for, still fed by DeferredRegister/RegisterEvent. */
    static final ForgeRegistry<Codec<? extends BiomeSource>> BIOME_SOURCES = new ForgeRegistry<>(
            Registries.f_256826_, new ResourceLocation("minecraft", "worldgen/biome_source"),
            BuiltInRegistries.BIOME_SOURCE, null);
    static final ForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>(
            Registries.f_279569_, new ResourceLocation("minecraft", "creative_mode_tab"),
            BuiltInRegistries.CREATIVE_MODE_TAB, null);

    private static <T> IForgeRegistry<T> wrap(String srg, String plain, String path, MappedRegistry<T> registry,
            String defaultPath) {
        // The key is null when Registries has neither field name, so getRegistryKey on that
        // wrapper then gives null, which Forge's registries never do.
        ResourceKey<Registry<T>> key = ForgeRegistry.vanillaKey(srg, plain);
        return new ForgeRegistry<>(key, new ResourceLocation("minecraft", path), registry,
                defaultPath == null ? null : new ResourceLocation("minecraft", defaultPath));
    }

    /** The registry keys, as in Forge. */
    public static final class Keys {
        /**
         * Taken from the wrappers, these are null whenever the key lookup in wrap failed, unlike
         * Forge's Keys, which are fixed registry keys.
         */
        public static final ResourceKey<Registry<Block>> BLOCKS = ForgeRegistries.BLOCKS.getRegistryKey();
        public static final ResourceKey<Registry<Item>> ITEMS = ForgeRegistries.ITEMS.getRegistryKey();
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = ForgeRegistries.ENTITY_TYPES.getRegistryKey();

        private Keys() {
        }
    }

    private ForgeRegistries() {
    }
}
