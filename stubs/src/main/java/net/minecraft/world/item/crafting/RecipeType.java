// Stand-in of Minecraft 1.20.1: RecipeType (plain, for running the mod without the host).
package net.minecraft.world.item.crafting;

public class RecipeType<T> {
}
