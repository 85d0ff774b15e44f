// Stand-in of Minecraft 1.20.1: ItemNameBlockItem (plain, for running the mod without the host).
package net.minecraft.world.item;

public class ItemNameBlockItem {
}
