// Stand-in of Minecraft 1.20.1: Ingredient (plain, for running the mod without the host).
package net.minecraft.world.item.crafting;

public class Ingredient {
}
