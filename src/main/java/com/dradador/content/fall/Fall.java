package com.dradador.content.fall;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.Vec3;

/**
 * <b>Fall</b> — measuring drops and scaling their damage by height.
 *
 * <p>For the first {@link #FLAT} blocks a drop has no sharpness; past that it
 * sharpens linearly until it is fully honed at {@link #HONED} blocks.
 */
public final class Fall {

    /** Drops up to this many blocks have no sharpness. */
    public static final double FLAT = 2.0;

    /** Drop at which sharpness reaches 1. */
    public static final double HONED = 12.0;

    /** Hover height band. */
    public static final double HOVER_LOW = 9.0;
    /**
     * Paired with HOVER_LOW as the upper bound of the band.
     */
    public static final double HOVER_HIGH = 13.0;

    /** Circling distance band. */
    public static final double CIRCLE_NEAR = 6.0;
    /**
     * Paired with CIRCLE_NEAR as the outer bound of the band.
     */
    public static final double CIRCLE_FAR = 10.0;

    /** Ring rotation per tick, in radians. */
    public static final double RING_SPIN = 0.039269908169872414;
    /** Horizontal ring radius in blocks. */
    public static final double RING_RADIUS = 2.0;
    /** Ring height in blocks. */
    public static final double RING_HEIGHT = 1.875;

    private Fall() {}

    /**
     * Sharpness of a drop of the given height.
     *
     * <pre>
     *   0       at dropped &lt;= FLAT
     *   0 .. 1  linearly between FLAT and HONED
     *   1       at dropped &gt;= HONED
     * </pre>
     */
    public static float sharpness(double dropped) {
        if (dropped <= FLAT) return 0.0F;
        // Example: a drop of 7 gives (7 - 2) / 10 = 0.5; the clamp caps drops past 12 at 1.
        return (float) Mth.m_14008_((dropped - FLAT) / (HONED - FLAT), 0.0, 1.0);
    }

    /** Damage between {@code flat} and {@code honed}, by the sharpness of the drop. */
    public static float damage(float flat, float honed, double dropped) {
        // Example: flat 4, honed 10, drop 7 gives sharpness 0.5 and damage 7.
        return Mth.m_14179_(sharpness(dropped), flat, honed);
    }

    /**
     * Number of free blocks below {@code from}, starting one block down and
     * stopping at the first block with a collision shape or at the bottom of
     * the world. At most {@code limit}.
     */
    public static int airBelow(LevelReader level, BlockPos from, int limit) {
        BlockPos.MutableBlockPos cursor = from.m_122032_();
        for (int i = 0; i < limit; i++) {
            cursor.m_122184_(0, -1, 0);
            // Stops below the world's minimum height, counting only the free blocks above it.
            if (cursor.m_123342_() < level.m_141937_()) return i; // below the world
            // Any block with a non-empty collision shape ends the count, including partial blocks.
            if (!level.m_8055_(cursor).m_60812_(level, cursor).m_83281_()) return i;
        }
        // Reaching the limit means every probed block was free.
        return limit;
    }

    /**
     * Top of the first block with a collision shape at or below {@code from},
     * or {@code from.y - depth} when none is found within {@code depth} blocks.
     */
    public static double groundBelow(LevelReader level, Vec3 from, int depth) {
        BlockPos.MutableBlockPos cursor = BlockPos.m_274446_(from).m_122032_();
        for (int i = 0; i < depth; i++) {
            // The start block itself is tested first, so ground at the probe position is found.
            if (!level.m_8055_(cursor).m_60812_(level, cursor).m_83281_())
                return cursor.m_123342_() + 1.0;
            cursor.m_122184_(0, -1, 0);
        }
        // Nothing within depth: the probe height minus depth, so the result is never more than
        // depth below.
        return from.f_82480_ - depth;
    }

    /**
     * Height of the entity's feet above the ground beneath it, probing from
     * just below the feet so a block it stands on counts as ground.
     */
    public static double heightOverGround(LevelReader level, Entity entity, int depth) {
        // Probing 0.1 below the feet makes the block stood on count as ground, giving a height
        // near 0.
        return entity.m_20186_() - groundBelow(level, entity.m_20182_().m_82520_(0.0, -0.1, 0.0), depth);
    }
}
