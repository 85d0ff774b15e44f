package com.dradador.content.gauge;

import com.dradador.content.shadow.ShadowFx;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Particle figures for the gauge effects, each drawn in a single dust colour
 * using the helpers in {@code ShadowFx}.
 */
public final class GaugeFx {
    private GaugeFx() {
    }

    /**
     * A cone of dust laid forward from the source's eye.
     *
     * @param range     reach in blocks
     * @param halfAngle half-angle of the fan, degrees
     * @param density   number of particles along the sweep
     */
    public static void splash(ServerLevel level, Entity source, int colour,
                              double range, double halfAngle, int density) {
        Vec3 origin = source.m_146892_().m_82520_(0.0, -0.35, 0.0);
        Vec3 look = source.m_20154_();
        // The yaw is measured from +X toward +Z, matching the cos and sin use for x and z below.
        double baseYaw = Math.atan2(look.f_82481_, look.f_82479_);
        DustParticleOptions core = ShadowFx.dust(colour, 1.6f);
        DustParticleOptions edge = ShadowFx.dust(colour, 0.9f);
        for (int i = 0; i < density; i++) {
            // This spreads the particles evenly from -1 to just under 1 across the fan. With
            // density 0 nothing is drawn.
            double across = (i * 2.0 / density) - 1.0;
            // i*7 mod density scatters the distances so reach does not grow steadily with the
            // angle. Range is from 0.25 to 1 of range, e.g. density 10, i 3 gives 0.25+0.75*0.1.
            double along = 0.25 + 0.75 * ((double) (i * 7 % density) / density);
            double angle = baseYaw + Math.toRadians(halfAngle * across);
            double reach = range * along;
            // The arc peaks at 0.5 on the axis and falls to 0 at the fan edges.
            double sag = 0.5 * (1.0 - across * across);
            double x = origin.f_82479_ + Math.cos(angle) * reach;
            double z = origin.f_82481_ + Math.sin(angle) * reach;
            double y = origin.f_82480_ + sag - 0.25 + look.f_82480_ * reach;
            boolean nearAxis = Math.abs(across) < 0.5;
            level.m_8767_(nearAxis ? core : edge, x, y, z, 1, 0.08, 0.08, 0.08, 0.0);
        }
    }

    /** A vertical column of dust with two rings laid at its foot. */
    public static void column(ServerLevel level, Vec3 foot, double height, double radius, int colour) {
        DustParticleOptions dust = ShadowFx.dust(colour, 1.3f);
        // At least 7 particles (0 to 6 inclusive). Height 4 gives 12 steps, so 13 particles.
        int steps = Math.max(6, (int) (height * 3));
        for (int i = 0; i <= steps; i++) {
            double y = foot.f_82480_ + height * i / (double) steps;
            level.m_8767_(dust, foot.f_82479_, y, foot.f_82481_, 1, 0.05, 0.02, 0.05, 0.0);
        }
        ShadowFx.ring(level, foot, radius, colour, Math.max(12, (int) (radius * 8)));
        ShadowFx.ring(level, foot, radius * 0.55, colour, Math.max(8, (int) (radius * 5)));
    }

    /** A hollow shell — dust laid over a sphere's surface by the golden angle. */
    public static void shell(ServerLevel level, Vec3 centre, double radius, int colour, int points) {
        DustParticleOptions dust = ShadowFx.dust(colour, 1.1f);
        // The golden angle, about 2.4 radians, spreads successive points around the sphere without
        // lining them up.
        double golden = Math.PI * (3.0 - Math.sqrt(5.0));
        for (int i = 0; i < points; i++) {
            // The y value runs from 1 to -1 over the points. With points equal to 1 this divides
            // by zero and gives NaN coordinates.
            double y = 1.0 - (i / (double) (points - 1)) * 2.0;
            // The clamp keeps rounding from taking the square root of a tiny negative value.
            double r = Math.sqrt(Math.max(0.0, 1.0 - y * y));
            double theta = golden * i;
            level.m_8767_(dust,
                    centre.f_82479_ + Math.cos(theta) * r * radius,
                    centre.f_82480_ + y * radius,
                    centre.f_82481_ + Math.sin(theta) * r * radius,
                    1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /** A thread of dust stitched between two points. */
    public static void beam(ServerLevel level, Vec3 from, Vec3 to, int colour, int perBlock) {
        ShadowFx.thread(level, from, to, perBlock, colour);
    }

    /** A row of short vertical dust strokes above an entity's head. */
    public static void tallies(ServerLevel level, Entity over, int count, int colour) {
        ParticleOptions dust = ShadowFx.dust(colour, 0.8f);
        Vec3 head = over.m_20182_().m_82520_(0.0, over.m_20206_() + 0.4, 0.0);
        for (int i = 0; i < count; i++) {
            // This centres the row on the head. For a count of 5 the offsets are -0.32, -0.16, 0,
            // 0.16 and 0.32.
            double offset = (i - (count - 1) / 2.0) * 0.16;
            for (int step = 0; step < 3; step++) {
                level.m_8767_(dust, head.f_82479_ + offset, head.f_82480_ + step * 0.1, head.f_82481_, 1, 0.0, 0.0,
                        0.0, 0.0);
            }
        }
    }
}
