package com.dradador.content.sun;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.Vec3;

/**
 * False-sun geometry and daylight helpers.
 */
public final class Sun
{
    /** Longest a shadow can stretch, at zenith it is gone entirely. */
    public static final double MAX_SHADOW = 8.0D;

    /** How far out the false sun stands when at the horizon. */
    public static final double FALSE_SUN_DISTANCE = 14.0D;
    public static final double FALSE_SUN_LOW = 3.0D;
    public static final double FALSE_SUN_HIGH = 17.0D;

    /**
     * Ticks for the false sun's azimuth to walk a full circle.
     */
    public static final float AZIMUTH_PERIOD = 1440.0F;

    /**
     * Height is clamped to 0..1. At 0 the sun stands FALSE_SUN_DISTANCE out at FALSE_SUN_LOW; at 1
     * it is overhead at FALSE_SUN_HIGH.
     */
    public static Vec3 falseSunPosition(Vec3 centre, float azimuthDegrees, float height)
    {
        double altitude = 1.0D - Mth.m_14036_(height, 0.0F, 1.0F);
        double azimuth = Math.toRadians(azimuthDegrees);
        return new Vec3(
            centre.f_82479_ + Math.cos(azimuth) * FALSE_SUN_DISTANCE * altitude,
            centre.f_82480_ + Mth.m_14139_(Mth.m_14036_(height, 0.0F, 1.0F), FALSE_SUN_LOW, FALSE_SUN_HIGH),
            centre.f_82481_ + Math.sin(azimuth) * FALSE_SUN_DISTANCE * altitude);
    }

    /**
     * Unit vector in the horizontal plane pointing away from a sun at the given azimuth.
     */
    public static Vec3 shadowDirection(float azimuthDegrees)
    {
        double azimuth = Math.toRadians(azimuthDegrees);
        return new Vec3(-Math.cos(azimuth), 0.0D, -Math.sin(azimuth));
    }

    /**
     * Length of the shadow cast, shrinking linearly to nothing at zenith.
     */
    public static double shadowLength(float height)
    {
        return MAX_SHADOW * (1.0D - Mth.m_14036_(height, 0.0F, 1.0F));
    }

    /** Where the shadow of {@code feet} falls, {@code shorten} pulling it back toward the feet. */
    public static Vec3 shadowPoint(Vec3 feet, float azimuthDegrees, float height, double shorten)
    {
        // Shorten is clamped to 0..1; 0.25 at height 0 gives 8 * 0.75 = 6 blocks.
        double length = shadowLength(height) * (1.0D - Mth.m_14008_(shorten, 0.0D, 1.0D));
        return feet.m_82549_(shadowDirection(azimuthDegrees).m_82490_(length));
    }

    /**
     * A quarter degree per tick, so 1440 ticks make one full turn; behind offsets the start angle.
     */
    public static float azimuthAt(int dayTime, float behind)
    {
        return (behind + (dayTime % AZIMUTH_PERIOD) * 0.25F) % 360.0F;
    }

    /**
     * 0..1 daylight at a position: the sky's power where the sky is visible, zero
     * under cover and in every dimension without a sky.
     */
    public static float daylight(Level level, BlockPos pos)
    {
        if (!level.m_6042_().f_223549_() || !level.m_45527_(pos))
        {
            return 0.0F;
        }
        return skyPower(level);
    }

    /**
     * 0..1 for the sky overhead alone: noon 1, dusk and dawn ~0, night 0. Rain and
     * thunder are folded in.
     */
    public static float skyPower(Level level)
    {
        if (!level.m_6042_().f_223549_())
        {
            return 0.0F;
        }
        // Shifts by 6000 so the cosine peaks at day time 6000 (noon), where power is 1, and falls
        // to 0 at times 0 and 12000.
        double angle = ((level.m_46468_() % 24000L - 6000.0D) / 24000.0D) * Math.PI * 2.0D;
        float power = (float) Math.cos(angle);
        if (power <= 0.0F)
        {
            return 0.0F;
        }
        // Thunder is checked first because it also counts as rain; thunder gives 0.35 instead of
        // 0.65.
        if (level.m_46470_())
        {
            power *= 0.35F;
        }
        else if (level.m_46471_())
        {
            power *= 0.65F;
        }
        return Mth.m_14036_(power, 0.0F, 1.0F);
    }

    /**
     * The real sun's compass direction: 0 before noon, 180 after.
     */
    public static float realAzimuth(Level level)
    {
        return level.m_46468_() % 24000L < 6000L ? 0.0F : 180.0F;
    }

    public static boolean isSunUp(Level level, BlockPos pos)
    {
        return daylight(level, pos) > 0.15F;
    }

    /**
     * Walks down from the given point for up to {@code maxDrop} blocks and returns
     * the top of the first block with a collision shape, or {@code y} if none is found.
     */
    public static double groundBelow(LevelReader level, double x, double y, double z, int maxDrop)
    {
        // Starts in the block holding the point itself, so a point inside a solid block returns
        // that block's top.
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
        for (int i = 0; i < maxDrop; i++)
        {
            if (!level.m_8055_(probe).m_60812_(level, probe).m_83281_())
            {
                return probe.m_123342_() + 1.0D;
            }
            probe.m_122184_(0, -1, 0);
        }
        return y;
    }

    private Sun()
    {
    }
}
