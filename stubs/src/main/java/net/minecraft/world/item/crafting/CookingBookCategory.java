// Stand-in of Minecraft 1.20.1: CookingBookCategory, plain.
package net.minecraft.world.item.crafting;

public enum CookingBookCategory {
    FOOD,
    BLOCKS,
    MISC
}
