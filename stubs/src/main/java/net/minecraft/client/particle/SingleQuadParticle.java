// Stand-in of Minecraft 1.20.1: SingleQuadParticle, plain.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SingleQuadParticle extends Particle {
    protected float f_107663_; // quadSize

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.f_107663_ = 0.1F * (java.util.concurrent.ThreadLocalRandom.current().nextFloat() * 0.5F + 0.5F) * 2.0F;
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
        this.f_107663_ = 0.1F * (java.util.concurrent.ThreadLocalRandom.current().nextFloat() * 0.5F + 0.5F) * 2.0F;
    }

    @Override
    public Particle m_6569_(float scale) {
        this.f_107663_ *= scale;
        return super.m_6569_(scale);
    }
}
