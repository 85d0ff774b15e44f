// Stand-in of Minecraft 1.20.1: Enemy (plain, for running the mod without the host).
package net.minecraft.world.entity.monster;

public class Enemy {
}
