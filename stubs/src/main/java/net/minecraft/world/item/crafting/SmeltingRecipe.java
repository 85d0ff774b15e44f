// Stand-in of Minecraft 1.20.1: SmeltingRecipe (plain, for running the mod without the host).
package net.minecraft.world.item.crafting;

public class SmeltingRecipe {
}
