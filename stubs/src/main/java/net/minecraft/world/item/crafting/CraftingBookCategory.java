// Stand-in of Minecraft 1.20.1: CraftingBookCategory, plain.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING,
    REDSTONE,
    EQUIPMENT,
    MISC
}
