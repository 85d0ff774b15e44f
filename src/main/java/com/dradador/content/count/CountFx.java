package com.dradador.content.count;

import com.dradador.content.fall.FallFx;
import com.dradador.content.shadow.ShadowFx;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Particle effects of the Count: the cord and its beads, taking and giving
 * back, the audit ring, and a few single bursts.
 */
public final class CountFx {

    public static final int VERDIGRIS = 0x3E6B5A;
    public static final int PATINA = 0x6FA88C;
    public static final int BONE = 0xE8E0CC;
    public static final int READING = 0xBFF0C8;
    public static final int TAKEN = 0x2A4A3E;

    // ------------------------------------------------------------------
    // The cord
    // ------------------------------------------------------------------

    /**
     * The cord between two points: a thin verdigris line, and on it the beads,
     * dark where they lie before {@code spent} and bone-coloured after it.
     */
    public static void cord(ServerLevel level, Vec3 from, Vec3 to, double spent, int beads) {
        DustParticleOptions taut = ShadowFx.dust(VERDIGRIS, 0.7F);
        Vec3 run = to.m_82546_(from);
        // About two particles per block, but never fewer than six segments, so a very short cord
        // stays visible and the division below never divides by zero.
        int straight = Math.max(6, Mth.m_14165_(run.m_82553_() * 2.0D));
        for (int i = 0; i <= straight; i++) {
            // Stepping i up to straight inclusive puts a particle on both endpoints.
            Vec3 at = from.m_82549_(run.m_82490_(i / (double) straight));
            level.m_8767_(taut, at.m_7096_(), at.m_7098_(), at.m_7094_(),
                    1, 0D, 0D, 0D, 0D);
        }

        DustParticleOptions given = ShadowFx.dust(TAKEN, 1.5F);
        DustParticleOptions kept = ShadowFx.dust(BONE, 1.5F);
        for (int bead = 0; bead < beads; bead++) {
            // Each bead sits at the middle of its equal share of the cord, e.g. four beads land at
            // 0.125, 0.375, 0.625 and 0.875.
            double at = (bead + 0.5D) / beads;
            Vec3 position = from.m_82549_(run.m_82490_(at));
            // Spent is a fraction of the cord's length from the start; beads whose centre lies
            // before it show as taken, so 0 leaves all pale and 1 makes all dark.
            level.m_8767_(at < spent ? given : kept, position.m_7096_(), position.m_7098_(), position.m_7094_(),
                    1, 0D, 0D, 0D, 0D);
        }
    }

    /** A hook taking hold: a dense, slightly scattered line from one point to the other. */
    public static void hooked(ServerLevel level, Vec3 eye, Vec3 socket) {
        DustParticleOptions barb = ShadowFx.dust(READING, 1.8F);
        Vec3 run = socket.m_82546_(eye);
        // Three per block with a minimum of eight, denser than the cord, and the 0.06 spread
        // scatters each mote slightly.
        int straight = Math.max(8, Mth.m_14165_(run.m_82553_() * 3.0D));
        for (int i = 0; i <= straight; i++) {
            Vec3 at = eye.m_82549_(run.m_82490_(i / (double) straight));
            level.m_8767_(barb, at.m_7096_(), at.m_7098_(), at.m_7094_(), 1, 0.06D, 0.06D, 0.06D, 0D);
        }
    }

    /** A single bead going off: a small burst, dark when banked and pale green otherwise. */
    public static void bead(ServerLevel level, Vec3 at, boolean banked) {
        level.m_8767_(ShadowFx.dust(banked ? TAKEN : READING, 2.0F), at.m_7096_(), at.m_7098_(), at.m_7094_(),
                5, 0.14D, 0.14D, 0.14D, 0.01D);
        level.m_8767_(ParticleTypes.f_123797_, at.m_7096_(), at.m_7098_(), at.m_7094_(),
                2, 0.1D, 0.1D, 0.1D, 0.04D);
    }

