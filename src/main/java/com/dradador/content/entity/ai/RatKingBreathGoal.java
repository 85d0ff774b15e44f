/*
 * Runs the breath attack as a fixed tick timeline. It starts only when the boss is ready, its
 * breath is off cooldown and a living target is in line of sight, strictly between 3 and 10 blocks
 * away. It halts pathing, sets the BREATHING stance and calls breathe() once at tick BREATHE_AT.
 * Ending always starts the breath cooldown.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.RatKing;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Breath attack: the boss stops, keeps facing the target through the
 * windup, breathes once at {@code BREATHE_AT}, then recovers.
 */
public class RatKingBreathGoal extends Goal {
    private static final int LENGTH = 44;
    private static final int BREATHE_AT = 20;
    private static final double MIN_RANGE = 3.0D;
    private static final double MAX_RANGE = 10.0D;

    private final RatKing boss;
    private int ticks;

    public RatKingBreathGoal(RatKing boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        if (!boss.isReady() || !boss.breathReady() || target == null || !target.m_6084_()) {
            return false;
        }
        double distance = boss.m_20270_(target);
        return distance > MIN_RANGE && distance < MAX_RANGE && boss.m_142582_(target);
    }

    @Override
    public boolean m_8045_() {
        return ticks < LENGTH;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        boss.setStance(RatKing.Stance.BREATHING);
        boss.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        // Aiming stops once ticks passes BREATHE_AT, so the breath is aimed but the boss stops
        // tracking the target during recovery.
        if (target != null && ticks <= BREATHE_AT) {
            boss.m_21563_().m_24960_(target, 40.0F, 40.0F);
            boss.m_21391_(target, 40.0F, 40.0F);
        }

        if (ticks == BREATHE_AT) {
            boss.breathe();
        }

        // The counter is incremented after the checks, so the first tick sees 0: breathe() fires
        // on the 21st tick and the goal lasts 44 ticks.
        ticks++;
    }

    @Override
    public void m_8041_() {
        boss.startBreathCooldown();
        // The stance is reset only if it is still BREATHING, so a stance set by something else
        // during the goal is kept.
        if (boss.getStance() == RatKing.Stance.BREATHING) {
            boss.setStance(RatKing.Stance.IDLE);
        }
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
