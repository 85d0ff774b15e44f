/*
 * Client-side particle that stays motionless where it spawns and steps through its sprite set once
 * over a four-tick life; the Provider builds one per spawn request and ignores the velocity it is
 * given.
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

/** A still shadow slash that plays through its sprites over a few ticks. */
public class SlashParticle extends TextureSheetParticle {
    private static final int LIFETIME = 4;

    private final SpriteSet sprites;

    protected SlashParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z, 0.0, 0.0, 0.0);
        this.sprites = sprites;
        // Frames are picked from age over lifetime, so the whole sprite set is spread across these
        // four ticks.
        this.f_107225_ = LIFETIME;
        this.f_107663_ = 0.5F;
        this.f_107226_ = 0.0F;
        // The parent constructor adds random jitter to the velocity it is given, so all three
        // components are zeroed here; with gravity also at zero, the slash stays put.
        this.f_107215_ = 0.0;
        this.f_107216_ = 0.0;
        this.f_107217_ = 0.0;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Once the parent tick has expired the particle it is left alone; otherwise the frame is
        // picked again for the new age.
        if (!this.f_107220_) {
            this.m_108339_(this.sprites);
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        @Nullable
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xd, double yd, double zd) {
            return new SlashParticle(level, x, y, z, sprites);
        }
    }
}
