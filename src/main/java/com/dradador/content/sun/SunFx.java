/*
 * Draws the sun effects as server-side particle figures, each built from circles, spirals or lines
 * of points. Colours are packed 0xRRGGBB ints, which ShadowFx.dust turns into dust of a given
 * size. Point counts grow with radius, length or height and have floors, so small figures stay
 * visible. blend mixes two packed colours for heat-dependent tints.
 */
package com.dradador.content.sun;

import com.dradador.content.shadow.ShadowFx;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Dust-particle figures for the sun effects.
 */
public final class SunFx
{
    /**
     * Packed 0xRRGGBB colours shared by the figures and by the sunstruck effect.
     */
    public static final int BRASS = 0xE8A33A;
    public static final int WHITE_HOT = 0xFFF2C4;
    public static final int EMBER = 0xD64525;
    public static final int ASH = 0x6A6058;

    /** A sundial: ring, hour marks, and a hand turned {@code shadowAngle} of a full circle. */
    public static void dial(ServerLevel level, Vec3 centre, double radius, float shadowAngle, int colour)
    {
        DustParticleOptions rim = ShadowFx.dust(colour, 1.5F);
        DustParticleOptions hand = ShadowFx.dust(WHITE_HOT, 1.2F);

        // Rim density grows with radius: radius 3 gives 30 points, while radius 1 would give 10
        // and is raised to the floor of 16.
        int points = Math.max(16, (int) (radius * 10));
        for (int i = 0; i < points; i++)
        {
            double a = i * (Math.PI * 2 / points);
            level.m_8767_(rim, centre.f_82479_ + Math.cos(a) * radius, centre.f_82480_ + 0.05D, centre.f_82481_ + Math.sin(a) * radius, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        // Twelve hour marks sit inside the rim; every third one (i = 0, 3, 6, 9) sits deeper at
        // 0.72 of the radius, the rest at 0.86.
        for (int i = 0; i < 12; i++)
        {
            double a = i * (Math.PI * 2 / 12.0D);
            double inner = radius * (i % 3 == 0 ? 0.72D : 0.86D);
            level.m_8767_(rim, centre.f_82479_ + Math.cos(a) * inner, centre.f_82480_ + 0.05D, centre.f_82481_ + Math.sin(a) * inner, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }

        // shadowAngle is a fraction of a turn, and the -PI/2 offset makes 0 point along -Z; 0.25
        // gives angle 0, which points along +X.
        double a = -Math.PI / 2 + shadowAngle * (Math.PI * 2);
        // Radius 2 gives 8 hand points spaced radius/8 apart. The loop starts at 1, so nothing is
        // drawn at the centre.
        int length = Math.max(4, (int) (radius * 4));
        for (int i = 1; i <= length; i++)
        {
            double d = radius * i / length;
            level.m_8767_(hand, centre.f_82479_ + Math.cos(a) * d, centre.f_82480_ + 0.07D, centre.f_82481_ + Math.sin(a) * d, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /** A disc filled with concentric rings, each ring turned a little further. */
    public static void disc(ServerLevel level, Vec3 centre, double radius, int colour, int rings)
    {
        DustParticleOptions body = ShadowFx.dust(colour, 1.4F);
        for (int ring = 1; ring <= rings; ring++)
        {
            double d = radius * ring / rings;
            // Each ring's count scales with its own radius, floored at 6. The 0.35 rad turn per
            // ring staggers points so rings do not line up radially.
            int points = Math.max(6, (int) (d * 9));
            for (int i = 0; i < points; i++)
            {
                double a = i * (Math.PI * 2 / points) + ring * 0.35D;
                level.m_8767_(body, centre.f_82479_ + Math.cos(a) * d, centre.f_82480_ + 0.06D, centre.f_82481_ + Math.sin(a) * d, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    /** A pillar of light whose edge spirals outward as it rises. */
    public static void pillar(ServerLevel level, Vec3 foot, double height, double radius)
    {
        DustParticleOptions core = ShadowFx.dust(WHITE_HOT, 2.4F);
        DustParticleOptions edge = ShadowFx.dust(BRASS, 1.8F);

        // Layer count is height times 1.6, truncated: height 5 gives 8 steps and 9 layers, from t
        // = 0 to 1.
        int steps = (int) (height * 1.6D);
        for (int i = 0; i <= steps; i++)
        {
            double t = (double) i / steps;
            double y = foot.f_82480_ + height * t;
            // The edge widens from 35% of the radius at the foot to the full radius at the top.
            // The t * 4.0 rad added to each arm's angle makes the three arms spiral.
            double r = radius * (0.35D + t * 0.65D);
            level.m_8767_(core, foot.f_82479_, y, foot.f_82481_, 2, 0.12D, 0.2D, 0.12D, 0.0D);
            for (int a = 0; a < 3; a++)
            {
                double angle = a * (Math.PI * 2 / 3.0D) + t * 4.0D;
                level.m_8767_(edge, foot.f_82479_ + Math.cos(angle) * r, y, foot.f_82481_ + Math.sin(angle) * r, 1, 0.05D, 0.1D, 0.05D, 0.0D);
            }
        }
        // Two stock particles mark the base, the second spread over 40% of the radius.
        level.m_8767_(ParticleTypes.f_123747_, foot.f_82479_, foot.f_82480_ + 0.5D, foot.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.m_8767_(ParticleTypes.f_123756_, foot.f_82479_, foot.f_82480_ + 0.2D, foot.f_82481_, 8, radius * 0.4D, 0.1D, radius * 0.4D, 0.0D);
    }

    /** A puff of ash dust and smoke around a point. */
    public static void gutter(ServerLevel level, Vec3 at, double radius)
    {
        // Both puffs spread in proportion to the radius and get a small speed so they drift.
        level.m_8767_(ShadowFx.dust(ASH, 1.4F), at.f_82479_, at.f_82480_ + 0.2D, at.f_82481_, 18, radius * 0.5D, 0.2D, radius * 0.5D, 0.01D);
        level.m_8767_(ParticleTypes.f_123762_, at.f_82479_, at.f_82480_ + 0.3D, at.f_82481_, 8, radius * 0.4D, 0.1D, radius * 0.4D, 0.02D);
    }

    /** The false sun itself: a bright core and tongues of corona. */
    public static void falseSun(ServerLevel level, Vec3 at, float heat)
    {
        DustParticleOptions core = ShadowFx.dust(WHITE_HOT, 3.0F);
        // heat 0 gives pure EMBER and heat 1 pure BRASS; blend clamps values outside 0..1.
        DustParticleOptions corona = ShadowFx.dust(blend(EMBER, BRASS, heat), 2.2F);

        level.m_8767_(core, at.f_82479_, at.f_82480_, at.f_82481_, 3, 0.25D, 0.25D, 0.25D, 0.0D);
        int tongues = 10;
        for (int i = 0; i < tongues; i++)
        {
            double a = i * (Math.PI * 2 / tongues);
            // Tongues alternate between radius 1.1 and 1.6, and sin(a * 1.7) lifts or drops each
            // by up to 0.4.
            double r = 1.1D + (i % 2) * 0.5D;
            level.m_8767_(corona, at.f_82479_ + Math.cos(a) * r, at.f_82480_ + Math.sin(a * 1.7D) * 0.4D, at.f_82481_ + Math.sin(a) * r, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /** A straight dust beam between two points. */
    public static void ray(ServerLevel level, Vec3 from, Vec3 to, int colour, int perBlock)
    {
        Vec3 delta = to.m_82546_(from);
        // Spacing follows the requested density with at least 2 steps; 3 blocks at 4 per block
        // gives 12 steps and 13 particles, both ends included.
        int steps = Math.max(2, (int) (delta.m_82553_() * perBlock));
        ParticleOptions dust = ShadowFx.dust(colour, 1.1F);
        for (int i = 0; i <= steps; i++)
        {
            Vec3 point = from.m_82549_(delta.m_82490_(i / (double) steps));
            level.m_8767_(dust, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /** A spinning halo around a body. */
    public static void halo(ServerLevel level, Vec3 centre, double radius, int colour, float phase)
    {
        DustParticleOptions dust = ShadowFx.dust(colour, 1.0F);
        int points = 14;
        for (int i = 0; i < points; i++)
        {
            double a = i * (Math.PI * 2 / points) + phase;
            // sin(2a) gives the halo two rises and two dips per lap, each 0.12 high.
            level.m_8767_(dust, centre.f_82479_ + Math.cos(a) * radius, centre.f_82480_ + Math.sin(a * 2.0D) * 0.12D, centre.f_82481_ + Math.sin(a) * radius, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /** A rotating rune ring with an inner ring turning the other way. */
    public static void runeCircle(ServerLevel level, Vec3 centre, double radius, int colour, float phase)
    {
        DustParticleOptions ring = ShadowFx.dust(colour, 1.3F);
        DustParticleOptions runes = ShadowFx.dust(WHITE_HOT, 1.0F);
        // The outer ring turns with phase, and its density grows with radius, floored at 18
        // points.
        int points = Math.max(18, (int) (radius * 8));
        for (int i = 0; i < points; i++)
        {
            double a = i * (Math.PI * 2 / points) + phase;
            level.m_8767_(ring, centre.f_82479_ + Math.cos(a) * radius, centre.f_82480_ + 0.04D, centre.f_82481_ + Math.sin(a) * radius, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        for (int i = 0; i < 12; i++)
        {
            // The inner runes turn the opposite way at 1.6 times the speed, alternating between
            // 0.62 and 0.48 of the radius.
            double a = i * (Math.PI * 2 / 12.0D) - phase * 1.6D;
            double r = radius * (i % 2 == 0 ? 0.62D : 0.48D);
            level.m_8767_(runes, centre.f_82479_ + Math.cos(a) * r, centre.f_82480_ + 0.06D, centre.f_82481_ + Math.sin(a) * r, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Interpolates each 8-bit channel linearly and truncates. blend(EMBER, BRASS, 0.5) gives red
     * 214 + 18 * 0.5 = 223, green 116 and blue 47, so 0xDF742F. Bits above the low 24 are dropped.
     */
    public static int blend(int a, int b, float t)
    {
        float clamped = Math.max(0.0F, Math.min(1.0F, t));
        int r = (int) (((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * clamped);
        int g = (int) (((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * clamped);
        int bl = (int) ((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * clamped);
        return (r << 16) | (g << 8) | bl;
    }

    private SunFx()
    {
    }
}
