// Stand-in of Minecraft 1.20.1: BlockEntity (plain, for running the mod without the host).
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
