/*
 * A harmful effect that draws SunFx.halo around its target on every tenth tick, only in a
 * ServerLevel. A higher amplifier draws a tighter halo, and the spin follows the entity's tick
 * counter.
 */
package com.dradador.content.sun;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/** Harmful effect that keeps a brass halo turning around the afflicted. */
public class SunstruckEffect extends MobEffect
{
    public SunstruckEffect()
    {
        super(MobEffectCategory.HARMFUL, 0xFFC24A);
    }

    @Override
    public boolean m_6584_(int remaining, int amplifier)
    {
        // Runs when the remaining duration is a multiple of 10.
        return remaining % 10 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier)
    {
        if (!(entity.m_9236_() instanceof ServerLevel level))
        {
            return;
        }
        // Amplifier 0 gives radius 1.1 and amplifier 1 gives 0.8. From amplifier 3 on the value
        // would fall to 0.2 or less, so it is held at 0.35.
        double radius = Math.max(0.35D, 1.4D - 0.3D * (amplifier + 1));
        SunFx.halo(level, entity.m_20182_().m_82520_(0.0D, 0.1D, 0.0D), radius, SunFx.BRASS, entity.f_19797_ * 0.15F);
    }
}
