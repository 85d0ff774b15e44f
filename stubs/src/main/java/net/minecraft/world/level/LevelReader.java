// Stand-in of Minecraft 1.20.1: LevelReader (plain, for running the mod without the host).
package net.minecraft.world.level;

public class LevelReader {
}
