/*
 * Makes a SparkScout stop and face the closest point of interest. That point is either a listed
 * block in a box around the scout, or a nearby ForgottenRobot or other SparkScout. m_8036_ looks
 * for a target only when the scout is calm, in the IDLE pose, and wins a random draw. m_8056_ sets
 * the OBSERVING pose and m_8041_ restores IDLE. The fields target and duration carry the state
 * between m_8037_ calls.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.ForgottenRobot;
import com.dradador.content.entity.SparkScout;
import com.dradador.registry.ModBlocks;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The scout stops, turns toward something worth looking at (a Forgotten Robot,
 * another scout, an interesting block nearby) and holds the observing pose for a while.
 */
public class SparkScoutObserveGoal extends Goal {

    /**
     * The m_188503_ draw against this value must come out 0 for the goal to start, so a larger
     * value makes observing rarer.
     */
    private static final int CHANCE = 160;
    /**
     * These are offsets applied to the scout's block position to form the two corners of the
     * scanned range.
     */
    private static final int SCAN_HORIZONTAL = 7;
    private static final int SCAN_VERTICAL = 4;

    private final SparkScout scout;

    /**
     * Point to face, set in m_8036_ and cleared in m_8041_; while it is null, m_8045_ returns
     * false.
     */
    @Nullable
    private Vec3 target;
    private int duration;

    public SparkScoutObserveGoal(SparkScout scout) {
        this.scout = scout;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Any pose other than IDLE blocks the start, so the goal cannot begin on top of fleeing,
        // stargazing or another observation.
        if (scout.isPanicking() || scout.getScoutPose() != SparkScout.ScoutPose.IDLE) return false;
        // The draw comes before findInterest, so the costly block scan only runs after a
        // successful draw.
        if (scout.m_217043_().m_188503_(CHANCE) != 0) return false;
        target = findInterest();
        return target != null;
    }

    @Override
    public void m_8056_() {
        // Observing lasts 60 plus the m_188503_(90) draw, minus one per m_8037_ call; a draw of 30
        // gives 90 calls before m_8045_ fails.
        duration = 60 + scout.m_217043_().m_188503_(90);
        scout.setScoutPose(SparkScout.ScoutPose.OBSERVING);
        // Stops the current navigation so the scout stands still while it looks.
        scout.m_21573_().m_26573_();
    }

    @Override
    public boolean m_8045_() {
        return duration > 0 && target != null && !scout.isPanicking();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        duration--;
        // The point was fixed when the target was found, so a robot that walks away is still
        // watched where it stood then.
        if (target != null) scout.m_21563_().m_24946_(target.f_82479_, target.f_82480_, target.f_82481_);
    }

    @Override
    public void m_8041_() {
        target = null;
        duration = 0;
        scout.setScoutPose(SparkScout.ScoutPose.IDLE);
    }

    /**
     * Keeps whichever candidate is closest to the scout's eye point by m_82557_. Blocks are
     * checked first and then entities, and an entity only replaces a block when it is strictly
     * closer. Returns null when nothing qualifies.
     */
    @Nullable
    private Vec3 findInterest() {
        Level level = scout.m_9236_();
        Vec3 eye = scout.m_146892_();
        Vec3 best = null;
        double bestDistance = Double.MAX_VALUE;

        BlockPos centre = scout.m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(
                centre.m_7918_(-SCAN_HORIZONTAL, -SCAN_VERTICAL, -SCAN_HORIZONTAL),
                centre.m_7918_(SCAN_HORIZONTAL, SCAN_VERTICAL, SCAN_HORIZONTAL))) {
            if (!isInteresting(level.m_8055_(pos))) continue;
            Vec3 point = Vec3.m_82512_(pos);
            double distance = point.m_82557_(eye);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = point;
            }
        }

        // The entity search uses scout.searchBox(10.0) and leaves out the scout itself and
        // anything failing m_6084_. It keeps only ForgottenRobot and SparkScout instances.
        List<Mob> robots = level.m_6443_(Mob.class, scout.searchBox(10.0),
                other -> other != scout && other.m_6084_()
                        && (other instanceof ForgottenRobot || other instanceof SparkScout));
        for (Entity robot : robots) {
            double distance = robot.m_146892_().m_82557_(eye);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = robot.m_146892_();
            }
        }
        return best;
    }

    /**
     * Matches rustavite ore, the mod's ANCIENT_CORE and RUSTAVITE_BLOCK, and a fixed set of Blocks
     * fields; adding a block here widens what findInterest can pick.
     */
    private static boolean isInteresting(BlockState state) {
        return SparkScout.isRustaviteOre(state)
                || state.m_60713_(ModBlocks.ANCIENT_CORE.get())
                || state.m_60713_(ModBlocks.RUSTAVITE_BLOCK.get())
                || state.m_60713_(Blocks.f_50087_) || state.m_60713_(Blocks.f_50325_)
                || state.m_60713_(Blocks.f_50618_) || state.m_60713_(Blocks.f_276445_)
                || state.m_60713_(Blocks.f_271439_)
                || state.m_60713_(Blocks.f_271197_) || state.m_60713_(Blocks.f_50079_)
                || state.m_60713_(Blocks.f_50224_) || state.m_60713_(Blocks.f_50223_)
                || state.m_60713_(Blocks.f_50177_) || state.m_60713_(Blocks.f_50085_);
    }
}
