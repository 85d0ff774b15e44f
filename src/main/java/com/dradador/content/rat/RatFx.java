package com.dradador.content.rat;

import com.dradador.content.shadow.ShadowFx;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The rats' particles.
 */
public final class RatFx {
    /** Murrain. */
    public static final int ROT = 0x6C8C31;
    public static final int ROT_HOT = 0xC6EE6A;
    public static final int SKIN = 0xA17E78;
    public static final int BONE = 0xD2C6A4;

    private RatFx() {}

    /** A clawed step. */
    public static void trail(ServerLevel level, Vec3 at) {
        DustParticleOptions body = ShadowFx.dust(ROT, 0.7f);
        level.m_8767_(body, at.f_82479_, at.f_82480_ + 0.15, at.f_82481_, 2, 0.12, 0.05, 0.12, 0.0);
    }

    /** A seep of rot around a point. */
    public static void seep(ServerLevel level, Vec3 at, double radius, int stacks) {
        DustParticleOptions body = ShadowFx.dust(ROT, 1.1f);
        level.m_8767_(body, at.f_82479_, at.f_82480_, at.f_82481_, stacks, radius, radius * 0.5, radius, 0.0);
    }

    /** A cloud breathed along a direction. */
    public static void breath(ServerLevel level, Vec3 from, Vec3 dir, double range) {
        DustParticleOptions body = ShadowFx.dust(ROT, 1.6f);
        DustParticleOptions hot = ShadowFx.dust(ROT_HOT, 1.0f);
        // Four puffs per block of range; a range under 0.25 gives no steps and no puffs.
        int steps = (int) (range * 4);
        for (int i = 1; i <= steps; i++) {
            // Starts at i = 1, so the first puff sits a quarter block out from the mouth and the
            // last lands exactly at range.
            double t = range * i / steps;
            /* It opens as it travels. */
            double spread = 0.15 + t * 0.18;
            Vec3 at = from.m_82549_(dir.m_82490_(t));
            // Every third puff uses the hot colour.
            level.m_8767_(i % 3 == 0 ? hot : body, at.f_82479_, at.f_82480_, at.f_82481_, 2, spread, spread, spread, 0.01);
        }
    }

    /**
     * Burrowing in, or up: dirt from the floor and a puff of rot.
     */
    public static void burrowMark(ServerLevel level, Vec3 at, BlockState floor) {
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, floor),
                at.f_82479_, at.f_82480_ + 0.1, at.f_82481_, 12, 0.25, 0.02, 0.25, 0.06);
        level.m_8767_(ShadowFx.dust(ROT, 1.0f), at.f_82479_, at.f_82480_ + 0.2, at.f_82481_, 4, 0.2, 0.05, 0.2, 0.0);
    }

    /** A rat going or coming. */
    public static void dig(ServerLevel level, Vec3 at, BlockState floor, int count) {
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, floor),
                at.f_82479_, at.f_82480_ + 0.2, at.f_82481_, count, 0.4, 0.25, 0.4, 0.22);
    }

    /** A turning, wavy ring. */
    public static void sweep(ServerLevel level, Vec3 centre, double radius, float spin) {
        DustParticleOptions body = ShadowFx.dust(SKIN, 1.3f);
        int points = 40;
        for (int i = 0; i < points; i++) {
            double a = Math.PI * 2 * i / points + spin;
            // The sine of 3a makes the ring rise and fall three times per turn.
            level.m_8767_(body, centre.f_82479_ + Math.cos(a) * radius, centre.f_82480_ + 0.35 + Math.sin(a * 3) * 0.15,
                    centre.f_82481_ + Math.sin(a) * radius, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /**
     * A rat coming home: a line of dust from where it was to where it rejoins.
     */
    public static void rejoin(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 step = to.m_82546_(from);
        // Three points per block, at least 3; the loop runs to points inclusive so both ends get
        // dust.
        int points = Math.max(3, (int) (step.m_82553_() * 3));
        DustParticleOptions body = ShadowFx.dust(ROT_HOT, 1.0f);
        for (int i = 0; i <= points; i++) {
            // A zero-length line puts all the points on from.
            Vec3 at = from.m_82549_(step.m_82490_(i / (double) points));
            level.m_8767_(body, at.f_82479_, at.f_82480_, at.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /** The burst. */
    public static void scatter(ServerLevel level, Vec3 at, int stacks) {
        level.m_8767_(ShadowFx.dust(ROT, 1.8f), at.f_82479_, at.f_82480_ + 0.8, at.f_82481_, stacks, 0.6, 0.6, 0.6, 0.18);
        // Integer halving: a stack count of 1 gives no smoke.
        level.m_8767_(ParticleTypes.f_123762_, at.f_82479_, at.f_82480_ + 0.4, at.f_82481_, stacks / 2, 0.8, 0.2, 0.8, 0.05);
    }

    /**
     * A spinning ring that grows wider, higher and fuller as {@code intensity} rises.
     */
    public static void smell(ServerLevel level, Vec3 at, float intensity) {
        DustParticleOptions body = ShadowFx.dust(ROT, 1.2f);
        // Intensity 0 gives 3 arms, intensity 1 gives 8.
        int arms = 3 + Math.round(intensity * 5);
        for (int i = 0; i < arms; i++) {
            double a = Math.PI * 2 * i / arms + intensity * 6.0;
            double reach = 0.4 + intensity * 1.6;
            level.m_8767_(body, at.f_82479_ + Math.cos(a) * reach, at.f_82480_ + 0.25 + intensity * 0.8,
                    at.f_82481_ + Math.sin(a) * reach, 1, 0.02, 0.06, 0.02, 0.02);
        }
    }

    /** The Rat Crown, falling. */
    public static void crownFall(ServerLevel level, Vec3 at) {
        level.m_8767_(ShadowFx.dust(BONE, 1.6f), at.f_82479_, at.f_82480_, at.f_82481_, 24, 0.5, 0.4, 0.5, 0.08);
    }

    /** What a point stands on. Falls back to the block under it when that is air. */
    public static BlockState floorAt(ServerLevel level, Vec3 at) {
        // Samples 0.2 below the point, so a point resting on a block's top reads that block.
        BlockPos below = BlockPos.m_274561_(at.f_82479_, at.f_82480_ - 0.2, at.f_82481_);
        BlockState state = level.m_8055_(below);
        // Looks only one block further down; a deeper gap still returns air.
        return state.m_60795_() ? level.m_8055_(below.m_7495_()) : state;
    }
}
