package com.dradador.content.rat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * The rot. While it lasts, the afflicted visibly seeps rot-coloured dust.
 */
public class MurrainEffect extends MobEffect {
    /** Health per stack. */
    public static final float FEED_PER_STACK = 1.5f;
    /** Scent distance per stack. */
    public static final double SCENT_PER_STACK = 12.0;

    public MurrainEffect() {
        // Takes its colour from RatFx.ROT, so the effect and its dust match.
        super(MobEffectCategory.HARMFUL, RatFx.ROT);
    }

    /**
     * Ticks every eighth tick of the remaining duration.
     */
    @Override
    public boolean m_6584_(int remaining, int amplifier) {
        // With 8 ticks between calls, a 40-tick effect seeps 5 times.
        return remaining % 8 == 0;
    }

    @Override
    public void m_6742_(LivingEntity to, int amplifier) {
        // Particles are sent only from the server level; on a client level this does nothing.
        if (!(to.m_9236_() instanceof ServerLevel server)) return;
        // Seeps from mid-height, over a radius of 0.6 of the width, with one particle more than
        // the amplifier.
        RatFx.seep(server, to.m_20182_().m_82520_(0, to.m_20206_() * 0.5, 0), to.m_20205_() * 0.6, 1 + amplifier);
    }
}
