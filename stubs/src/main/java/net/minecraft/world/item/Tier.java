// Stand-in of Minecraft 1.20.1: Tier (plain, for running the mod without the host).
package net.minecraft.world.item;

public class Tier {
}
