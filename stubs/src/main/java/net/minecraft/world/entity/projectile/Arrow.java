// Stand-in of Minecraft 1.20.1: Arrow (plain, for running the mod without the host).
package net.minecraft.world.entity.projectile;

public class Arrow {
}
