/*
 * Drives a Stonegnaw away while isFleeing is true. m_8036_ picks an escape point, and m_8056_ sets
 * the IDLE pose and starts navigation at SPEED. The goal lasts until fleeing stops or m_26571_
 * reports the path done. The escape point comes from the m_21188_ entity, else the nearest player
 * within 12, else a random spot.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Stonegnaw;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * While the gnaw is fleeing, it runs away from its last attacker, failing that from
 * the nearest player within 12 blocks, and otherwise to a random nearby spot.
 */
public class StonegnawFleeGoal extends Goal {

    private static final double SPEED = 1.6D;

    private final Stonegnaw gnaw;

    private double targetX;
    private double targetY;
    private double targetZ;

    public StonegnawFleeGoal(Stonegnaw gnaw) {
        this.gnaw = gnaw;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!this.gnaw.isFleeing()) return false;
        Vec3 away = findEscape();
        // A null escape point keeps the goal from starting, and nothing is stored for this check.
        if (away == null) return false;
        this.targetX = away.f_82479_;
        this.targetY = away.f_82480_;
        this.targetZ = away.f_82481_;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return this.gnaw.isFleeing() && !this.gnaw.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        this.gnaw.setGnawPose(Stonegnaw.GnawPose.IDLE);
        this.gnaw.m_21573_().m_26519_(this.targetX, this.targetY, this.targetZ, SPEED);
    }

    private @Nullable Vec3 findEscape() {
        LivingEntity threat = this.gnaw.m_21188_();
        if (threat == null) threat = this.gnaw.m_9236_().m_45930_(this.gnaw, 12.0D);
        if (threat == null) return DefaultRandomPos.m_148403_(this.gnaw, 12, 6);
        // Runs away from the threat's position with 14 and 7, while the random fallback above uses
        // 12 and 6; a null from either call ends m_8036_ with false.
        return DefaultRandomPos.m_148407_(this.gnaw, 14, 7, threat.m_20182_());
    }
}
