// Stand-in of Minecraft 1.20.1: BlockHitResult (plain, for running the mod without the host).
package net.minecraft.world.phys;

public class BlockHitResult {
}
