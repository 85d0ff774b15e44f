// Stand-in of Minecraft 1.20.1: FoodProperties (plain, for running the mod without the host).
package net.minecraft.world.food;

public class FoodProperties {
}
