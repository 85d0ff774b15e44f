// Stand-in of Minecraft 1.20.1: CraftingContainer, plain.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

/**
 * Empty here, unlike Minecraft's, which declares width, height and item-list getters.
 */
public interface CraftingContainer extends Container {
}
