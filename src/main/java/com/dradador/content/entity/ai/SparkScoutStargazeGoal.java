/*
 * At night and when m_45527_ passes, has a SparkScout stand still in the STARGAZING pose, looking
 * up at a random point. m_8056_ fixes the look point and duration. m_8037_ counts down and looks
 * at that point. Daybreak, panic or the end of the countdown stops the goal.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.SparkScout;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Rarely, at night and under open sky, the scout stops and simply watches the sky.
 */
public class SparkScoutStargazeGoal extends Goal {

    private static final int CHANCE = 400;

    private final SparkScout scout;

    private int duration;
    private double lookX;
    private double lookZ;

    public SparkScoutStargazeGoal(SparkScout scout) {
        this.scout = scout;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (this.scout.isPanicking() || this.scout.getScoutPose() != SparkScout.ScoutPose.IDLE) return false;
        if (!this.scout.isNightTime()) return false;
        if (!this.scout.m_9236_().m_45527_(this.scout.m_20183_().m_7494_())) return false;
        // The draw comes last, so it is only made when every other condition holds.
        return this.scout.m_217043_().m_188503_(CHANCE) == 0;
    }

    @Override
    public void m_8056_() {
        // Lasts 120 plus the m_188503_(120) draw, minus one per m_8037_ call.
        this.duration = 120 + this.scout.m_217043_().m_188503_(120);
        // Each horizontal offset is (draw - 0.5) * 4.0, so a draw of 0.75 puts the point 1.0 block
        // away on that axis.
        this.lookX = this.scout.m_20185_() + (this.scout.m_217043_().m_188500_() - 0.5) * 4.0;
        this.lookZ = this.scout.m_20189_() + (this.scout.m_217043_().m_188500_() - 0.5) * 4.0;
        this.scout.setScoutPose(SparkScout.ScoutPose.STARGAZING);
        this.scout.m_21573_().m_26573_();
    }

    @Override
    public boolean m_8045_() {
        // Dawn ends the watch, and so does panic.
        return this.duration > 0 && this.scout.isNightTime() && !this.scout.isPanicking();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        this.duration--;
        // The point sits 16 above the scout's current Y, and the offsets are at most a few blocks,
        // so the gaze is steeply upward.
        this.scout.m_21563_().m_24946_(this.lookX, this.scout.m_20186_() + 16.0, this.lookZ);
    }

    @Override
    public void m_8041_() {
        this.duration = 0;
        this.scout.setScoutPose(SparkScout.ScoutPose.IDLE);
    }
}
