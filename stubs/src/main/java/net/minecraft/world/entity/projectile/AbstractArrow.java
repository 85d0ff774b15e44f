// Stand-in of Minecraft 1.20.1: AbstractArrow (plain, for running the mod without the host).
package net.minecraft.world.entity.projectile;

public class AbstractArrow {
}
