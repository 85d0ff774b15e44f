// Stand-in of Minecraft 1.20.1: BlockTags (plain, for running the mod without the host).
package net.minecraft.tags;

public class BlockTags {
}