    /** A slack line between two points: sparser, drifting verdigris dust. */
    public static void slack(ServerLevel level, Vec3 oneEnd, Vec3 other) {
        DustParticleOptions dust = ShadowFx.dust(VERDIGRIS, 1.2F);
        Vec3 run = other.m_82546_(oneEnd);
        // One step per block with a minimum of six, but two drifting motes per step.
        int straight = Math.max(6, Mth.m_14165_(run.m_82553_()));
        for (int i = 0; i <= straight; i++) {
            Vec3 at = oneEnd.m_82549_(run.m_82490_(i / (double) straight));
            level.m_8767_(dust, at.m_7096_(), at.m_7098_(), at.m_7094_(),
                    2, 0.05D, 0.05D, 0.05D, 0.04D);
        }
    }

    // ------------------------------------------------------------------
    // The tariff
    // ------------------------------------------------------------------

    /** Points taken: one dark ring per point, each a little wider and higher than the last. */
    public static void taken(ServerLevel level, Vec3 at, int points) {
        DustParticleOptions mark = ShadowFx.dust(TAKEN, 1.6F);
        for (int point = 0; point < points; point++) {
            // Each ring is wider by 0.22 and rises 0.12 above the last, and the 0.5 turn offset
            // staggers its motes so stacked rings don't line up.
            double lift = 0.5D + point * 0.22D;
            int arc = 12;
            for (int i = 0; i < arc; i++) {
                double turn = 2 * Math.PI * i / arc + point * 0.5D;
                level.m_8767_(mark,
                        at.f_82479_ + Math.cos(turn) * lift, at.f_82480_ + 1.0D + point * 0.12D,
                        at.f_82481_ + Math.sin(turn) * lift, 1, 0D, 0D, 0D, 0D);
            }
        }
    }

    /** Points given back: a ring of rising motes, denser the more points were returned. */
    public static void given(ServerLevel level, Vec3 at, int returned) {
        DustParticleOptions kept = ShadowFx.dust(READING, 1.5F);
        // Count grows by four per returned point, e.g. 3 points gives 22 motes; the angle uses the
        // same total as a double so the ring closes evenly.
        for (int i = 0; i < 10 + returned * 4; i++) {
            double turn = 2 * Math.PI * i / (10 + returned * 4D);
            level.m_8767_(kept, at.f_82479_ + Math.cos(turn) * 0.6D, at.f_82480_ + 0.3D,
                    at.f_82481_ + Math.sin(turn) * 0.6D, 1, 0D, 0.14D, 0D, 0.05D);
        }
    }

    // ------------------------------------------------------------------
    // The audit
    // ------------------------------------------------------------------

    /**
     * The audit ring: a bone-coloured boundary at {@code reach}, an inner ring
     * that closes and shifts from patina to reading green as {@code done} grows,
     * and ten markers just outside the boundary.
     */
    public static void audit(ServerLevel level, Vec3 standing, double reach, float done) {
        DustParticleOptions bound = ShadowFx.dust(BONE, 1.4F);
        // About eight points per block of circumference radius, at least 28 so small reaches still
        // read as a ring.
        int sides = Math.max(28, Mth.m_14165_(reach * 8.0D));
        for (int i = 0; i < sides; i++) {
            double turn = 2 * Math.PI * i / sides;
            level.m_8767_(bound,
                    standing.f_82479_ + Math.cos(turn) * reach, standing.f_82480_ + 0.06D,
                    standing.f_82481_ + Math.sin(turn) * reach, 1, 0D, 0D, 0D, 0D);
        }

        // At done 0 the inner ring matches the boundary and at 1 it collapses to the centre.
        double inner = reach * (1.0F - done);
        DustParticleOptions innerDust = ShadowFx.dust(FallFx.blend(PATINA, READING, done), 1.7F);
        int turns = Math.max(12, Mth.m_14165_(inner * 8.0D));
        for (int i = 0; i < turns; i++) {
            // Adding done as a rotation makes the inner ring visibly turn as progress advances.
            double turn = 2 * Math.PI * i / turns + done * 2.0D;
            level.m_8767_(innerDust,
                    standing.f_82479_ + Math.cos(turn) * inner, standing.f_82480_ + 0.1D,
                    standing.f_82481_ + Math.sin(turn) * inner, 1, 0D, 0D, 0D, 0D);
        }

        // Ten markers that darken one by one as progress passes them
        DustParticleOptions held = ShadowFx.dust(READING, 2.0F);
        DustParticleOptions owed = ShadowFx.dust(TAKEN, 1.5F);
        for (int i = 0; i < 10; i++) {
            double turn = 2 * Math.PI * i / 10D;
            // Marker i turns dark once done exceeds i/10, e.g. done 0.35 darkens markers 0 to 3.
            level.m_8767_(i < done * 10 ? owed : held,
                    standing.f_82479_ + Math.cos(turn) * (reach + 0.4D), standing.f_82480_ + 0.12D,
                    standing.f_82481_ + Math.sin(turn) * (reach + 0.4D), 1, 0D, 0D, 0D, 0D);
        }
    }

