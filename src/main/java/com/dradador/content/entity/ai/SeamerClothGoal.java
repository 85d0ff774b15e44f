/*
 * Gives an idle Seamer something to do. While it has no target and is not busy, it searches at
 * intervals for the nearest living sheep, or else the nearest matching block, and walks to that
 * spot. Within ARRIVED blocks it halts, takes the INTERESTED stance and stares, drawing a ShadowFx
 * thread toward the spot. A target, being busy or 140 stare ticks end the goal, and ending clears
 * the destination and sets the stance to IDLE.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Seamer;
import com.dradador.content.shadow.ShadowFx;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * While the Seamer has no target and is not busy, it looks every
 * {@code SEARCH_INTERVAL} ticks for the nearest sheep or cloth block, walks
 * to that position and stares at it for {@code STARE_TICKS} ticks once
 * within {@code ARRIVED} blocks.
 */
public class SeamerClothGoal extends Goal {
    private static final double SEARCH_RADIUS = 16.0D;
    private static final int SEARCH_INTERVAL = 100;
    private static final int STARE_TICKS = 140;
    private static final double ARRIVED = 2.5D;

    private final Seamer seamer;

    @Nullable
    private Vec3 destination;
    private int stareTicks;
    private int searchCooldown;

    public SeamerClothGoal(Seamer seamer) {
        this.seamer = seamer;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (seamer.m_5448_() != null || seamer.isBusy()) {
            return false;
        }

        // The cooldown is only counted down after the target and busy tests pass, so it runs only
        // while the Seamer is idle. The counter starts at zero, so the first idle check searches
        // at once.
        if (searchCooldown-- > 0) {
            return false;
        }
        searchCooldown = SEARCH_INTERVAL;

        destination = findCloth();
        return destination != null;
    }

    @Override
    public boolean m_8045_() {
        return destination != null
                && seamer.m_5448_() == null
                && !seamer.isBusy()
                && stareTicks < STARE_TICKS;
    }

    @Override
    public void m_8056_() {
        stareTicks = 0;
        if (destination != null) {
            seamer.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 0.85D);
        }
    }

    @Override
    public void m_8037_() {
        if (destination == null) {
            return;
        }

        seamer.m_21563_().m_24946_(destination.f_82479_, destination.f_82480_, destination.f_82481_);

        if (seamer.m_20182_().m_82554_(destination) > ARRIVED) {
            // If the path finishes while the Seamer is still farther than ARRIVED, the move is
            // issued again, so a blocked walk keeps retrying.
            if (seamer.m_21573_().m_26571_()) {
                seamer.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 0.85D);
            }
            return;
        }

        seamer.m_21573_().m_26573_();
        seamer.setStance(Seamer.Stance.INTERESTED);
        // stareTicks counts only ticks spent at the spot, so time spent walking does not use up
        // the 140-tick stare.
        stareTicks++;

        // Because stareTicks is incremented first, threads appear on stare ticks 25, 50, 75, 100
        // and 125: five times per stare.
        if (seamer.m_9236_() instanceof ServerLevel world && stareTicks % 25 == 0) {
            ShadowFx.thread(world, seamer.m_146892_(), destination, 3);
        }
    }

    @Override
    public void m_8041_() {
        destination = null;
        stareTicks = 0;
        seamer.m_21573_().m_26573_();
        seamer.setStance(Seamer.Stance.IDLE);
    }

    @Nullable
    private Vec3 findCloth() {
        Level level = seamer.m_9236_();

        // Sheep first.
        List<Sheep> sheep = level.m_6443_(
                Sheep.class,
                seamer.m_20191_().m_82400_(SEARCH_RADIUS),
                Entity::m_6084_
        );
        // Any living sheep in range beats every block, whatever the distance. The loop keeps the
        // smallest squared distance and the first on ties, and the destination is the sheep's
        // position at search time.
        if (!sheep.isEmpty()) {
            Sheep nearest = sheep.get(0);
            double best = seamer.m_20280_(nearest);
            for (Sheep candidate : sheep) {
                double distance = seamer.m_20280_(candidate);
                if (distance < best) {
                    best = distance;
                    nearest = candidate;
                }
            }
            return nearest.m_20182_();
        }

        // Otherwise the nearest cloth block.
        BlockPos origin = seamer.m_20183_();
        // The block scan covers a 33 by 9 by 33 box around the Seamer's block, 9801 positions.
        // Only strictly closer blocks replace best, so ties go to the first one met.
        int radius = (int) SEARCH_RADIUS;
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;

        for (BlockPos pos : BlockPos.m_121940_(
                origin.m_7918_(-radius, -4, -radius),
                origin.m_7918_(radius, 4, radius))) {
            if (!isCloth(level.m_8055_(pos))) {
                continue;
            }
            double distance = pos.m_123331_(origin);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = pos.m_7949_();
            }
        }

        return best == null ? null : Vec3.m_82512_(best);
    }

    private static boolean isCloth(BlockState state) {
        return state.m_60713_(Blocks.f_50033_)
                || state.m_204336_(BlockTags.f_13089_)
                || state.m_204336_(BlockTags.f_215838_);
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
