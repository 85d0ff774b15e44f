package com.dradador.content.litany;

import com.dradador.content.shadow.ShadowFx;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Particle effects for the Litany's rites.
 */
public final class LitanyFx {

    public static final int NAMED = 0x9C7FD8;
    public static final int WRITTEN = 0x4C3F70;
    public static final int WAX = 0xD8CDB4;
    public static final int SLATE = 0x3A3E44;
    public static final int INK = 0x14121C;

    /** Reading held down: a thin spiral column that grows taller with progress. */
    public static void reading(ServerLevel level, Vec3 feet, float progress) {
        double height = 0.4 + progress * 2.6;
        DustParticleOptions column = ShadowFx.dust(NAMED, 1.1F);
        // About four points per block of height, with at least 3. At progress 1 the height is 3.0,
        // giving 12 steps and 13 particles because both ends are drawn.
        int steps = Math.max(3, Mth.m_14165_(height * 4));
        for (int i = 0; i <= steps; i++) {
            double y = height * i / steps;
            double spin = y * 2.2 + progress * 3.0;
            level.m_8767_(column,
                feet.f_82479_ + Math.cos(spin) * 0.18, feet.f_82480_ + y, feet.f_82481_ + Math.sin(spin) * 0.18,
                1, 0, 0, 0, 0);
        }
        // One call in three, on average, adds the wax puff.
        if (level.f_46441_.m_188503_(3) == 0)
            level.m_8767_(ShadowFx.dust(WAX, 0.8F),
                feet.f_82479_, feet.f_82480_ + 0.1, feet.f_82481_, 1, 0.22, 0.06, 0.22, 0.01);
    }

    /** A finished read: a ring overhead and a burst of dust. */
    public static void read(ServerLevel level, Vec3 at) {
        ShadowFx.ring(level, at.m_82520_(0, 1.4, 0), 1.1, NAMED, 18);
        level.m_8767_(ShadowFx.dust(WRITTEN, 1.6F),
            at.f_82479_, at.f_82480_ + 0.6, at.f_82481_, 14, 0.3, 0.5, 0.3, 0.02);
    }

    /** The blot: three widening rings of ink, then a puff of particles. */
    public static void blot(ServerLevel level, Vec3 at) {
        DustParticleOptions pool = ShadowFx.dust(INK, 2.2F);
        for (int ring = 0; ring < 3; ring++) {
            // Radii are 0.35, 0.80 and 1.25, with 10, 16 and 22 points. Each ring sits 0.1 higher
            // and is turned 0.4 rad.
            double r = 0.35 + ring * 0.45;
            int pts = 10 + ring * 6;
            for (int i = 0; i < pts; i++) {
                double a = Math.PI * 2 * i / pts + ring * 0.4;
                level.m_8767_(pool, at.f_82479_ + Math.cos(a) * r, at.f_82480_ + 0.1 * ring,
                    at.f_82481_ + Math.sin(a) * r, 1, 0, 0, 0, 0);
            }
        }
        level.m_8767_(ParticleTypes.f_123765_, at.f_82479_, at.f_82480_, at.f_82481_, 20, 0.4, 0.3, 0.4, 0.05);
        level.m_8767_(ParticleTypes.f_123797_, at.f_82479_, at.f_82480_, at.f_82481_, 8, 0.3, 0.3, 0.3, 0.2);
    }

    /** A grave being worked: a turning ring that widens with progress. */
    public static void grave(ServerLevel level, Vec3 at, float progress) {
        // The ring widens from 0.5 at progress 0 to 1.3 at progress 1 and turns 2 rad over the
        // same span.
        double spread = 0.5 + progress * 0.8;
        int drops = 12;
        for (int i = 0; i < drops; i++) {
            double a = Math.PI * 2 * i / drops + progress * 2.0;
            level.m_8767_(ParticleTypes.f_123762_,
                at.f_82479_ + Math.cos(a) * spread, at.f_82480_ + 0.05, at.f_82481_ + Math.sin(a) * spread, 1, 0.02, 0.02, 0.02, 0.005);
        }
        level.m_8767_(ShadowFx.dust(WRITTEN, 1.3F),
            at.f_82479_, at.f_82480_ + 0.3, at.f_82481_, 3, spread * 0.5, 0.2, spread * 0.5, 0.01);
    }

    /** Something has risen here: a low puff and a ring at the feet. */
    public static void risen(ServerLevel level, Vec3 name) {
        level.m_8767_(ParticleTypes.f_123777_, name.f_82479_, name.f_82480_ + 0.1, name.f_82481_, 14, 0.4, 0.1, 0.4, 0.02);
        ShadowFx.ring(level, name.m_82520_(0, 0.1, 0), 0.9, WRITTEN, 14);
    }

