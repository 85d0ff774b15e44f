/*
 * Runs Quench's lunge. It starts when a target passes m_6084_ within REACH and both isReady() and
 * crossStepReady() are true. The boss then halts, commits for recovery(14) + LUNGE_AT, and aims a
 * flat unit vector, line, at the target. Line is re-aimed on ticks 1 to 5 and held on ticks 6 and
 * 7. On tick 8 the boss is pushed along line and a cut is laid lengthwise on it. The move lasts up
 * to LENGTH ticks, and m_8041_ starts the cross-step cooldown.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Quench;
import com.dradador.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Quench's lunge: after a short wind-up spent aiming at the target, it
 * leaps along that line and lays an ember cut in front of itself.
 */
public class QuenchCrossStepGoal extends Goal {

    private static final double REACH = 5.0;
    private static final int WIND = 6;
    private static final int LUNGE_AT = 8;
    private static final int LENGTH = 20;
    private static final double DISTANCE = 6.0;
    private static final double HALF_LENGTH = 2.6;

    private final Quench boss;
    private int ticks;
    /**
     * Holds the lunge direction between start and the lunge tick. m_8056_ overwrites it before any
     * m_8037_ call reads it.
     */
    private Vec3 line = Vec3.f_82478_;

    public QuenchCrossStepGoal(Quench boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        return boss.isReady()
                && boss.crossStepReady()
                && target != null
                && target.m_6084_()
                && boss.m_20270_(target) <= REACH;
    }

    @Override
    public boolean m_8045_() {
        return ticks < LENGTH && !boss.isStaggered() && !boss.m_21224_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        boss.m_21573_().m_26573_();

        // Flat direction toward the target, or straight ahead without one.
        LivingEntity target = boss.m_5448_();
        Vec3 toTarget = target == null
                ? Vec3.m_82498_(0.0F, boss.m_146908_())
                : target.m_20182_().m_82546_(boss.m_20182_());
        line = new Vec3(toTarget.f_82479_, 0.0, toTarget.f_82481_).m_82541_();

        boss.commit(Quench.Commit.EMBER, Quench.Stance.CROSS_STEP, boss.recovery(14) + LUNGE_AT);
        boss.m_5496_(ModSounds.QUENCH_SWING.get(), 1.4F, 0.9F);
    }

    @Override
    public void m_8041_() {
        boss.startCrossStepCooldown();
    }

    @Override
    public void m_8037_() {
        ticks++;

        LivingEntity target = boss.m_5448_();

        if (ticks < WIND && target != null) {
            boss.m_21563_().m_24960_(target, 40.0F, 40.0F);
            // Keep re-aiming the lunge during the wind-up.
            line = target.m_20182_().m_82546_(boss.m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_();
        }

        if (ticks == LUNGE_AT) {
            // Lunge along the line and lay the cut ahead.
            boss.m_20256_(line.m_82490_(1.5).m_82520_(0.0, 0.1, 0.0));
            boss.f_19864_ = true;

            // Unlike the backhand, heading is line's own angle, so the cut runs along the lunge;
            // line (0, 0, 1) gives π/2.
            double heading = Math.atan2(line.f_82481_, line.f_82479_);
            Vec3 at = boss.m_20182_().m_82549_(line.m_82490_(HALF_LENGTH));
            boss.layCut((byte) 0, at, heading, HALF_LENGTH);
            boss.m_5496_(ModSounds.QUENCH_EMBER.get(), 1.8F, 1.0F);
        }
    }
}
