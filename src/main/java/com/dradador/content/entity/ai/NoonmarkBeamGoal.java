/*
 * Casts beams once per run. It can start when isReady and beamReady hold and the target is alive
 * and farther than 3. Starting sets the CASTING stance and calls m_26573_ on m_21573_. Each tick
 * it turns toward the target and calls castBeams when ticks reaches CAST_AT. It ends after LENGTH
 * ticks or once there is no target.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Noonmark;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * The sky-lances — stands still and casts beams at a target that is not
 * right beside it.
 */
public class NoonmarkBeamGoal extends Goal {

    private static final int LENGTH = 40;
    private static final int CAST_AT = 24;

    private final Noonmark boss;
    private int ticks;

    public NoonmarkBeamGoal(Noonmark boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        return boss.isReady() && boss.beamReady()
            && target != null && target.m_6084_()
            && boss.m_20280_(target) > 9.0; // >3m — only worth casting at range
    }

    @Override
    public boolean m_8045_() {
        // Unlike the start check, this does not look at isReady or whether the target is alive,
        // only at ticks and that a target exists.
        return ticks < LENGTH && boss.m_5448_() != null;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        boss.setStance(Noonmark.Stance.CASTING);
        boss.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        if (target != null) boss.m_21563_().m_24960_(target, 30.0f, 30.0f);

        // ticks is read before it is incremented, so the first tick sees 0 and castBeams fires on
        // the 25th tick; ending before then skips the cast.
        if (ticks == CAST_AT) boss.castBeams();

        ticks++;
    }

    @Override
    public void m_8041_() {
        // The cooldown starts however the goal ends, whether or not the cast happened.
        boss.startBeamCooldown();
        // The stance is reset only if it is still CASTING, so any other stance set in the meantime
        // is kept.
        if (boss.getStance() == Noonmark.Stance.CASTING) {
            boss.setStance(Noonmark.Stance.IDLE);
        }
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
