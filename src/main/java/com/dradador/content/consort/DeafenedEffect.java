package com.dradador.content.consort;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * DEAFENED: a harmful effect that shows a turning echo ring around the
 * affected entity's head.
 */
public class DeafenedEffect extends MobEffect {

    public DeafenedEffect() {
        super(MobEffectCategory.HARMFUL, ConsortFx.SUSTAIN);
    }

    /** Ticks once a second. */
    @Override
    public boolean m_6584_(final int ticks, final int amplifier) {
        // Fires when the remaining duration is a multiple of 20.
        return ticks % 20 == 0;
    }

    /** Draws the echo ring at head height. */
    @Override
    public void m_6742_(final LivingEntity creature, final int amplifier) {
        if (creature.m_9236_() instanceof ServerLevel level) {
            ConsortFx.echo(level, creature.m_20182_().m_82520_(
                    0, creature.m_20206_() * 0.55, 0),
                    (creature.f_19797_ % 20) / 20f);
        }
    }
}
