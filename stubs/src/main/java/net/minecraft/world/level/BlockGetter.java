// Stand-in of Minecraft 1.20.1: BlockGetter (plain, for running the mod without the host).
package net.minecraft.world.level;

public class BlockGetter {
}
