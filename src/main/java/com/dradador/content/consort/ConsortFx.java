package com.dradador.content.consort;

import com.dradador.content.shadow.ShadowFx;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side particle effects for the Overtone fight: beats, strikes,
 * strings, bells and rests. Purely visual and non-damaging.
 */
public final class ConsortFx {

    /** Pale cyan, the downbeat and strike colour. */
    public static final int RING = 9433316;

    /** Dark teal, a sustained note. */
    public static final int SUSTAIN = 3042410;

    /** Light grey, struck metal. */
    public static final int METAL = 12174530;

    /** Brown, a slack string and the shockwave. */
    public static final int GUT = 7226928;

    /** Near-black, the damped silence. */
    public static final int REST = 1711394;

    /** THE DOWNBEAT: a wide ring and the air struck once. */
    public static void downbeat(final ServerLevel level, final Vec3 at,
            final double edge) {
        // The dust count and speeds that follow are particle counts, spreads and speed for the
        // server broadcast.
        ShadowFx.ring(level, at, edge, RING, 22);
        level.m_8767_(ShadowFx.dust(RING, 1.8f), at.f_82479_, at.f_82480_,
                at.f_82481_, 6, 0.25, 0.25, 0.25, 0.02);
    }

    /** THE OFFBEAT: a small, deliberately quiet tick. */
    public static void offbeat(final ServerLevel level, final Vec3 at) {
        level.m_8767_(ShadowFx.dust(SUSTAIN, 1.0f), at.f_82479_, at.f_82480_,
                at.f_82481_, 3, 0.2, 0.2, 0.2, 0.01);
    }

    /** THE DAMPED BEAT: a silence you can SEE. */
    public static void damped(final ServerLevel level, final Vec3 at) {
        level.m_8767_(ShadowFx.dust(REST, 1.5f), at.f_82479_, at.f_82480_,
                at.f_82481_, 10, 0.3, 0.3, 0.3, 0.0);
        level.m_8767_(ParticleTypes.f_123762_, at.f_82479_, at.f_82480_,
                at.f_82481_, 4, 0.2, 0.2, 0.2, 0.0);
    }

    /** THE STRUCK Overtone: the hit it TAKES, answered in its own colour. */
    public static void struck(final ServerLevel level, final Vec3 at) {
        level.m_8767_(ShadowFx.dust(RING, 2.4f), at.f_82479_, at.f_82480_,
                at.f_82481_, 22, 0.4, 0.4, 0.4, 0.14);
        level.m_8767_(ParticleTypes.f_123758_, at.f_82479_, at.f_82480_ + 0.5,
                at.f_82481_, 6, 0.3, 0.3, 0.3, 1.0);
    }

    /** THE SHOCKWAVE: a wide ring along the ground. */
    public static void shock(final ServerLevel level, final Vec3 centre,
            final double radius) {
        // Eight points per block of radius, never fewer than 16: a radius of 5 gives 40 segments
        // and 20 ring points.
        final int segments = Math.max(16, Mth.m_14165_(radius * 8));
        for (int i = 0; i < segments; i++) {
            final double a = Math.PI * 2 * i / segments;
            level.m_8767_(ParticleTypes.f_123797_, centre.f_82479_ + Math.cos(a) * radius,
                    centre.f_82480_ + 0.15, centre.f_82481_ + Math.sin(a) * radius,
                    1, 0, 0.02, 0, 0.0);
        }
        // Raised 0.1 so the brown ring sits just above the ground-level wave.
        ShadowFx.ring(level, centre.m_82520_(0, 0.1, 0), radius, GUT,
                segments / 2);
    }

