package com.dradador.content.fall;

import com.dradador.content.shadow.ShadowFx;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * <b>Fall</b> — particle effects for drops, marks and impacts.
 *
 * <p>Colours blend from {@link #SILVER} (sharpness 0) to {@link #HONED}
 * (sharpness 1); see {@link Fall#sharpness}.
 */
public final class FallFx {

    // ── Palette ───────────────────────────────────────────────────────
    public static final int SILVER = 14213868; // 0xD8E2EC
    public static final int STEEL = 10268614;  // 0x9CAFC6
    public static final int COLD = 6190741;    // 0x5E7695
    public static final int HONED = 15398655;  // 0xEAF6FF
    public static final int PLUME = 12175838;  // 0xB9C9DE

    private FallFx() {}

    /**
     * The sounding line: a cold cord from {@code foot} down to {@code ground},
     * with a knot every {@link Fall#FLAT} blocks measured up from the ground.
     */
    public static void soundingLine(ServerLevel level, Vec3 foot, Vec3 ground) {
        // A ground above the foot is treated as no drop, so the line has no knots.
        double drop = Math.max(0.0, foot.f_82480_ - ground.f_82480_);
        DustParticleOptions thawed = ShadowFx.dust(COLD, 0.8F);
        DustParticleOptions silver = ShadowFx.dust(SILVER, 1.4F);
        DustParticleOptions honed = ShadowFx.dust(HONED, 1.7F);
        // About two segments per block, clamped to 2..64; for example a 10-block drop gives 20
        // steps and 21 particles.
        int steps = Mth.m_14045_(Mth.m_14165_(drop * 2.0), 2, 64);
        for (int i = 0; i <= steps; i++) {
            Vec3 p = foot.m_165921_(ground, i / (double) steps);
            level.m_8767_(thawed, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
        }
        // One knot per FLAT blocks of drop; knots at or past Fall.HONED use the honed colour.
        for (double d = Fall.FLAT; d <= drop; d += Fall.FLAT) {
            // The 0.001 floor avoids dividing by zero, though the loop only runs when drop is at
            // least FLAT.
            Vec3 p = ground.m_165921_(foot, d / Math.max(0.001, drop));
            DustParticleOptions mark = d >= Fall.HONED ? honed : silver;
            level.m_8767_(mark, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    /** The plumb mark: a thin ring on the ground, coloured by sharpness. */
    public static void plumbMark(ServerLevel level, Vec3 foot, double radius, float sharpness) {
        DustParticleOptions mark = ShadowFx.dust(blend(SILVER, HONED, sharpness), 1.2F);
        // About 12 points per block of radius, never fewer than 8.
        int points = Math.max(8, (int) (radius * 12.0));
        for (int i = 0; i < points; i++) {
            double a = 2.0 * Math.PI * i / points;
            level.m_8767_(mark, foot.f_82479_ + Math.cos(a) * radius, foot.f_82480_ + 0.04,
                    foot.f_82481_ + Math.sin(a) * radius, 1, 0, 0, 0, 0);
        }
    }

    /** A planted point: a silver mote, plus a small turning ring while in the air. */
    public static void planted(ServerLevel level, Vec3 foot, boolean inAir, float age) {
        DustParticleOptions stall = ShadowFx.dust(SILVER, 1.0F);
        // The offsets act as a spread, so the mote scatters around the point rather than sitting
        // on it.
        level.m_8767_(stall, foot.f_82479_, foot.f_82480_ + 0.1, foot.f_82481_, 1, 0.16, 0.24, 0.16, 0);
        if (!inAir) return;
        double rx = 0.62;
        for (int i = 0; i < 6; i++) {
            // The angle advances 0.06 radian per unit of age, so the ring turns as age grows.
            double a = 2.0 * Math.PI * i / 6.0 + age * 0.06;
            level.m_8767_(ShadowFx.dust(COLD, 0.9F),
                    foot.f_82479_ + Math.cos(a) * rx, foot.f_82480_ - 0.06, foot.f_82481_ + Math.sin(a) * rx,
                    1, 0, 0, 0, 0);
        }
    }

    /** A burst of honed dust and ash where a planted point is torn away. */
    public static void torn(ServerLevel level, Vec3 foot) {
        level.m_8767_(ShadowFx.dust(HONED, 1.6F), foot.f_82479_, foot.f_82480_, foot.f_82481_, 6, 0.2, 0.2, 0.2, 0.02);
        level.m_8767_(ParticleTypes.f_123797_, foot.f_82479_, foot.f_82480_, foot.f_82481_, 4, 0.15, 0.15, 0.15, 0.08);
    }

    /** The summons: a wavy turning ring around {@code centre}, warming from cold to honed with progress. */
    public static void summons(ServerLevel level, Vec3 centre, double radius, float progress) {
        DustParticleOptions gather = ShadowFx.dust(blend(COLD, HONED, progress), 1.8F);
        // At least 20 points, so a small ring still reads as a circle.
        int points = Math.max(20, (int) (radius * 6.0));
        for (int i = 0; i < points; i++) {
            double a = 2.0 * Math.PI * i / points + progress * 3.0;
            // Height is sin(3a), giving three crests around the ring, 0.6 blocks high.
            level.m_8767_(gather, centre.f_82479_ + Math.cos(a) * radius,
                    centre.f_82480_ + Math.sin(a * 3.0) * 0.6, centre.f_82481_ + Math.sin(a) * radius,
                    1, 0, 0, 0, 0);
        }
    }

    /** The downbeat: three concentric rings with clouds pushed downward beneath them. */
    public static void downbeat(ServerLevel level, Vec3 landing, double radius) {
        DustParticleOptions pillar = ShadowFx.dust(PLUME, 2.0F);
        for (int ring = 1; ring <= 3; ring++) {
            // The rings sit at one, two and three thirds of the radius; each one is turned by 0.4
            // radian per ring so the points don't line up.
            double r = radius * ring / 3.0;
            int points = Math.max(10, (int) (r * 8.0));
            for (int i = 0; i < points; i++) {
                double a = 2.0 * Math.PI * i / points + ring * 0.4;
                double x = landing.f_82479_ + Math.cos(a) * r, z = landing.f_82481_ + Math.sin(a) * r;
                level.m_8767_(pillar, x, landing.f_82480_, z, 1, 0, 0, 0, 0);
                // With a count of 1 the offsets act as a velocity, so each cloud is pushed
                // downward.
                level.m_8767_(ParticleTypes.f_123796_, x, landing.f_82480_ - 0.6, z, 1, 0, -0.4, 0, 0.06);
            }
        }
    }

    /** A puff of plume-coloured dust. */
    public static void plume(ServerLevel level, Vec3 above, int count) {
        level.m_8767_(ShadowFx.dust(PLUME, 1.3F), above.f_82479_, above.f_82480_, above.f_82481_, count, 0.5, 0.3, 0.5, 0.01);
    }

    /** The impact: rings widen from the landing point, more of them the sharper the drop, with a flash. */
    public static void impact(ServerLevel level, Vec3 foot, double radius, float sharpness) {
        DustParticleOptions flash = ShadowFx.dust(blend(SILVER, HONED, sharpness), 1.6F);
        // Two rings at sharpness below 0.5, three from 0.5, four at 1.
        int rings = 2 + Mth.m_14143_(sharpness * 2.0F);
        for (int r = 1; r <= rings; r++) {
            double rr = radius * r / rings;
            int points = Math.max(8, (int) (rr * 10.0));
            for (int i = 0; i < points; i++) {
                double a = 2.0 * Math.PI * i / points + r * 0.5;
                level.m_8767_(flash, foot.f_82479_ + Math.cos(a) * rr, foot.f_82480_ + 0.08,
                        foot.f_82481_ + Math.sin(a) * rr, 1, 0, 0, 0, 0);
            }
        }
        level.m_8767_(ParticleTypes.f_123766_, foot.f_82479_, foot.f_82480_ + 0.2, foot.f_82481_, 1, 0, 0, 0, 0);
    }

    /** A small silver ring under a step taken in the air. */
    public static void airStep(ServerLevel level, Vec3 foot) {
        DustParticleOptions ring = ShadowFx.dust(SILVER, 0.9F);
        for (int i = 0; i < 8; i++) {
            double a = 2.0 * Math.PI * i / 8.0;
            level.m_8767_(ring, foot.f_82479_ + Math.cos(a) * 0.34, foot.f_82480_ + 0.02,
                    foot.f_82481_ + Math.sin(a) * 0.34, 1, 0, 0, 0, 0);
        }
    }

    /** A pillar of honed light rising from {@code foot}, wrapped in twisting cold strands. */
    public static void column(ServerLevel level, Vec3 foot, double height, double radius) {
        DustParticleOptions light = ShadowFx.dust(HONED, 2.2F), edge = ShadowFx.dust(COLD, 1.6F);
        // About 1.4 steps per block of height; under about 0.72 blocks a single particle is drawn
        // at the foot.
        int steps = (int) (height * 1.4);
        for (int i = 0; i <= steps; i++) {
            // max(1, steps) guards the division when steps is 0.
            double t = i / (double) Math.max(1, steps);
            double y = foot.f_82480_ + height * t;
            level.m_8767_(light, foot.f_82479_, y, foot.f_82481_, 1, 0.1, 0.2, 0.1, 0);
            // A twisted rope, not a pipe: three helices.
            for (int j = 0; j < 3; j++) {
                double a = 2.0 * Math.PI * j / 3.0 + t * 5.0;
                level.m_8767_(edge, foot.f_82479_ + Math.cos(a) * radius, y,
                        foot.f_82481_ + Math.sin(a) * radius, 1, 0.05, 0.1, 0.05, 0);
            }
        }
    }

    /**
     * Linear blend of two packed 0xRRGGBB colours, per channel; t is clamped to 0..1, channels are
     * floored, and any alpha bits are dropped.
     */
    public static int blend(int a, int b, float t) {
        t = Mth.m_14036_(t, 0.0F, 1.0F);
        // Example: blending 0x000000 and 0xFF0000 at t = 0.5 gives red 127, from 127.5 floored.
        int r = Mth.m_14143_(Mth.m_14179_(t, a >> 16 & 0xFF, b >> 16 & 0xFF));
        int g = Mth.m_14143_(Mth.m_14179_(t, a >> 8 & 0xFF, b >> 8 & 0xFF));
        int bl = Mth.m_14143_(Mth.m_14179_(t, a & 0xFF, b & 0xFF));
        return (r << 16) | (g << 8) | bl;
    }
}
