// Stand-in of Minecraft 1.20.1: LevelAccessor (plain, for running the mod without the host).
package net.minecraft.world.level;

public class LevelAccessor {
}
