/*
 * Throws one blade at a living target that is more than 3 away by m_20270_, provided isReady and
 * throwReady both hold. Starting sets the THROWING stance. Each tick it faces the target, and on
 * tick RELEASE (6) it calls throwBlade. After LENGTH (14) ticks, or once isReady fails, it sets
 * IDLE and starts the throw cooldown.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Fathom;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * The loose — throws a blade at a target that is not right beside it.
 */
public class FathomThrowGoal extends Goal {

    private static final int LENGTH = 14;
    private static final int RELEASE = 6;

    private final Fathom fathom;
    private int ticks;

    public FathomThrowGoal(Fathom fathom) {
        this.fathom = fathom;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = fathom.m_5448_();
        return fathom.isReady() && fathom.throwReady()
                && target != null && target.m_6084_()
                && fathom.m_20270_(target) > 3.0;
    }

    @Override
    public boolean m_8045_() {
        return ticks < LENGTH && fathom.isReady();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        fathom.setStance(Fathom.Stance.THROWING);
    }

    @Override
    public void m_8037_() {
        ticks++;
        LivingEntity target = fathom.m_5448_();
        if (target != null) fathom.faceAt(target.m_20182_());

        // Only tick 6 throws. If isReady fails before then, the goal still starts the cooldown
        // without throwing.
        if (ticks == RELEASE) fathom.throwBlade();
    }

    @Override
    public void m_8041_() {
        fathom.setStance(Fathom.Stance.IDLE);
        fathom.startThrowCooldown();
    }
}
