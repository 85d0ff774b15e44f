package com.dradador.content.shadow;

import com.dradador.registry.ModParticles;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Shared target selection, particle and sound helpers for the shadow abilities, so their
 * effects read as one family.
 */
public final class ShadowFx {

    /** The cloth's own colour. */
    public static final int CLOTH_COLOUR = 0x2A2233;

    // ---------------------------------------------------------------- target selection

    /**
     * Every living creature inside a cone along the source's look direction, nearest first.
     *
     * <p>{@code throughWalls} skips the line-of-sight check.
     */
    public static List<LivingEntity> cone(Level level, LivingEntity source, double range, double halfAngleDegrees, boolean throughWalls) {
        Vec3 origin = source.m_146892_();
        Vec3 look = source.m_20154_().m_82541_();
        double cosLimit = Math.cos(Math.toRadians(halfAngleDegrees));

        // The box is padded by one block beyond range because the distance is measured to a
        // target's box centre, not its corner.
        AABB box = new AABB(origin, origin).m_82400_(range + 1.0);
        List<LivingEntity> hits = new ArrayList<>();
        for (Entity entity : level.m_6249_(source, box, e -> e instanceof LivingEntity && e.m_6084_())) {
            LivingEntity living = (LivingEntity) entity;
            Vec3 toTarget = living.m_20191_().m_82399_().m_82546_(origin);
            double distance = toTarget.m_82553_();
            // The small lower bound skips targets sitting right at the origin, where dividing by
            // the distance to normalise would blow up.
            if (distance > range || distance < 1.0E-4) continue;

            // Dot product of two unit vectors: with halfAngle 30 the limit is cos 30° ≈ 0.866, so
            // anything more than 30° off the look direction is dropped.
            if (look.m_82526_(toTarget.m_82490_(1.0 / distance)) < cosLimit) continue;
            if (!throughWalls && !source.m_142582_(living)) continue;
            hits.add(living);
        }
        // Sorting by squared distance from the source's position, not from its eyes, still gives
        // nearest first.
        hits.sort(Comparator.comparingDouble(source::m_20280_));
        return hits;
    }

    /** Everything within {@code radius} of the bearer, nearest first, never the bearer himself. */
    public static List<LivingEntity> around(ServerLevel level, LivingEntity centre, double radius) {
        List<LivingEntity> hits = new ArrayList<>(level.m_6443_(LivingEntity.class,
                centre.m_20191_().m_82400_(radius), e -> e != centre && e.m_6084_()));
        hits.sort(Comparator.comparingDouble(centre::m_20280_));
        return hits;
    }

    // ---------------------------------------------------------------- the cut

    /** A crescent of dust and slash particles, fanning along the source's facing. */
    public static void arc(ServerLevel level, LivingEntity source, int colour, double range, double halfAngleDegrees) {
        Vec3 origin = source.m_146892_().m_82520_(0, -0.25, 0);
        Vec3 look = source.m_20154_();
        // atan2(z, x) gives the yaw in the same angle space as cos giving x and sin giving z
        // below, so the arc centres on the facing direction.
        double baseYaw = Math.atan2(look.f_82481_, look.f_82479_);
        double radius = range * 0.55;

        DustParticleOptions dust = dust(colour, 1.4f);
        int steps = 15;
        for (int i = 0; i <= steps; i++) {
            double t = i / (double) steps;
            // Sixteen points, from t = 0 to 1 inclusive, sweep from -halfAngle to +halfAngle.
            double angle = baseYaw + Math.toRadians(-halfAngleDegrees + (2 * halfAngleDegrees) * t);
            double lift = Math.sin(t * Math.PI) * 0.45;

            double x = origin.f_82479_ + Math.cos(angle) * radius;
            double z = origin.f_82481_ + Math.sin(angle) * radius;
            // look.y times radius tilts the crescent up or down with the pitch; the sine lift
            // peaks at 0.45 in the middle of the arc.
            double y = origin.f_82480_ + lift - 0.2 + look.f_82480_ * radius;

            level.m_8767_(dust, x, y, z, 2, 0.06, 0.06, 0.06, 0);
            // Slash particles appear at i = 0, 4, 8 and 12, so the last point at 15 gets dust
            // only.
            if (i % 4 == 0) {
                level.m_8767_(ModParticles.SHADOW_SLASH.get(), x, y, z, 1, 0, 0, 0, 0);
            }
        }
    }

