// Stand-in of Minecraft 1.20.1: EntityHitResult (plain, for running the mod without the host).
package net.minecraft.world.phys;

public class EntityHitResult {
}
