// Stand-in of Minecraft 1.20.1: BlockPlaceContext (plain, for running the mod without the host).
package net.minecraft.world.item.context;

public class BlockPlaceContext {
}
