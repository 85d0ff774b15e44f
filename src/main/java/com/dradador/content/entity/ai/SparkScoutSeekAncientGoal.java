/*
 * At night, sends a SparkScout toward the nearest ANCIENT_CORE block in a box around it. Once
 * within ARRIVED of the block's centre, the scout stops and takes the OBSERVING pose. m_8036_
 * finds the core and also needs a non-null result from the navigation's m_7864_ call for it.
 * m_8037_ walks toward the core, re-issuing the move every 20 calls. The goal ends after TIMEOUT
 * calls, on panic, or once the block is no longer a core.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.SparkScout;
import com.dradador.registry.ModBlocks;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * At night the scout occasionally walks toward a nearby Ancient Core and watches it
 * once it gets close.
 */
public class SparkScoutSeekAncientGoal extends Goal {

    /**
     * The m_188503_ draw against this must be 0; it is only drawn at night, after the pose and
     * panic checks pass.
     */
    private static final int CHANCE = 600;
    private static final int SCAN_HORIZONTAL = 12;
    private static final int SCAN_VERTICAL = 6;
    /**
     * Limit on m_8037_ calls, so m_8045_ ends the goal even when the scout never arrives.
     */
    private static final int TIMEOUT = 400;
    /**
     * Compared squared: the threshold is 9.0 against the squared distance.
     */
    private static final double ARRIVED = 3.0;

    private final SparkScout scout;

    @Nullable
    private BlockPos target;
    private int ticks;
    /**
     * Counts down between move orders; because it starts at 0, the first call away from the core
     * orders a move at once (-1 <= 0) and resets the timer to 20.
     */
    private int repathTimer;

    public SparkScoutSeekAncientGoal(SparkScout scout) {
        this.scout = scout;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (scout.isPanicking() || scout.getScoutPose() != SparkScout.ScoutPose.IDLE) return false;
        if (!scout.isNightTime()) return false;
        if (scout.m_217043_().m_188503_(CHANCE) != 0) return false;
        target = findAncientMachinery();
        // A core found by the scan is dropped when the m_7864_ call returns null for it.
        return target != null && scout.m_21573_().m_7864_(target, 1) != null;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        repathTimer = 0;
    }

    @Override
    public boolean m_8045_() {
        // The goal also ends when the target block stops being an ANCIENT_CORE, such as after it
        // is broken.
        return target != null && ticks < TIMEOUT && !scout.isPanicking()
                && scout.m_9236_().m_8055_(target).m_60713_(ModBlocks.ANCIENT_CORE.get());
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        ticks++;
        if (target == null) return;

        Vec3 centre = Vec3.m_82512_(target);
        scout.m_21563_().m_24946_(centre.f_82479_, centre.f_82480_, centre.f_82481_);

        // At 2.5 blocks from the centre the squared distance is 6.25, which is at most 9.0, so the
        // scout counts as arrived.
        if (scout.m_20182_().m_82557_(centre) <= ARRIVED * ARRIVED) {
            // Arrived: settle and watch the machinery.
            scout.m_21573_().m_26573_();
            scout.setScoutPose(SparkScout.ScoutPose.OBSERVING);
            return;
        }

        // Resets to IDLE on each walking call, so a scout pushed back out of range leaves
        // OBSERVING.
        scout.setScoutPose(SparkScout.ScoutPose.IDLE);
        // Moves toward the centre at speed 0.85, but only every 20 calls rather than on each one.
        if (--repathTimer <= 0) {
            repathTimer = 20;
            scout.m_21573_().m_26519_(centre.f_82479_, centre.f_82480_, centre.f_82481_, 0.85);
        }
    }

    @Override
    public void m_8041_() {
        target = null;
        ticks = 0;
        scout.setScoutPose(SparkScout.ScoutPose.IDLE);
        scout.m_21573_().m_26573_();
    }

    /**
     * Picks the core closest to the scout's block position by m_123331_; on ties, the first one
     * found in scan order is kept.
     */
    @Nullable
    private BlockPos findAncientMachinery() {
        Level level = scout.m_9236_();
        BlockPos centre = scout.m_20183_();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;

        for (BlockPos pos : BlockPos.m_121940_(
                centre.m_7918_(-SCAN_HORIZONTAL, -SCAN_VERTICAL, -SCAN_HORIZONTAL),
                centre.m_7918_(SCAN_HORIZONTAL, SCAN_VERTICAL, SCAN_HORIZONTAL))) {
            if (!level.m_8055_(pos).m_60713_(ModBlocks.ANCIENT_CORE.get())) continue;
            double distance = pos.m_123331_(centre);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = pos.m_7949_();
            }
        }
        return best;
    }
}
