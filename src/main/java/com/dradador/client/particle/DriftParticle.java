/*
 * Implements one drifting, sprite-animated particle and three provider records that create it with
 * different settings. Each provider scales the incoming velocity, adds a fixed vertical offset
 * where it needs one, and passes a base lifetime, size and gravity to the constructor. The
 * constructor randomises lifetime and size from the level's random source. The stored sprite set
 * is reused on each tick to pick the current frame.
 */
package com.dradador.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.Nullable;

/**
 * Shared by the thread, rime and mote particles; their providers differ only in speed, lifetime,
 * size and gravity.
 */
public class DriftParticle extends TextureSheetParticle {
    /**
     * Kept so the frame can be chosen again on each tick, not only at creation.
     */
    private final SpriteSet sprites;

    protected DriftParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                            SpriteSet sprites, int lifetime, float scale, float gravity) {
        super(level, x, y, z, xd, yd, zd);
        this.sprites = sprites;
        // Lifetime is the base plus a random extra from 0 to lifetime/2; e.g. base 24 gives
        // lifetime/2 + 1 = 13, so a total from 24 to 36.
        this.f_107225_ = lifetime + level.f_46441_.m_188503_(lifetime / 2 + 1);
        // Size varies from 0.75 to 1.25 times the given scale.
        this.f_107663_ = scale * (0.75F + level.f_46441_.m_188501_() * 0.5F);
        this.f_107226_ = gravity;
        this.f_172258_ = 0.94F;
        this.f_107219_ = true;
        // Velocity is reassigned after the super call, so the motion is exactly what the provider
        // passed.
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        // Sets a sprite now, so the particle has one before its first tick.
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // The frame is only updated while f_107220_ is false.
        if (!this.f_107220_) {
            this.m_108339_(this.sprites);
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public record ThreadProvider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        @Nullable
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xd, double yd, double zd) {
            // Thread cuts motion to 35% with a 0.01 downward nudge, and its positive gravity makes
            // it sink.
            return new DriftParticle(level, x, y, z, xd * 0.35, yd * 0.35 - 0.01, zd * 0.35, sprites, 24, 0.09F, 0.035F);
        }
    }

    public record RimeProvider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        @Nullable
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xd, double yd, double zd) {
            // Rime keeps the given velocity unchanged, and its small negative gravity makes it
            // rise slowly.
            return new DriftParticle(level, x, y, z, xd, yd, zd, sprites, 26, 0.11F, -0.004F);
        }
    }

    public record MoteProvider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        @Nullable
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xd, double yd, double zd) {
            // Mote cuts motion to 20% and adds 0.012 upward. It has the longest base lifetime of
            // the three and a slight upward drift.
            return new DriftParticle(level, x, y, z, xd * 0.2, yd * 0.2 + 0.012, zd * 0.2, sprites, 48, 0.07F, -0.005F);
        }
    }
}
