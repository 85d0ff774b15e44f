// Stand-in of Minecraft 1.20.1: BlockBehaviour (plain, for running the mod without the host).
package net.minecraft.world.level.block.state;

public class BlockBehaviour {
}
