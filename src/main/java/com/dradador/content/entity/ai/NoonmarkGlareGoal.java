/*
 * A close-range attack. It can start when isReady and glareReady hold and the target is alive and
 * within RANGE, checked as the squared value 16. Starting sets the GLARING stance and calls
 * m_26573_ on m_21573_. Each tick it turns toward the target and calls glare once when ticks
 * reaches HIT_AT. It runs for exactly LENGTH ticks, then starts the glare cooldown and returns to
 * IDLE if the stance is still GLARING.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Noonmark;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * The noonsun glare — a close-range attack.
 */
public class NoonmarkGlareGoal extends Goal {

    private static final int LENGTH = 22;
    private static final int HIT_AT = 10;

    private static final double RANGE = 4.0;

    private final Noonmark boss;
    private int ticks;

    public NoonmarkGlareGoal(Noonmark boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        return boss.isReady() && boss.glareReady()
            && target != null && target.m_6084_()
            && boss.m_20280_(target) < RANGE * RANGE;
    }

    @Override
    public boolean m_8045_() {
        // The duration is fixed at LENGTH; the target dying or leaving does not end it early.
        return ticks < LENGTH;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        boss.setStance(Noonmark.Stance.GLARING);
        boss.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        if (target != null) boss.m_21563_().m_24960_(target, 30.0f, 30.0f);

        // ticks is tested before it is incremented, so glare fires on the 11th tick; range is
        // checked only at the start, so the target may be out of RANGE by then.
        if (ticks == HIT_AT) boss.glare();

        ticks++;
    }

    @Override
    public void m_8041_() {
        boss.startGlareCooldown();
        if (boss.getStance() == Noonmark.Stance.GLARING) {
            boss.setStance(Noonmark.Stance.IDLE);
        }
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
