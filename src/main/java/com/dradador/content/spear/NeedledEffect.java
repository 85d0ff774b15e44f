package com.dradador.content.spear;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Harmful effect that deals damage each tick in proportion to how far the entity moved since the last tick.
 */
public class NeedledEffect extends MobEffect {

    /**
     * This is compared against the squared distance moved, so it equals a straight-line movement
     * of 0.01 blocks per tick.
     */
    private static final double TWITCH = 1.0E-4D;

    public NeedledEffect() {
        super(MobEffectCategory.HARMFUL, 0x6EDB3A);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Returning true makes the effect apply on every tick, whatever the duration or amplifier.
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Movement is measured from the previous tick's position, so teleports and knockback also
        // count as movement. The old position is saved just before the tick and effects run
        // before the move, so the position of the previous effect tick is kept instead.
        CompoundTag last = entity.getPersistentData().m_128469_("dradador.needled");
        boolean fresh = last.m_128454_("Time") == entity.m_9236_().m_46467_() - 1;
        double dx = entity.m_20185_() - (fresh ? last.m_128459_("X") : entity.f_19854_);
        double dy = entity.m_20186_() - (fresh ? last.m_128459_("Y") : entity.f_19855_);
        double dz = entity.m_20189_() - (fresh ? last.m_128459_("Z") : entity.f_19856_);
        last.m_128356_("Time", entity.m_9236_().m_46467_());
        last.m_128347_("X", entity.m_20185_());
        last.m_128347_("Y", entity.m_20186_());
        last.m_128347_("Z", entity.m_20189_());
        entity.getPersistentData().m_128365_("dradador.needled", last);
        double moved = dx * dx + dy * dy + dz * dz;
        if (moved < TWITCH) {
            return;
        }

        // Damage grows with the distance moved this tick, is capped, and scales with the amplifier.
        float bite = (float) Math.min(1.5D, Math.sqrt(moved) * 4.0D) * (1.0F + amplifier * 0.5F);
        entity.m_6469_(entity.m_269291_().m_269325_(), bite);

        if (entity.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123797_, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5D,
                    entity.m_20189_(), 1, 0.2D, 0.2D, 0.2D, 0.0D);
        }
    }
}
