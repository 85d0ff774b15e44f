// Stand-in of Minecraft 1.20.1: Tiers (plain, for running the mod without the host).
package net.minecraft.world.item;

public class Tiers {
}
