// Stand-in of Minecraft 1.20.1: ProjectileUtil (plain, for running the mod without the host).
package net.minecraft.world.entity.projectile;

public class ProjectileUtil {
}
