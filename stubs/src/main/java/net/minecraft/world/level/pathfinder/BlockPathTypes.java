// Stand-in of Minecraft 1.20.1: BlockPathTypes (plain, for running the mod without the host).
package net.minecraft.world.level.pathfinder;

public class BlockPathTypes {
}
