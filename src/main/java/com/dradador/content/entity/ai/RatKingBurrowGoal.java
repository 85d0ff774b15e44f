/*
 * Plays the burrow move on a tick counter. It starts when the boss is ready, its burrow is off
 * cooldown, it is on the ground and it is more than 5 blocks from a living target. It stops
 * pathing and calls diveUnder() at tick 16 and surfaceNear(target) at tick 30. It ends at tick 40
 * or as soon as the target is null, and ending always starts the burrow cooldown.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.RatKing;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Burrow: the boss dives under at {@code DOWN_AT} and surfaces near its
 * target at {@code UP_AT}. Only starts from the ground and beyond
 * {@code MIN_RANGE}.
 */
public class RatKingBurrowGoal extends Goal {
    private static final int DOWN_AT = 16;
    private static final int UP_AT = 30;
    private static final int LENGTH = 40;
    private static final double MIN_RANGE = 5.0D;

    private final RatKing boss;
    private int ticks;

    public RatKingBurrowGoal(RatKing boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        if (!boss.isReady() || !boss.burrowReady() || target == null || !target.m_6084_()) {
            return false;
        }
        return boss.m_20270_(target) > MIN_RANGE && boss.m_20096_();
    }

    @Override
    public boolean m_8045_() {
        return ticks < LENGTH && boss.m_5448_() != null;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        boss.setStance(RatKing.Stance.BURROWING);
        boss.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        // The counter is incremented before the checks, so the first tick sees 1: diveUnder() runs
        // on the 16th tick and surfacing follows 14 ticks later.
        ticks++;

        if (ticks == DOWN_AT) {
            boss.diveUnder();
        }

        if (ticks == UP_AT) {
            LivingEntity target = boss.m_5448_();
            if (target != null) {
                boss.surfaceNear(target);
            }
        }
    }

    @Override
    public void m_8041_() {
        boss.startBurrowCooldown();
        // The stance goes back to IDLE only if it is still BURROWING.
        if (boss.getStance() == RatKing.Stance.BURROWING) {
            boss.setStance(RatKing.Stance.IDLE);
        }
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
