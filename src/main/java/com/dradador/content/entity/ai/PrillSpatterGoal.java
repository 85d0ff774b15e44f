/*
 * Runs a Prill's ranged attack. It starts when a target passes m_6084_ and m_142582_ and is
 * between NEAR and FAR away. It then sets the spatter pose with LENGTH and, on tick RELEASE,
 * flings boss.charge().drops() blobs along one shared lobbed aim, each with its own random jitter.
 * Two counters are kept. Ticks is reset at each start and counted up in m_8037_. Cooldown is set
 * to COOLDOWN in m_8041_ and counted down only by m_8036_, which refuses to start while it is
 * above zero.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Prill;
import com.dradador.content.entity.Spatter;
import com.dradador.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Prill's ranged move: from mid range it flings a fan of spatter blobs at its
 * target, then waits out a cooldown before it can do so again.
 */
public class PrillSpatterGoal extends Goal {

    private static final double NEAR = 3.0;
    private static final double FAR = 20.0;
    private static final int COOLDOWN = 80;
    /** The tick the blobs leave. */
    private static final int RELEASE = 6;
    private static final int LENGTH = 16;
    /** Random jitter added to each blob's velocity. */
    private static final double SPREAD = 0.16;

    private final Prill boss;
    private int cooldown;
    private int ticks;

    public PrillSpatterGoal(Prill boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Each refused check uses up one point, so the 80-point wait lasts 80 calls of this
        // method, not 80 ticks.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        LivingEntity target = boss.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        double distance = boss.m_20270_(target);
        return distance >= NEAR
                && distance <= FAR
                && boss.m_142582_(target);
    }

    @Override
    public boolean m_8045_() {
        // Ticks reads 1 on the first m_8037_ call, so the move ends after 16 calls and the blobs
        // leave on the 6th.
        return ticks < LENGTH && boss.m_5448_() != null && !boss.m_21224_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        boss.setSpatterPose(LENGTH); // pose lasts the whole move
    }

    @Override
    public void m_8041_() {
        cooldown = COOLDOWN;
    }

    @Override
    public void m_8037_() {
        ticks++;

        LivingEntity target = boss.m_5448_();
        if (target == null) {
            return;
        }

        boss.m_21563_().m_24960_(target, 60.0F, 40.0F);

        if (ticks == RELEASE && boss.m_9236_() instanceof ServerLevel level) {
            // Lob example: an aim of (10, 0, 0) has flat 10, so its y becomes 2.8. Normalised that
            // is about (0.963, 0.27, 0), and scaled by 0.62 it is about (0.597, 0.167, 0).
            Vec3 origin = boss.m_20182_().m_82520_(0.0, boss.m_20206_() * 0.9, 0.0);
            Vec3 aim = target.m_20182_().m_82520_(0.0, 0.2, 0.0).m_82546_(origin);

            // Slight upward lob, growing with horizontal distance.
            double flat = Math.sqrt(aim.f_82479_ * aim.f_82479_ + aim.f_82481_ * aim.f_82481_);
            Vec3 base = new Vec3(aim.f_82479_, aim.f_82480_ + flat * 0.28, aim.f_82481_)
                    .m_82541_()
                    .m_82490_(0.62);

            int drops = boss.charge().drops();
            // If fineness() returned 440, power would be 3.0 + 440 / 220 = 5.0.
            float power = 3.0F + boss.fineness() / 220.0F;

            // With zero or fewer drops the loop flings nothing, but the sound below still plays.
            for (int i = 0; i < drops; i++) {
                Vec3 jitter = base.m_82520_(
                        ((boss.m_217043_().m_188500_() - 0.5) * SPREAD),
                        ((boss.m_217043_().m_188500_() - 0.5) * SPREAD * 0.6),
                        ((boss.m_217043_().m_188500_() - 0.5) * SPREAD));
                Spatter.fling(level, boss, origin, jitter, power);
            }

            boss.m_5496_(ModSounds.PRILL_SPATTER.get(), 1.3F, 0.9F + level.f_46441_.m_188501_() * 0.3F);
        }
    }
}
