package com.dradador.content.rat;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * The Scurry, as carried state. What it does is read through {@link RatHide}, which takes the
 * effect's level as a piece count.
 */
public class ScurryEffect extends MobEffect {
    public ScurryEffect() {
        // Beneficial, with its own colour; nothing else is set.
        super(MobEffectCategory.BENEFICIAL, 0x7C6A53);
    }

    /** Never ticks. */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Returning false means the per-tick hook below is never called.
        return false;
    }

    /** Nothing to do per tick; its effects are read through
     * {@link RatHide#smallPieces}. */
    @Override
    public void m_6742_(LivingEntity to, int amplifier) {
    }
}
