// Stand-in of Minecraft 1.20.1: Climate (plain, for running the mod without the host).
package net.minecraft.world.level.biome;

public class Climate {
}
