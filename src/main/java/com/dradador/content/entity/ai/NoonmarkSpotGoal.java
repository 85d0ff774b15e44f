/*
 * Strikes sunspots once per run. It can start when isReady and spotReady hold and the target is
 * alive and either within CLOSE_RANGE (squared, 49) or m_45527_ is false at its block position.
 * Starting sets the STRIKING stance. Each tick it turns toward the target and calls strikeSunspots
 * when ticks reaches STRIKE_AT. It runs for LENGTH ticks, then starts the spot cooldown and
 * returns to IDLE if the stance is still STRIKING.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Noonmark;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Sunspot strike — used on a target that is close, or that has taken cover
 * from the sky.
 */
public class NoonmarkSpotGoal extends Goal {

    private static final int LENGTH = 26;
    private static final int STRIKE_AT = 14;

    // Close enough to be worth a radial scorch.
    private static final double CLOSE_RANGE = 7.0;

    private final Noonmark boss;
    private int ticks;

    public NoonmarkSpotGoal(Noonmark boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        if (!boss.isReady() || !boss.spotReady() || target == null || !target.m_6084_()) {
            return false;
        }

        // Close range, or the target cannot see the sky.
        boolean close    = boss.m_20280_(target) < CLOSE_RANGE * CLOSE_RANGE;
        // The check uses the target's own level and block position.
        boolean sheltered = !target.m_9236_().m_45527_(target.m_20183_());

        // Either condition alone is enough, so a target 20 away still qualifies when m_45527_ is
        // false at its position.
        return close || sheltered;
    }

    @Override
    public boolean m_8045_() {
        return ticks < LENGTH;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        // Unlike the beam, call and glare goals, this start makes no m_26573_ call on m_21573_.
        boss.setStance(Noonmark.Stance.STRIKING);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        if (target != null) boss.m_21563_().m_24960_(target, 30.0f, 30.0f);

        // Because ticks is read before it is incremented, STRIKE_AT 14 fires on the 15th of the 26
        // ticks.
        if (ticks == STRIKE_AT) boss.strikeSunspots();

        ticks++;
    }

    @Override
    public void m_8041_() {
        boss.startSpotCooldown();
        // The stance is reset only if it is still STRIKING; the cooldown starts either way.
        if (boss.getStance() == Noonmark.Stance.STRIKING) {
            boss.setStance(Noonmark.Stance.IDLE);
        }
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