    /** THE BREATH: a cone along {@code facing}, widening with distance.
     *  Particles fly OUT, so the cone reads as breath, not a ring. */
    public static void breath(final ServerLevel level, final Vec3 from,
            final Vec3 facing, final double length) {
        for (int i = 0; i < 40; i++) {
            // Distance along the cone runs from 1 to length, so nothing starts inside the mouth.
            final double t = 1 + level.f_46441_.m_188500_() * (length - 1);
            // The turn angle is up to 0.45 radians either way at the far end and shrinks toward
            // the mouth, which widens the cone with distance.
            final double spread = (level.f_46441_.m_188500_() - 0.5) * 0.9
                    * (t / length);
            // Rotates the facing vector about the vertical axis by the spread angle; only x and z
            // are turned.
            final double dx = facing.f_82479_ * Math.cos(spread)
                    - facing.f_82481_ * Math.sin(spread);
            final double dz = facing.f_82479_ * Math.sin(spread)
                    + facing.f_82481_ * Math.cos(spread);
            // A count of zero makes the last four values a direction and speed, so each particle
            // flies outward along its ray instead of being scattered.
            level.m_8767_(ParticleTypes.f_123796_, from.f_82479_ + dx * t,
                    from.f_82480_ + (level.f_46441_.m_188500_() - 0.4) * 1.2,
                    from.f_82481_ + dz * t, 0, dx * 0.4, 0.02, dz * 0.4, 0.5);
        }
    }

    /** THE STRING: a tether drawn between two points with {@code tension}
     *  0..1; above 0.75 it is drawn in the ring colour, below in gut colour,
     *  thicker the tighter it is. */
    public static void string(final ServerLevel level, final Vec3 from,
            final Vec3 to, final float tension) {
        // Exactly 0.75 still counts as slack and takes the gut colour.
        final int hue = tension > 0.75f ? RING : GUT;
        final DustParticleOptions dust = ShadowFx.dust(hue,
                0.8f + tension * 1.4f);
        final Vec3 d = to.m_82546_(from);
        // Two points per block, at least eight, so short strings still read as a line.
        final int steps = Math.max(8, Mth.m_14165_(d.m_82553_() * 2));
        // Slack string sags in the middle; drawn taut, it flies straight.
        final double sag = (1 - tension) * 0.9;
        for (int i = 0; i <= steps; i++) {
            final double u = (double) i / steps;
            final Vec3 p = from.m_82549_(d.m_82490_(u));
            // The sine is zero at both ends and greatest at the midpoint, so the ends stay fixed
            // while the centre drops up to 0.9 blocks.
            final double droop = Math.sin(u * Math.PI) * sag;
            level.m_8767_(dust, p.f_82479_, p.f_82480_ - droop, p.f_82481_,
                    1, 0, 0, 0, 0);
        }
    }

    /** THE PLUCK: bright darts along the line between two points. */
    public static void pluck(final ServerLevel level, final Vec3 from,
            final Vec3 to) {
        final DustParticleOptions dart = ShadowFx.dust(RING, 2.0f);
        final Vec3 d = to.m_82546_(from);
        // Three darts per block, at least ten.
        final int steps = Math.max(10, Mth.m_14165_(d.m_82553_() * 3));
        for (int i = 0; i <= steps; i++) {
            final Vec3 p = from.m_82549_(d.m_82490_((double) i / steps));
            level.m_8767_(dart, p.f_82479_, p.f_82480_, p.f_82481_,
                    2, 0.08, 0.18, 0.08, 0.03);
        }
    }

    /** THE BELL: a ring of metal just above the ground. */
    public static void toll(final ServerLevel level, final Vec3 centre,
            final double radius) {
        // Six points per block of radius, at least fourteen.
        final int segments = Math.max(14, Mth.m_14165_(radius * 6));
        for (int i = 0; i < segments; i++) {
            final double a = Math.PI * 2 * i / segments;
            level.m_8767_(ShadowFx.dust(METAL, 1.6f), centre.f_82479_ + Math.cos(a) * radius,
                    centre.f_82480_ + 0.4, centre.f_82481_ + Math.sin(a) * radius,
                    1, 0, 0, 0, 0.0);
        }
    }

    /** THE ECHO: a turning ring that widens and rises as {@code amount}
     *  grows. */
    public static void echo(final ServerLevel level, final Vec3 at, final float amount) {
        final double r = 0.3 + amount * 0.7;
        final int n = 12;
        for (int i = 0; i < n; i++) {
            // The ring turns four radians per unit of amount as it grows.
            final double a = Math.PI * 2 * i / n - amount * 4.0;
            level.m_8767_(ShadowFx.dust(SUSTAIN, 1.2f), at.f_82479_ + Math.cos(a) * r,
                    at.f_82480_ + 0.8 + amount * 0.6,
                    at.f_82481_ + Math.sin(a) * r, 1, 0, 0, 0, 0.0);
        }
    }