    /** A miscount: a low, wide puff of bone-coloured dust. */
    public static void miscount(ServerLevel level, Vec3 beside) {
        DustParticleOptions spark = ShadowFx.dust(BONE, 1.4F);
        level.m_8767_(spark, beside.f_82479_, beside.f_82480_ + 0.2D, beside.f_82481_,
                14, 0.7D, 0.1D, 0.7D, 0.02D);
    }

    /** A frame of a held action: more motes the longer it is held, shifting from verdigris to reading green. */
    public static void frame(ServerLevel level, Vec3 above, float dwell) {
        // One mote at dwell 0, growing to 5 at dwell 1.
        int motes = 1 + Mth.m_14143_(dwell * 4);
        level.m_8767_(ShadowFx.dust(FallFx.blend(VERDIGRIS, READING, dwell), 1.1F),
                above.f_82479_, above.f_82480_, above.f_82481_,
                motes, 0.45D, 0.9D, 0.45D, 0.01D);
    }

    /** Two patina rings on the ground, at half and full {@code reach}. */
    public static void levelling(ServerLevel level, Vec3 at, double reach) {
        DustParticleOptions lifted = ShadowFx.dust(PATINA, 1.7F);
        for (int ring = 1; ring <= 2; ring++) {
            // Ring 1 sits at half reach and ring 2 at full reach, each at about nine points per
            // block of radius.
            double spread = reach * ring / 2.0D;
            int arc = Math.max(12, Mth.m_14165_(spread * 9.0D));
            for (int i = 0; i < arc; i++) {
                double turn = 2 * Math.PI * i / arc + ring * 0.6D;
                level.m_8767_(lifted,
                        at.f_82479_ + Math.cos(turn) * spread, at.f_82480_ + 0.2D,
                        at.f_82481_ + Math.sin(turn) * spread, 1, 0D, 0D, 0D, 0D);
            }
        }
    }

    /** A column rising from the feet: a reading-green core with verdigris rings every so often up its height. */
    public static void column(ServerLevel level, Vec3 feet, double height) {
        DustParticleOptions core = ShadowFx.dust(READING, 2.0F);
        DustParticleOptions edge = ShadowFx.dust(VERDIGRIS, 1.4F);
        // A height of 0 gives zero spines, yet the loop still emits one particle at the feet; the
        // max below avoids dividing by zero.
        int spines = Mth.m_14165_(height * 1.5D);
        for (int i = 0; i <= spines; i++) {
            double rise = i / (double) Math.max(1, spines);
            double y = feet.f_82480_ + height * rise;
            level.m_8767_(core, feet.f_82479_, y, feet.f_82481_, 1, 0.12D, 0.2D, 0.12D, 0D);
            // Rings fall on about every tenth spine; below ten spines the step is one, so every
            // spine gets a ring.
            if (i % Math.max(1, spines / 10) == 0) {
                for (int side = 0; side < 6; side++) {
                    double turn = 2 * Math.PI * side / 6D + rise * 3.0D;
                    level.m_8767_(edge,
                            feet.f_82479_ + Math.cos(turn) * 0.9D, y, feet.f_82481_ + Math.sin(turn) * 0.9D,
                            1, 0D, 0D, 0D, 0D);
                }
            }
        }
    }

    /** A hit: a small bone-coloured burst. */
    public static void struck(ServerLevel level, Vec3 at) {
        level.m_8767_(ShadowFx.dust(BONE, 1.3F), at.f_82479_, at.f_82480_, at.f_82481_, 8, 0.2D, 0.2D, 0.2D, 0.06D);
        level.m_8767_(ParticleTypes.f_123797_, at.f_82479_, at.f_82480_, at.f_82481_, 3, 0.1D, 0.1D, 0.1D, 0.05D);
    }

    private CountFx() {
    }
}
