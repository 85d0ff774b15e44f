/*
 * Plays the shatter move over 20 ticks. When the boss is ready, its shatter is off cooldown and a
 * living target exists, it stops pathing and enters SHATTERING. shatter() runs on the 12th tick,
 * since the counter is incremented first. Becoming hidden ends the goal early.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.RatKing;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Shatter: the boss stands still and shatters at {@code BREAK_AT}. The goal
 * ends early if the boss becomes hidden, and then leaves its stance alone.
 */
public class RatKingShatterGoal extends Goal {
    private static final int LENGTH = 20;
    private static final int BREAK_AT = 12;

    private final RatKing boss;
    private int ticks;

    public RatKingShatterGoal(RatKing boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        return boss.isReady() && boss.shatterReady() && target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return ticks < LENGTH && !boss.isHidden();
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        boss.setStance(RatKing.Stance.SHATTERING);
        boss.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        ticks++;
        if (ticks == BREAK_AT) {
            boss.shatter();
        }
    }

    @Override
    public void m_8041_() {
        boss.startShatterCooldown();
        // The cooldown starts however the goal ends, but the stance returns to IDLE only while the
        // boss is not hidden, so a hidden boss keeps its current stance.
        if (boss.getStance() == RatKing.Stance.SHATTERING && !boss.isHidden()) {
            boss.setStance(RatKing.Stance.IDLE);
        }
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
