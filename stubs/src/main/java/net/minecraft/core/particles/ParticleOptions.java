// Stand-in of Minecraft 1.20.1: ParticleOptions, plain.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** getType() */
    ParticleType<?> m_6012_();
}
