// Stand-in of Minecraft 1.20.1: Heightmap (plain, for running the mod without the host).
package net.minecraft.world.level.levelgen;

public class Heightmap {
}
