/*
 * Drives Prill's flash attack from its Fineness total. The goal starts when Fineness has reached a
 * hundred above the last one recorded and at least 120 polls have passed since the previous flash.
 * For 52 ticks the boss is held in place. Until tick 32 a particle ring marks the flash radius,
 * and on tick 32 the static detonate hurts and ignites every other live entity within that radius.
 * Start records the current hundred, so a jump across several hundreds yields one flash rather
 * than one per hundred.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Prill;
import com.dradador.registry.ModDamageTypes;
import com.dradador.registry.ModSounds;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;

/**
 * Each time Fineness passes another hundred, Prill stops in place, marks a
 * ring at the flash radius, then detonates a flash that hurts and ignites
 * everything inside it.
 */
public class PrillFlashGoal extends Goal {

    private static final int RELEASE = 32;
    private static final int LENGTH = 52;
    private static final int FLOOR = 120;       // minimum ticks between flashes

    private final Prill boss;
    /**
     * lastHundred starts at 1, so the first flash needs Fineness of at least 200. since starts at
     * the floor, so that first flash is not held back.
     */
    private int lastHundred = 1;
    private int since = 120;
    private int ticks;

    public PrillFlashGoal(Prill boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        since++;
        int hundred = boss.fineness() / 100;
        if (hundred > lastHundred && since >= FLOOR) {
            return boss.m_5448_() != null;
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        return ticks < LENGTH && !boss.m_21224_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        since = 0;
        lastHundred = boss.fineness() / 100;
        boss.m_21573_().m_26573_();
        // Horizontal motion is zeroed and vertical motion kept, so the boss still falls while
        // rooted. The update repeats this every tick.
        boss.m_20334_(0.0, boss.m_20184_().f_82480_, 0.0);
        boss.setFlashPose(LENGTH);
        boss.m_5496_(ModSounds.PRILL_BRIGHTEN.get(), 1.8F, 0.9F);
    }

    @Override
    public void m_8037_() {
        ticks++;
        if (!(boss.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        boss.m_21573_().m_26573_();
        boss.m_20334_(0.0, boss.m_20184_().f_82480_, 0.0);

        double r = boss.flashRadius();
        if (ticks < RELEASE) {
            // telegraph ring at the flash radius
            if (ticks % 2 == 0) {
                // Ring density grows with radius: r = 5 gives 40 particles, and any r below 3
                // keeps the minimum of 24. The ring is redrawn on even ticks only.
                int n = Math.max(24, (int) (r * 8));
                for (int i = 0; i < n; i++) {
                    double a = (double) i / n * Math.PI * 2.0;
                    level.m_8767_(ParticleTypes.f_123810_,
                            boss.m_20185_() + Math.cos(a) * r, boss.m_20186_() + 0.15,
                            boss.m_20189_() + Math.sin(a) * r,
                            1, 0, 0, 0, 0);
                }
            }
            return;
        }
        if (ticks == RELEASE) {
            detonate(level, boss, r, boss.flashDamage());
        }
    }

    /** Detonate a flash at the source's position — the source itself is never hurt. */
    public static void detonate(ServerLevel level, Prill source, double r, float damage) {
        AABB box = source.m_20191_().m_82400_(r);
        // The box is the source's bounds grown by r on every side, which sets the vertical reach.
        // The loop below trims it to a horizontal circle.
        List<LivingEntity> caught = level.m_6443_(LivingEntity.class, box, x -> x != source && x.m_6084_());
        for (LivingEntity e : caught) {
            double dx = e.m_20185_() - source.m_20185_();
            double dz = e.m_20189_() - source.m_20189_();
            if (dx * dx + dz * dz > r * r) {
                continue;
            }
            e.m_6469_(ModDamageTypes.flash(level, source), damage);
            // Each caught entity takes the flash damage and is set on fire for five seconds.
            e.m_20254_(5);
        }
        level.m_8767_(ParticleTypes.f_123747_, source.m_20185_(), source.m_20186_() + 1.0, source.m_20189_(),
                4, 0.2, 0.2, 0.2, 0);
        // The burst count is r × 26 with a floor of 40, so r = 5 gives 130 particles. They are
        // placed from 15% to 100% of the radius, and each moves outward.
        int n = Math.max(40, (int) (r * 26));
        for (int i = 0; i < n; i++) {
            double a = (double) i / n * Math.PI * 2.0;
            double rr = r * (0.15 + level.f_46441_.m_188500_() * 0.85);
            level.m_8767_(ParticleTypes.f_123810_,
                    source.m_20185_() + Math.cos(a) * rr, source.m_20186_() + 0.4,
                    source.m_20189_() + Math.sin(a) * rr,
                    0, Math.cos(a) * 0.6, 0.05, Math.sin(a) * 0.6, 0.8);
        }
        source.m_5496_(ModSounds.PRILL_FLASH.get(), 2.0F, 1.0F);
    }
}
