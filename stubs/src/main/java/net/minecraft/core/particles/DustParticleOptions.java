// Stand-in of Minecraft 1.20.1: DustParticleOptions, plain.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    public static final Vector3f f_175788_ = new Vector3f(1.0F, 0.0F, 0.0F); // REDSTONE_PARTICLE_COLOR
    public static final DustParticleOptions f_123656_ = new DustParticleOptions(f_175788_, 1.0F); // REDSTONE

    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        this.scale = Math.max(0.01F, Math.min(scale, 4.0F));
    }

    /** getColor() */
    public Vector3f m_252837_() { return color; }

    /** getScale() */
    public float m_175813_() { return scale; }

    @Override
    public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.f_123805_; }
}
