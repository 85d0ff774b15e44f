/*
 * Maps each Spear constant to its flight particles, landing burst and impact sound. streak draws
 * one tick of trail from a position, motion and age, adding a glint now and then. land sends
 * particle bursts through the server level, using ring for circles, and thud plays the sound.
 * trail, glint and thud use switch expressions, which the compiler requires to cover every
 * constant, while land is a switch statement that does nothing for a constant it lacks.
 */
package com.dradador.content.spear;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Particle and sound effects for spears.
 */
public final class SpearFx {

    /** Trail particles drawn per streak call. */
    private static final int TRAIL_STEPS = 4;

    private SpearFx() {
    }

    /** Particle used along the flight path, one per spear. */
    public static ParticleOptions trail(Spear spear) {
        // Adding a Spear constant without a case here is a compile error, since this switch
        // expression has no default.
        return switch (spear) {
            case CACTUS -> ParticleTypes.f_123749_;
            case NEEDLE -> ParticleTypes.f_123797_;
            case CORAL -> ParticleTypes.f_123795_;
            case FROST -> ParticleTypes.f_175821_;
            case CINDER -> ParticleTypes.f_123744_;
        };
    }

    /** Particle shown at the spear's position every third tick. */
    public static ParticleOptions glint(Spear spear) {
        return switch (spear) {
            case CACTUS -> ParticleTypes.f_123748_;
            case NEEDLE -> ParticleTypes.f_123808_;
            case CORAL -> ParticleTypes.f_123776_;
            case FROST -> ParticleTypes.f_123810_;
            case CINDER -> ParticleTypes.f_123756_;
        };
    }

    /** Draws one tick of the trail, stepping back from the position along the motion vector. */
    public static void streak(Level level, Spear spear, Vec3 at, Vec3 motion, int age) {
        for (int i = 0; i < TRAIL_STEPS; i++) {
            // back takes 0, 0.25, 0.5 and 0.75, so the particles run from the current position
            // back three quarters of one tick's motion; e.g. motion (0,0,2) places them 0, 0.5, 1
            // and 1.5 blocks behind.
            double back = i / (double) TRAIL_STEPS;
            double x = at.f_82479_ - motion.f_82479_ * back;
            double y = at.f_82480_ - motion.f_82480_ * back;
            double z = at.f_82481_ - motion.f_82481_ * back;

            // Small random spread on each trail particle.
            double jitter = 0.04D;
            // Each axis offset is (random - 0.5) * 0.04, which stays within ±0.02 blocks; the
            // particles get zero velocity.
            level.m_7106_(trail(spear),
                    x + (level.f_46441_.m_188500_() - 0.5D) * jitter,
                    y + (level.f_46441_.m_188500_() - 0.5D) * jitter,
                    z + (level.f_46441_.m_188500_() - 0.5D) * jitter,
                    0.0D, 0.0D, 0.0D);
        }

        // Ages 0, 3, 6 and so on add one glint at the exact position, with no jitter.
        if (age % 3 == 0) {
            level.m_7106_(glint(spear), at.f_82479_, at.f_82480_, at.f_82481_, 0.0D, 0.0D, 0.0D);
        }
    }

