package com.dradador.content.entity.ai;

import com.dradador.content.consort.Beat;
import com.dradador.content.entity.Overtone;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Overtone takes one step per beat, circling the target. When too far he
 * closes in; when too close he steps back out to a stand-off distance.
 */
public class OvertoneStepGoal extends Goal {

    private static final double TOO_CLOSE = 3.0;
    private static final double TOO_FAR = 12.0;
    private static final double PACE = 1.0;

    private final Overtone boss;
    private int steppedOn = -1;
    private int hand = 1;

    public OvertoneStepGoal(Overtone boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (boss.isArriving()) {
            return false;
        }
        LivingEntity t = boss.m_5448_();
        return t != null && t.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8041_() {
        boss.m_21573_().m_26573_();
        steppedOn = -1;
    }

    @Override
    public void m_8037_() {
        LivingEntity t = boss.m_5448_();
        if (t == null) {
            return;
        }
        boss.m_21563_().m_24960_(t, 30.0F, 30.0F);

        // A step each beat — between beats the boss holds still.
        int beat = boss.beat();
        // The path is only reissued when the beat number changes, so a beat that never changes
        // stops all stepping.
        if (beat == steppedOn) {
            if (boss.m_21573_().m_26571_()) {
                // Waiting for the next beat: damp horizontal drift.
                boss.m_20256_(boss.m_20184_().m_82542_(0.2, 1.0, 0.2));
            }
            return;
        }
        // Recorded before the cadencing check, so a beat spent cadencing is used up and not
        // stepped on later.
        steppedOn = beat;
        if (boss.isCadencing()) {
            boss.m_21573_().m_26573_();
            return;
        }

        double dist = boss.m_20270_(t);
        if (dist > TOO_FAR) {
            boss.m_21573_().m_5624_(t, PACE);
            return;
        }

        double bearing = Math.atan2(boss.m_20189_() - t.m_20189_(), boss.m_20185_() - t.m_20185_());
        // Inside 3 blocks the boss steps out to 4.5; otherwise it keeps its current radius and
        // only moves around the target.
        double standOff = dist < TOO_CLOSE ? 4.5 : dist;
        // Each step advances one slice of a full circle, with at least 6 slices; for example, a
        // period of 8 gives 45 degrees per step.
        bearing += hand * (2.0 * Math.PI / Math.max(6, Beat.period(boss.bpm())));

        boss.m_21573_().m_26519_(
                t.m_20185_() + Math.cos(bearing) * standOff,
                t.m_20186_(),
                t.m_20189_() + Math.sin(bearing) * standOff,
                PACE);
        // A one-in-24 roll per step flips the circling direction.
        if (boss.m_217043_().m_188503_(24) == 0) {
            hand = -hand; // change circling direction now and then
        }
    }
}
