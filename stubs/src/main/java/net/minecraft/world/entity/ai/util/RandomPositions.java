// Stand-in helper (not in Minecraft 1.20.1): plain random destinations for strolls, flights and flights away.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * Ten tries each. Land positions are moved onto the ground (free space with a solid block below);
 * air positions hover 1-3 blocks over the ground; water positions lie in water.
 */
public final class RandomPositions {
    private static final int TRIES = 10;

    private RandomPositions() {
    }

    public enum Kind { LAND, DRY_LAND, AIR, WATER }

    /** A random position within h blocks around the mob (and v up or down). */
    @Nullable
    public static Vec3 around(PathfinderMob mob, int h, int v, Kind kind) {
        RandomSource random = mob.m_217043_();
        for (int i = 0; i < TRIES; ++i) {
            int dx = random.m_188503_(2 * h + 1) - h;
            int dz = random.m_188503_(2 * h + 1) - h;
            Vec3 found = settle(mob, dx, dz, v, kind);
            if (found != null) return found;
        }
        return null;
    }

    /** A random position within h blocks, within 90 degrees of the direction (dirX, dirZ). */
    @Nullable
    public static Vec3 toward(PathfinderMob mob, int h, int v, double dirX, double dirZ, Kind kind) {
        RandomSource random = mob.m_217043_();
        double base = Math.atan2(dirZ, dirX);
        for (int i = 0; i < TRIES; ++i) {
            double angle = base + (2.0 * random.m_188501_() - 1.0) * (Math.PI / 2.0);
            double distance = Math.sqrt(random.m_188500_()) * Math.sqrt(2.0) * h;
            int dx = (int) Math.round(Math.cos(angle) * distance);
            int dz = (int) Math.round(Math.sin(angle) * distance);
            if (Math.abs(dx) > h || Math.abs(dz) > h) continue;
            Vec3 found = settle(mob, dx, dz, v, kind);
            if (found != null) return found;
        }
        return null;
    }

    /** A random position away from a point. */
    @Nullable
    public static Vec3 away(PathfinderMob mob, int h, int v, Vec3 from, Kind kind) {
        double dirX = mob.m_20185_() - from.f_82479_;
        double dirZ = mob.m_20189_() - from.f_82481_;
        if (dirX * dirX + dirZ * dirZ < 1.0E-6) return around(mob, h, v, kind);
        return toward(mob, h, v, dirX, dirZ, kind);
    }

    @Nullable
    private static Vec3 settle(PathfinderMob mob, int dx, int dz, int v, Kind kind) {
        RandomSource random = mob.m_217043_();
        Level level = mob.m_9236_();
        int dy = random.m_188503_(2 * v + 1) - v;
        BlockPos pos = mob.m_20183_().m_7918_(dx, dy, dz);
        switch (kind) {
            case WATER: {
                return isWater(level, pos) ? bottomCentre(pos) : null;
            }
            case AIR: {
                if (solid(level, pos) || isLiquid(level, pos)) return null;
                BlockPos ground = pos;
                int depth = 0;
                while (depth < 16 && !solid(level, ground.m_7495_())) {
                    ground = ground.m_7495_();
                    ++depth;
                }
                if (depth >= 16) return bottomCentre(pos);
                BlockPos hover = ground.m_7918_(0, 1 + random.m_188503_(3), 0);
                return solid(level, hover) || isLiquid(level, hover) ? null : bottomCentre(hover);
            }
            default: {
                int steps = 0;
                while (solid(level, pos)) {
                    if (++steps > v + 2) return null;
                    pos = pos.m_7494_();
                }
                steps = 0;
                while (!solid(level, pos.m_7495_())) {
                    if (++steps > 2 * v + 2) return null;
                    pos = pos.m_7495_();
                }
                if (solid(level, pos.m_7494_())) return null;
                if (kind == Kind.DRY_LAND && (isLiquid(level, pos) || isLiquid(level, pos.m_7495_()))) return null;
                return bottomCentre(pos);
            }
        }
    }

    private static Vec3 bottomCentre(BlockPos pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
    }

    private static boolean solid(Level level, BlockPos pos) {
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    private static boolean isLiquid(Level level, BlockPos pos) {
        return !level.m_6425_(pos).m_76178_();
    }

    private static boolean isWater(Level level, BlockPos pos) {
        return level.m_6425_(pos).m_205070_(FluidTags.f_13131_);
    }
}
