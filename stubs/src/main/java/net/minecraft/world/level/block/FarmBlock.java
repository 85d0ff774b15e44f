// Stand-in of Minecraft 1.20.1: FarmBlock (plain, for running the mod without the host).
package net.minecraft.world.level.block;

public class FarmBlock {
}
