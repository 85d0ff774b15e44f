// Stand-in of Minecraft 1.20.1: BlockState (plain, for running the mod without the host).
package net.minecraft.world.level.block.state;

public class BlockState {
}
