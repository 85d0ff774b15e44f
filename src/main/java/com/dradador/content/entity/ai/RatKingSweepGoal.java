/*
 * Runs a close-range sweep lasting 24 ticks. It starts when the boss is ready, the sweep is off
 * cooldown and a living target is within reach. It then stops pathing, sets SWEEPING, calls
 * sweep() on the 11th tick and starts the sweep cooldown when it ends.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.RatKing;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Close-range sweep: swings at {@code SWING_AT}. The reach is
 * {@code RANGE} scaled by the knot.
 */
public class RatKingSweepGoal extends Goal {
    private static final int LENGTH = 24;
    private static final int SWING_AT = 10;
    private static final double RANGE = 5.0D;

    private final RatKing boss;
    private int ticks;

    public RatKingSweepGoal(RatKing boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        if (!boss.isReady() || !boss.sweepReady() || target == null || !target.m_6084_()) {
            return false;
        }
        // Reach grows with knotScale(), and comparing squared distance with reach squared avoids a
        // square root: for example, a scale of 1.2 gives a reach of 6 and a limit of 36.
        double reach = RANGE * boss.knotScale();
        return boss.m_20280_(target) < reach * reach;
    }

    @Override
    public boolean m_8045_() {
        return ticks < LENGTH;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        boss.setStance(RatKing.Stance.SWEEPING);
        boss.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (ticks == SWING_AT) {
            boss.sweep();
        }
        ticks++;
    }

    @Override
    public void m_8041_() {
        boss.startSweepCooldown();
        if (boss.getStance() == RatKing.Stance.SWEEPING) {
            boss.setStance(RatKing.Stance.IDLE);
        }
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
