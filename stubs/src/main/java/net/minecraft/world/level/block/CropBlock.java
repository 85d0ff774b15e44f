// Stand-in of Minecraft 1.20.1: CropBlock (plain, for running the mod without the host).
package net.minecraft.world.level.block;

public class CropBlock {
}