    /** The landing burst, different for each spear. */
    public static void land(ServerLevel level, Spear spear, Vec3 at, Vec3 heading, ItemStack stack) {
        // A switch statement, not an expression, so a Spear constant with no case here compiles
        // but shows no landing burst.
        switch (spear) {
            case CACTUS -> {
                ring(level, ParticleTypes.f_123749_, at, 0.9D, 18);
                // The item particle is built from the passed stack, so this burst depends on which
                // stack is given.
                level.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, stack),
                        at.f_82479_, at.f_82480_, at.f_82481_, 8, 0.2D, 0.2D, 0.2D, 0.12D);
                level.m_8767_(ParticleTypes.f_123748_, at.f_82479_, at.f_82480_ + 0.2D, at.f_82481_,
                        6, 0.3D, 0.3D, 0.3D, 0.0D);
            }
            case NEEDLE -> {
                // Falls back to one block straight up when the heading is nearly zero (squared
                // length below 1.0E-4), since it cannot be normalised to a direction; otherwise it
                // is a point 0.35 blocks back along the heading, e.g. heading (0,0,4) gives
                // (0,0,-0.35).
                Vec3 back = heading.m_82556_() < 1.0E-4D
                        ? new Vec3(0, 1, 0)
                        : heading.m_82541_().m_82490_(-0.35D);
                level.m_8767_(ParticleTypes.f_123797_, at.f_82479_, at.f_82480_, at.f_82481_,
                        24, 0.15D, 0.15D, 0.15D, 0.35D);
                level.m_8767_(ParticleTypes.f_123808_, at.f_82479_ + back.f_82479_, at.f_82480_ + back.f_82480_,
                        at.f_82481_ + back.f_82481_, 10, 0.2D, 0.2D, 0.2D, 0.1D);
            }
            case CORAL -> {
                ring(level, ParticleTypes.f_123772_, at, 0.8D, 16);
                level.m_8767_(ParticleTypes.f_123769_, at.f_82479_, at.f_82480_ + 0.1D, at.f_82481_,
                        20, 0.3D, 0.1D, 0.3D, 0.15D);
                level.m_8767_(ParticleTypes.f_123776_, at.f_82479_, at.f_82480_, at.f_82481_,
                        6, 0.25D, 0.25D, 0.25D, 0.0D);
            }
            case FROST -> {
                ring(level, ParticleTypes.f_175821_, at, 1.6D, 28);
                level.m_8767_(ParticleTypes.f_123810_, at.f_82479_, at.f_82480_ + 0.3D, at.f_82481_,
                        8, 0.1D, 0.3D, 0.1D, 0.02D);
                level.m_8767_(ParticleTypes.f_123754_, at.f_82479_, at.f_82480_, at.f_82481_,
                        14, 0.3D, 0.2D, 0.3D, 0.1D);
            }
            case CINDER -> {
                level.m_8767_(ParticleTypes.f_123744_, at.f_82479_, at.f_82480_, at.f_82481_,
                        20, 0.15D, 0.35D, 0.15D, 0.03D);
                level.m_8767_(ParticleTypes.f_123756_, at.f_82479_, at.f_82480_, at.f_82481_,
                        6, 0.15D, 0.15D, 0.15D, 0.0D);
                level.m_8767_(ParticleTypes.f_123755_, at.f_82479_, at.f_82480_ + 0.6D, at.f_82481_,
                        10, 0.15D, 0.4D, 0.15D, 0.01D);
            }
        }
    }

    /**
     * Places count single particles evenly around a horizontal circle 0.05 above at, at angle
     * 2πi/count; with count 16 they sit 22.5 degrees apart, and a count of zero draws nothing.
     */
    private static void ring(ServerLevel level, ParticleOptions particle, Vec3 at,
            double radius, int count) {
        for (int i = 0; i < count; i++) {
            double angle = Math.PI * 2.0D * i / count;
            level.m_8767_(particle, at.f_82479_ + Math.cos(angle) * radius, at.f_82480_ + 0.05D,
                    at.f_82481_ + Math.sin(angle) * radius, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /** Plays the spear's impact sound at the given position. */
    public static void thud(Level level, Spear spear, Vec3 at) {
        // Sound and pitch come from two parallel switches, so a new constant needs a case in both.
        SoundEvent sound = switch (spear) {
            case CACTUS -> SoundEvents.f_11988_;
            case NEEDLE -> SoundEvents.f_12515_;
            case CORAL -> SoundEvents.f_11825_;
            case FROST -> SoundEvents.f_11986_;
            case CINDER -> SoundEvents.f_11937_;
        };
        float pitch = switch (spear) {
            case CACTUS -> 1.4F;
            case NEEDLE -> 1.1F;
            case CORAL -> 1.2F;
            case FROST -> 1.5F;
            case CINDER -> 0.9F;
        };
        // The null player argument means no player is left out of hearing the sound; volume is
        // fixed at 0.9 for every spear.
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, sound,
                SoundSource.PLAYERS, 0.9F, pitch);
    }
}
