// Stand-in of Minecraft 1.20.1: BlockEntityType (plain, for running the mod without the host).
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T> {
}