    /** THE CRASH: metal shards scattered around a point. */
    public static void crash(final ServerLevel level, final Vec3 at) {
        for (int i = 0; i < 26; i++) {
            final double a = level.f_46441_.m_188500_() * Math.PI * 2;
            final double r = 0.4 + level.f_46441_.m_188500_() * 2.2;
            level.m_8767_(ShadowFx.dust(METAL, 1.4f), at.f_82479_ + Math.cos(a) * r,
                    at.f_82480_ + level.f_46441_.m_188500_() * 2.0,
                    at.f_82481_ + Math.sin(a) * r, 1, 0, 0, 0, 0.06);
        }
    }

    /** THE REST: a slow circling ring that rises and falls with
     *  {@code phase}, the music made VISIBLY quiet. */
    public static void rest(final ServerLevel level, final Vec3 centre,
            final double radius, final float phase) {
        final int n = 40;
        // Lift peaks at 1.4 when phase is 0.5 and returns to zero at phase 0 and 1.
        final double lift = Math.sin(phase * Math.PI) * 1.4;
        for (int i = 0; i < n; i++) {
            final double a = Math.PI * 2 * i / n + phase * 1.2;
            level.m_8767_(ShadowFx.dust(REST, 2.6f), centre.f_82479_ + Math.cos(a) * radius,
                    centre.f_82480_ + 0.4 + lift,
                    centre.f_82481_ + Math.sin(a) * radius, 1, 0, 0, 0, 0.0);
        }
    }

    /** THE CADENCE: three stacked rings that close in as {@code progress}
     *  goes 0->1. */
    public static void cadence(final ServerLevel level, final Vec3 at, final float progress) {
        for (int ring = 0; ring < 3; ring++) {
            // At progress 0 the rings have radii 3.5, 2.8 and 2.1; at 1 all close to 0.5.
            final double r = (3.0 - ring * 0.7) * (1 - progress) + 0.5;
            ShadowFx.ring(level, at.m_82520_(0, 0.4 + ring * 0.8, 0), r, RING, 18);
        }
    }

    /** THE VOICE: a voice joining (bright) or leaving (quiet). */
    public static void voice(final ServerLevel level, final Vec3 at,
            final boolean joining) {
        level.m_8767_(ParticleTypes.f_123758_, at.f_82479_, at.f_82480_,
                at.f_82481_, joining ? 8 : 3, 0.4, 0.4, 0.4,
                joining ? 1.0 : 0.0);
        level.m_8767_(ShadowFx.dust(joining ? RING : SUSTAIN, 1.5f), at.f_82479_,
                at.f_82480_, at.f_82481_, 8, 0.3, 0.3, 0.3, 0.02);
    }

    /** THE TUNING: a small ring on a mob that has just been tuned. */
    public static void tuned(final ServerLevel level, final Vec3 at, final double radius) {
        ShadowFx.ring(level, at, radius, RING, 12);
        level.m_8767_(ParticleTypes.f_123758_, at.f_82479_, at.f_82480_ + 0.4,
                at.f_82481_, 2, 0.2, 0.2, 0.2, 0.6);
    }

    /** THE THREAD: the line BETWEEN tuned mobs, the chord made VISIBLE. */
    public static void chord(final ServerLevel level, final Vec3 from, final Vec3 to) {
        final DustParticleOptions gold = ShadowFx.dust(RING, 1.1f);
        final Vec3 d = to.m_82546_(from);
        final int steps = Math.max(4, Mth.m_14165_(d.m_82553_()));
        for (int i = 0; i <= steps; i++) {
            final Vec3 p = from.m_82549_(d.m_82490_((double) i / steps));
            level.m_8767_(gold, p.f_82479_, p.f_82480_, p.f_82481_,
                    1, 0, 0, 0, 0);
        }
    }

    private ConsortFx() {
    }
}
