// Stand-in of Minecraft 1.20.1: Inventory (plain, for running the mod without the host).
package net.minecraft.world.entity.player;

public class Inventory {
}
