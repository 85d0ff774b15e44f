package com.dradador.content.entity.ai;

import com.dradador.content.entity.Stonegnaw;

/// Rarely, the gnawling stands still and grooms itself.
public class StonegnawGroomGoal extends StonegnawPoseGoal {
    public StonegnawGroomGoal(Stonegnaw gnaw) {
        // The pose is held for 80 to 140 ticks. The cooldown afterwards is 450 to 1349 polls.
        super(gnaw, Stonegnaw.GnawPose.GROOMING, 80, 140, 900);
    }

    @Override
    protected boolean shouldStart() {
        // There is a 1-in-400 chance per poll, and this roll happens before the player search.
        if (gnaw.m_217043_().m_188503_(400) != 0) {
            return false;
        }
        // Only grooms when no player is close by.
        return gnaw.m_9236_().m_45930_(gnaw, 7.0D) == null;
    }
}
