/*
 * Makes the boss stand and call rats. It can start whenever the boss is ready, the call is off
 * cooldown and a living target exists, with no range or line-of-sight test. For 32 ticks it turns
 * its head toward the target and calls callRats() once on the 13th tick, because the counter is
 * incremented after the check. Ending starts the call cooldown and puts a CALLING stance back to
 * IDLE.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.RatKing;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Rat call: the boss stands, faces its target and calls rats at
 * {@code CALL_AT}.
 */
public class RatKingCallGoal extends Goal {
    private static final int LENGTH = 32;
    private static final int CALL_AT = 12;

    private final RatKing boss;
    private int ticks;

    public RatKingCallGoal(RatKing boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        return boss.isReady() && boss.callReady() && target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return ticks < LENGTH;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        boss.setStance(RatKing.Stance.CALLING);
        boss.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        if (target != null) {
            boss.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }

        if (ticks == CALL_AT) {
            boss.callRats();
        }

        ticks++;
    }

    @Override
    public void m_8041_() {
        boss.startCallCooldown();
        if (boss.getStance() == RatKing.Stance.CALLING) {
            boss.setStance(RatKing.Stance.IDLE);
        }
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
