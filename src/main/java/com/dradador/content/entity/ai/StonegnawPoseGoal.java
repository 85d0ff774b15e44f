/*
 * Provides the shared run for goals that hold one still pose. m_8036_ checks the cooldown and the
 * gnaw's state before asking the subclass's shouldStart. m_8056_ picks a duration from minDuration
 * to maxDuration inclusive, stops navigation and sets the pose. m_8037_ keeps navigation stopped
 * and passes the elapsed count to tickPose, and m_8041_ restores IDLE and sets a random cooldown.
 * Subclasses supply the start condition and may add effects for each tick.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Stonegnaw;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/// Shared machinery for "hold a still pose for a while": stop, hold the pose,
/// cool down. Flagged so every other movement goal cedes while it runs.
public abstract class StonegnawPoseGoal extends Goal {
    protected final Stonegnaw gnaw;
    private final Stonegnaw.GnawPose pose;
    private final int minDuration;
    private final int maxDuration;
    private final int cooldownTicks;

    /**
     * Counted down once per m_8036_ call while positive.
     */
    private int cooldown;
    private int ticksLeft;
    private int elapsed;

    protected StonegnawPoseGoal(Stonegnaw gnaw, Stonegnaw.GnawPose pose, int minDuration, int maxDuration,
                                int cooldownTicks) {
        this.gnaw = gnaw;
        this.pose = pose;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.cooldownTicks = cooldownTicks;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    /// Conditions under which the pose may begin.
    protected abstract boolean shouldStart();

    /// Called each held tick.
    protected void tickPose(int ticksElapsed) {
    }

    @Override
    public boolean m_8036_() {
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        if (gnaw.isAngry() || gnaw.isFleeing() || gnaw.isBusy()) {
            return false;
        }
        if (!gnaw.m_20096_() || gnaw.m_20069_() || gnaw.m_5448_() != null) {
            return false;
        }
        return shouldStart();
    }

    @Override
    public boolean m_8045_() {
        return ticksLeft > 0 && !gnaw.isAngry() && !gnaw.isFleeing();
    }

    @Override
    public void m_8056_() {
        // The upper bound is inclusive: with 40 and 70 the draw is from 0 to 30, giving 40 to 70
        // ticks. maxDuration below minDuration would make the bound zero or negative.
        ticksLeft = minDuration + gnaw.m_217043_().m_188503_(maxDuration - minDuration + 1);
        elapsed = 0;
        gnaw.m_21573_().m_26573_();
        gnaw.setGnawPose(pose);
    }

    @Override
    public void m_8041_() {
        gnaw.setGnawPose(Stonegnaw.GnawPose.IDLE);
        // The cooldown is half the base plus a draw below the base; for example, 260 gives 130 to
        // 389.
        cooldown = cooldownTicks / 2 + gnaw.m_217043_().m_188503_(cooldownTicks);
        ticksLeft = 0;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        gnaw.m_21573_().m_26573_();
        // tickPose receives 0 on the first held tick, because elapsed is only increased
        // afterwards.
        tickPose(elapsed);
        elapsed++;
        ticksLeft--;
    }
}
