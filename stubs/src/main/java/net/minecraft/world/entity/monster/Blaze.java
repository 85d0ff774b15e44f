// Stand-in of Minecraft 1.20.1: Blaze (plain, for running the mod without the host).
package net.minecraft.world.entity.monster;

public class Blaze {
}
