/*
 * Recalls the ring. Starting sets the RECALLING stance and plays FATHOM_TOLL at volume 2.4. For
 * ticks 1 to TOLL it calls tollBlades with a rising fraction, and on tick TOLL + 1 it calls
 * recallAll once. After LENGTH ticks, or once isReady fails, it sets IDLE and starts the recall
 * cooldown.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Fathom;
import com.dradador.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Recall the ring — tolls the blades over a wind-up, then recalls them all.
 */
public class FathomRecallGoal extends Goal {

    private static final int TOLL   = 30;
    private static final int LENGTH = 46;

    private final Fathom fathom;
    private int ticks;

    public FathomRecallGoal(Fathom fathom) {
        this.fathom = fathom;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return fathom.isReady() && fathom.recallReady();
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
        fathom.setStance(Fathom.Stance.RECALLING);
        fathom.m_5496_(ModSounds.FATHOM_TOLL.get(), 2.4f, 1.0f);
    }

    @Override
    public void m_8037_() {
        ticks++;
        if (ticks <= TOLL) {
            // The float cast keeps this from being integer division: it gives 1/30, 2/30 and so
            // on, up to exactly 1.0 on tick 30, instead of 0 until the last tick.
            fathom.tollBlades((float) ticks / TOLL);
            return;
        }
        if (ticks == TOLL + 1) fathom.recallAll();
    }

    @Override
    public void m_8041_() {
        // If isReady fails during the toll, recallAll is never reached, but the cooldown still
        // starts.
        fathom.setStance(Fathom.Stance.IDLE);
        fathom.startRecallCooldown();
    }
}
