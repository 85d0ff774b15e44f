// Stand-in of Minecraft 1.20.1: AbstractTreeGrower (plain, for running the mod without the host).
package net.minecraft.world.level.block.grower;

public class AbstractTreeGrower {
}
