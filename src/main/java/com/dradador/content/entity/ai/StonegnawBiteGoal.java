/*
 * Melee attack goal for a Stonegnaw that runs only while it is angry, and can only start when
 * m_6162_ is false. m_6739_ sets poseTicks to BITE_POSE_TICKS with the BITING pose. m_8037_ counts
 * poseTicks down and returns the pose to IDLE. m_8056_ and m_8041_ also reset the pose to IDLE.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Stonegnaw;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

/**
 * Melee attack for an angry adult Stonegnaw; it briefly takes the biting pose
 * whenever a bite is ready and the target is in reach.
 */
public class StonegnawBiteGoal extends MeleeAttackGoal {

    private static final int BITE_POSE_TICKS = 10;

    private final Stonegnaw gnaw;
    private int poseTicks;

    public StonegnawBiteGoal(Stonegnaw gnaw) {
        super(gnaw, 1.45D, true);
        this.gnaw = gnaw;
    }

    @Override
    public boolean m_8036_() {
        return this.gnaw.isAngry() && !this.gnaw.m_6162_() && super.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        return this.gnaw.isAngry() && super.m_8045_();
    }

    @Override
    public void m_8056_() {
        this.gnaw.setGnawPose(Stonegnaw.GnawPose.IDLE);
        super.m_8056_();
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        this.poseTicks = 0;
        this.gnaw.setGnawPose(Stonegnaw.GnawPose.IDLE);
    }

    @Override
    public void m_8037_() {
        super.m_8037_();
        // Decrements only while positive and resets the pose only on the call that reaches 0, so
        // later calls leave other poses alone.
        if (this.poseTicks > 0 && --this.poseTicks == 0) {
            this.gnaw.setGnawPose(Stonegnaw.GnawPose.IDLE);
        }
    }

    @Override
    protected void m_6739_(LivingEntity enemy, double distToEnemySqr) {
        double reach = this.m_6639_(enemy);
        // BITING is set only when the squared distance is within the m_6639_ value and m_25565_ is
        // at or below 0. It is set before super runs, so it shows on the same call.
        if (distToEnemySqr <= reach && this.m_25565_() <= 0) {
            this.poseTicks = BITE_POSE_TICKS;
            this.gnaw.setGnawPose(Stonegnaw.GnawPose.BITING);
        }
        super.m_6739_(enemy, distToEnemySqr);
    }
}
