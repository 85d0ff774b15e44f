// Stand-in of Minecraft 1.20.1: Level (plain, for running the mod without the host).
package net.minecraft.world.level;

public class Level {
}
