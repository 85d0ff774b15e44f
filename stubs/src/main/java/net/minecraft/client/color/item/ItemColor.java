// Stand-in of Minecraft 1.20.1: ItemColor, plain.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemColor {
    /** getColor */
    int m_92671_(ItemStack stack, int tintIndex);
}
