// Stand-in of Minecraft 1.20.1: ParticleType (plain, for running the mod without the host).
package net.minecraft.core.particles;

public class ParticleType<T> {
}
