// Stand-in of Minecraft 1.20.1: ItemEntity (plain, for running the mod without the host).
package net.minecraft.world.entity.item;

public class ItemEntity {
}
