// Stand-in of Minecraft 1.20.1 (Forge 47): ItemProperties, plain: property functions stored per item and name.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemProperties {
    private static final Map<ResourceLocation, ItemPropertyFunction> GENERIC = new ConcurrentHashMap<>();
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new ConcurrentHashMap<>();

    private ItemProperties() {}

    /** register (made public by Forge) */
    public static ItemPropertyFunction register(Item item, ResourceLocation name, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, function);
        return function;
    }

    /** getProperty: the item's own function, else a generic one, else null. */
    public static ItemPropertyFunction m_117829_(Item item, ResourceLocation name) {
        // Nothing fills GENERIC here; Minecraft registers generic properties such as cooldown and
        // checks them before the item's own.
        ItemPropertyFunction generic = GENERIC.get(name);
        if (generic != null) {
            return generic;
        }
        Map<ResourceLocation, ItemPropertyFunction> own = PROPERTIES.get(item);
        return own == null ? null : own.get(name);
    }

    /** Plain: the value a model override would read, 0 when the property is unknown. */
    public static float value(ItemStack stack, ResourceLocation name, ClientLevel level, LivingEntity entity, int seed) {
        ItemPropertyFunction f = m_117829_(stack.m_41720_(), name);
        return f == null ? 0.0F : f.m_141951_(stack, level, entity, seed);
    }

    /** Plain: every item's registered properties. */
    public static Map<Item, Map<ResourceLocation, ItemPropertyFunction>> all() {
        return PROPERTIES;
    }
}
