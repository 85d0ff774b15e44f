/*
 * Calls ifrits against a distant target. It can start when isReady and callReady hold and the
 * target is alive and more than MIN_RANGE away, checked as the squared value 169. Starting sets
 * the CALLING stance and calls m_26573_ on m_21573_. Each tick it turns toward the target at the
 * slower rate of 20 and calls callIfrits once. After LENGTH ticks it starts the call cooldown and
 * returns to IDLE if the stance is still CALLING.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Noonmark;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Call the ifrits when the target keeps its distance.
 */
public class NoonmarkCallGoal extends Goal {

    private static final int LENGTH = 52;
    private static final int CALL_AT = 30;

    // Only called against a distant target.
    private static final double MIN_RANGE = 13.0;

    private final Noonmark boss;
    private int ticks;

    public NoonmarkCallGoal(Noonmark boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        return boss.isReady() && boss.callReady()
            && target != null && target.m_6084_()
            && boss.m_20280_(target) > MIN_RANGE * MIN_RANGE;
    }

    @Override
    public boolean m_8045_() {
        // Only the tick count is checked, so losing the target or readiness mid-call does not stop
        // it; m_8037_ just skips the turn while the target is null.
        return ticks < LENGTH;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        boss.setStance(Noonmark.Stance.CALLING);
        boss.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        if (target != null) boss.m_21563_().m_24960_(target, 20.0f, 20.0f);

        // Because ticks is read before it is incremented, CALL_AT 30 falls on the 31st tick,
        // leaving 21 more ticks before LENGTH 52.
        if (ticks == CALL_AT) boss.callIfrits();

        ticks++;
    }

    @Override
    public void m_8041_() {
        boss.startCallCooldown();
        if (boss.getStance() == Noonmark.Stance.CALLING) {
            boss.setStance(Noonmark.Stance.IDLE);
        }
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
