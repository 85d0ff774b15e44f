// Stand-in of Minecraft 1.20.1: ItemLike (plain, for running the mod without the host).
package net.minecraft.world.level;

public class ItemLike {
}