    /** A dotted line from one point to another, with a burst at the end. */
    public static void returned(ServerLevel level, Vec3 you, Vec3 name) {
        DustParticleOptions line = ShadowFx.dust(WAX, 1.0F);
        var run = name.m_82546_(you);
        // About 1.5 points per block, never fewer than 6 segments, so a zero-length run still
        // draws without dividing by zero.
        int steps = Math.max(6, Mth.m_14165_(run.m_82553_() * 1.5));
        for (int i = 0; i <= steps; i++) {
            Vec3 p = you.m_82549_(run.m_82490_(i / (double) steps));
            level.m_8767_(line, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.03, 0.03, 0.03, 0);
        }
        level.m_8767_(ShadowFx.dust(NAMED, 1.4F),
            name.f_82479_, name.f_82480_, name.f_82481_, 6, 0.2, 0.2, 0.2, 0.01);
    }

    /** Five arcs fanning out ahead along {@code facing}, out to {@code r} blocks. */
    public static void dirge(ServerLevel level, Vec3 at, Vec3 facing, double r) {
        DustParticleOptions voice = ShadowFx.dust(WRITTEN, 1.5F);
        for (int band = 0; band < 5; band++) {
            // Bands are spaced evenly from 1 block out to r; with r = 5 they fall at 1, 2, 3, 4
            // and 5.
            double dist = 1.0 + band * (r - 1.0) / 4.0;
            int pts = 7 + band * 3;
            for (int i = 0; i < pts; i++) {
                // pts is at least 7, so pts - 1 is never zero. t runs from -0.5 to 0.5, which fans
                // the arc ±0.75 rad around facing.
                double t = i / (double) (pts - 1) - 0.5;
                double spread = t * 1.5;
                // Rotation happens in the XZ plane only. facing's Y is ignored, and a non-unit
                // facing scales every band's distance.
                double fx = facing.f_82479_ * Math.cos(spread) - facing.f_82481_ * Math.sin(spread);
                double fz = facing.f_82479_ * Math.sin(spread) + facing.f_82481_ * Math.cos(spread);
                level.m_8767_(voice, at.f_82479_ + fx * dist, at.f_82480_ + 0.25, at.f_82481_ + fz * dist, 1, 0, 0, 0, 0);
            }
        }
    }

    /** A rising ring of up to twelve points, one per name. */
    public static void list(ServerLevel level, Vec3 at, int names) {
        // Zero or negative names draws nothing; more than 12 still shows only 12.
        int shown = Math.min(names, 12);
        for (int i = 0; i < shown; i++) {
            double a = Math.PI * 2 * i / Math.max(1, shown);
            level.m_8767_(ShadowFx.dust(WAX, 1.2F),
                at.f_82479_ + Math.cos(a) * 0.75, at.f_82480_ + i * 0.045, at.f_82481_ + Math.sin(a) * 0.75, 1, 0, 0, 0, 0);
        }
    }

    /** Digging: particles ahead at ground level and dust thrown up behind. */
    public static void digging(ServerLevel level, Vec3 forwards, Vec3 feet) {
        level.m_8767_(ParticleTypes.f_175825_,
            forwards.f_82479_, forwards.f_82480_ + 0.2, forwards.f_82481_, 4, 0.3, 0.05, 0.3, 0);
        level.m_8767_(ShadowFx.dust(SLATE, 1.6F),
            feet.f_82479_, feet.f_82480_ + 0.9, feet.f_82481_, 8, 0.2, 0.2, 0.2, 0.08);
    }

    /** A ring that closes in with progress when arriving, and widens with progress otherwise. */
    public static void service(ServerLevel level, Vec3 at, float progress, boolean name) {
        // Both cases span 0.6 to 3.8: arriving shrinks from 3.8 to 0.6, otherwise the ring grows
        // from 0.6 to 3.8.
        double r = name ? 3.2 * (1 - progress) + 0.6 : 0.6 + 3.2 * progress;
        ShadowFx.ring(level, at.m_82520_(0, 0.08, 0), r, name ? NAMED : INK, 26);
        level.m_8767_(ShadowFx.dust(name ? WRITTEN : SLATE, 1.4F),
            at.f_82479_, at.f_82480_ + 1.2, at.f_82481_, 6, 0.5, 0.9, 0.5, 0.02);
    }

    private LitanyFx() {}
}
