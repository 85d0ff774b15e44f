// Stand-in of Minecraft 1.20.1: ChunkGenerator (plain, for running the mod without the host).
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
