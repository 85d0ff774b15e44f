// Stand-in of Forge 47: IClientItemExtensions, plain: an item's client extensions come from its initializeClient.
package net.minecraftforge.client.extensions.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    /** The extensions of the stack's item. */
    static IClientItemExtensions of(ItemStack stack) {
        return of(stack.m_41720_());
    }

    /** The extensions the item hands to initializeClient; DEFAULT if it hands none. Asked once per item. */
    static IClientItemExtensions of(Item item) {
        return Cache.EXTENSIONS.computeIfAbsent(item, i -> {
            IClientItemExtensions[] found = {DEFAULT};
            i.initializeClient(ext -> found[0] = ext);
            return found[0];
        });
    }

    /** The armour model for the slot; the default model unless the item replaces it. */
    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack,
            EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
        return original;
    }

    /** Holder of the per-item cache. */
    final class Cache {
        static final Map<Item, IClientItemExtensions> EXTENSIONS = new ConcurrentHashMap<>();

        private Cache() {}
    }
}