    // ---------------------------------------------------------------- the thread

    /** A line of shadow-thread particles between two points, {@code perBlock} per block. */
    public static void thread(ServerLevel level, Vec3 from, Vec3 to, int perBlock) {
        Vec3 delta = to.m_82546_(from);
        // At least 2 steps, so even points that coincide still get 3 particles; 4 blocks at 3 per
        // block gives 12 steps and 13 particles.
        int steps = Math.max(2, (int) (delta.m_82553_() * perBlock));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(delta.m_82490_(i / (double) steps));
            level.m_8767_(ModParticles.SHADOW_THREAD.get(),
                    point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.01, 0.01, 0.01, 0);
        }
    }

    /** {@link #thread}, but as a row of dust in a chosen colour. */
    public static void thread(ServerLevel level, Vec3 from, Vec3 to, int perBlock, int colour) {
        Vec3 delta = to.m_82546_(from);
        int steps = Math.max(2, (int) (delta.m_82553_() * perBlock));
        DustParticleOptions dust = dust(colour, 0.9f);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(delta.m_82490_(i / (double) steps));
            level.m_8767_(dust, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    /** A burst of thread particles at a point rather than along a line. */
    public static void threadBurst(ServerLevel level, Vec3 at, int count, double spread) {
        level.m_8767_(ModParticles.SHADOW_THREAD.get(),
                at.f_82479_, at.f_82480_, at.f_82481_, count, spread, spread, spread, 0.02);
    }

    // ---------------------------------------------------------------- ambience

    /** Drifting motes over a place. */
    public static void motes(ServerLevel level, Vec3 at, int count, double spread) {
        level.m_8767_(ModParticles.SHADOW_MOTE.get(),
                at.f_82479_, at.f_82480_, at.f_82481_, count, spread, spread, spread, 0.01);
    }

    /** A flat ring of particles around {@code centre}. */
    public static void ring(ServerLevel level, Vec3 centre, double radius, ParticleOptions particle, int points) {
        for (int i = 0; i < points; i++) {
            // Points are spaced evenly and the full circle is exclusive of 2π, so no two points
            // overlap; points must be above 0.
            double angle = Math.PI * 2 * i / points;
            level.m_8767_(particle,
                    centre.f_82479_ + Math.cos(angle) * radius, centre.f_82480_ + 0.1, centre.f_82481_ + Math.sin(angle) * radius,
                    1, 0, 0, 0, 0);
        }
    }

    /** A ring of coloured dust. */
    public static void ring(ServerLevel level, Vec3 centre, double radius, int colour, int points) {
        ring(level, centre, radius, dust(colour, 1.6f), points);
    }

    // ---------------------------------------------------------------- helpers

    public static DustParticleOptions dust(int colour, float scale) {
        // The colour is packed as 0xRRGGBB, and any alpha byte is ignored.
        return new DustParticleOptions(new Vector3f(
                ((colour >> 16) & 0xFF) / 255.0f,
                ((colour >> 8) & 0xFF) / 255.0f,
                (colour & 0xFF) / 255.0f), scale);
    }

    /** Dust in the cloth's own colour. */
    public static DustParticleOptions clothDust(float scale) {
        return dust(CLOTH_COLOUR, scale);
    }

    /** A sound at a position; with no source player, everyone nearby hears it. */
    public static void sound(Level level, Vec3 at, SoundEvent event, float volume, float pitch) {
        // A null player means the sound is sent to every player in range, the caller included.
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, event, SoundSource.PLAYERS, volume, pitch);
    }

    /** {@link #sound} from the entity's own position. */
    public static void sound(Entity at, SoundEvent event, float volume, float pitch) {
        at.m_9236_().m_6263_(null, at.m_20185_(), at.m_20186_(), at.m_20189_(), event, SoundSource.PLAYERS, volume, pitch);
    }

    private ShadowFx() {}
}
