// Stand-in of Minecraft 1.20.1: Vec3 (plain, for running the mod without the host).
package net.minecraft.world.phys;

public class Vec3 {
}
