// Stand-in of Minecraft 1.20.1: HitResult (plain, for running the mod without the host).
package net.minecraft.world.phys;

public class HitResult {
}
