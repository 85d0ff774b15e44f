/*
 * Runs Quench's close-range backhand. It starts when a target passes m_6084_ within REACH and both
 * isReady() and backhandReady() are true. The boss then halts its path, commits for recovery(12) +
 * SWEEP_AT, turns toward the target until just before tick SWEEP_AT, and then lays one cut
 * crosswise to its facing. The move lasts LENGTH ticks unless isStaggered() or m_21224_ holds, and
 * m_8041_ starts the backhand cooldown whenever it runs.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Quench;
import com.dradador.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/** Quench's close-range backhand: a sweep that lays a rime cut across its front. */
public class QuenchBackhandGoal extends Goal {

    private static final double REACH = 4.5;
    private static final int SWEEP_AT = 7;
    private static final int LENGTH = 18;
    private static final double HALF_LENGTH = 2.8;

    private final Quench boss;
    private int ticks;

    public QuenchBackhandGoal(Quench boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        return boss.isReady()
                && boss.backhandReady()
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
        boss.commit(Quench.Commit.RIME, Quench.Stance.BACKHAND, boss.recovery(12) + SWEEP_AT);
        boss.m_5496_(ModSounds.QUENCH_SWING.get(), 1.2F, 1.3F);
    }

    @Override
    public void m_8041_() {
        boss.startBackhandCooldown();
    }

    @Override
    public void m_8037_() {
        ticks++;

        LivingEntity target = boss.m_5448_();
        // Turning stops from tick 7 on, so the cut follows the facing reached by tick 6, and this
        // goal no longer tracks a late sidestep.
        if (target != null && ticks < SWEEP_AT) {
            boss.m_21563_().m_24960_(target, 40.0F, 40.0F);
        }

        if (ticks != SWEEP_AT) {
            return;
        }

        // The cut runs crosswise, perpendicular to the facing direction.
        Vec3 forward = Vec3.m_82498_(0.0F, boss.m_146908_());
        // For example, forward (1, 0, 0) gives atan2(0, 1) = 0, so heading is π/2, a quarter turn
        // from the facing.
        double heading = Math.atan2(forward.f_82481_, forward.f_82479_) + Math.PI / 2.0;
        // The cut is centred 1.6 units in front of the boss along its facing.
        Vec3 at = boss.m_20182_().m_82549_(forward.m_82490_(1.6));

        boss.layCut((byte) 1, at, heading, HALF_LENGTH);
        boss.m_5496_(ModSounds.QUENCH_RIME.get(), 1.6F, 1.0F);
    }
}
