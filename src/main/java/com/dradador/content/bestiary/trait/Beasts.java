package com.dradador.content.bestiary.trait;

import com.dradador.content.bestiary.Beastie;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Shared stage work for the default {@link Beastie Beasties}.
 *
 * <p>The particle helpers resolve the entity's level <em>at call time</em> and
 * guard for {@link ServerLevel}, so on a client-side mob instance they do
 * nothing rather than crashing.  Radius-based search takes an explicit cap so
 * no helper can turn into an unbounded scan.
 */
public final class Beasts
{
    /** Default cap for radius searches. */
    public static final int MAX_SEARCH = 8;

    /** A puff of particles around the mob — arrivals, departures, charges. */
    public static void puff(Beastie self, ParticleOptions particle, int count, double spread)
    {
        Mob m = self.mob();
        // Particle spawning goes through the server so every nearby client sees it; a client-side
        // mob has no ServerLevel and returns here.
        if (!(m.m_9236_() instanceof ServerLevel sl)) {
            return;
        }
        // Centred at 60% of the mob's height, e.g. y + 1.2 for a mob 2 blocks tall, so the puff
        // sits around the body rather than at the feet.
        sl.m_8767_(particle, m.m_20185_(), m.m_20186_() + m.m_20206_() * 0.6, m.m_20189_(),
                count, spread, spread, spread, 0.01);
    }

    /** A small puff just above a block. */
    public static void puffAt(Level level, BlockPos at, ParticleOptions particle, int count)
    {
        if (!(level instanceof ServerLevel sl)) {
            return;
        }
        // Centre of the block, just above its top face; the y spread of 0.1 stays much smaller
        // than the 0.3 horizontal spread so the puff hugs the surface.
        sl.m_8767_(particle, at.m_123341_() + 0.5, at.m_123342_() + 1.05, at.m_123343_() + 0.5,
                count, 0.3, 0.1, 0.3, 0.01);
    }

    /** A thin line of particles from the mob to a point — a beam drawn in the air. */
    public static void thread(Beastie self, Vec3 to, ParticleOptions particle, int steps)
    {
        Mob m = self.mob();
        if (!(m.m_9236_() instanceof ServerLevel sl)) {
            return;
        }
        var from = m.m_146892_();
        // Starting at 1 leaves out the eye position itself and puts the last particle exactly on
        // the target. A steps value of zero or less spawns nothing and never divides by zero.
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.m_165921_(to, (double) i / steps);
            sl.m_8767_(particle, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    /** Plays a sound at the mob's position. */
    public static void say(Beastie self, SoundEvent sound, float volume, float pitch)
    {
        Mob m = self.mob();
        // The null player means the sound reaches every nearby player, the mob's own side
        // included.
        m.m_9236_().m_6263_(null, m.m_20185_(), m.m_20186_(), m.m_20189_(), sound,
                SoundSource.NEUTRAL, volume, pitch);
    }

    /** Nearest block matching the predicate within the cap, or null. */
    @Nullable
    public static BlockPos nearest(Level level, BlockPos from, int radius,
                                   Predicate<BlockState> match)
    {
        // Clamped so a caller's radius can never go past MAX_SEARCH; at the cap the cube is 17 ×
        // 17 × 17 = 4913 positions.
        int r = Math.min(radius, MAX_SEARCH);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockPos best = null;
        int bestDist = Integer.MAX_VALUE;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Squared Euclidean distance, so the search area is a cube while ranking is by
                    // a sphere. Ties keep the first position found, the one with the lowest dx,
                    // then dy, then dz.
                    int d = dx * dx + dy * dy + dz * dz;
                    // Skips any position no closer than the current best before its block state is
                    // read, so once a match is near, most lookups are avoided.
                    if (d >= bestDist) {
                        continue;
                    }
                    cursor.m_122178_(from.m_123341_() + dx, from.m_123342_() + dy, from.m_123343_() + dz);
                    // Unloaded chunks count as no match, so the search never forces a chunk to
                    // load.
                    if (level.m_46749_(cursor) && match.test(level.m_8055_(cursor))) {
                        // The cursor is reused on every step, so the match has to be copied to an
                        // immutable position before it is kept.
                        best = cursor.m_7949_();
                        bestDist = d;
                    }
                }
            }
        }
        return best;
    }

    /** A horizontal neighbour of a block that is open air resting on something. */
    @Nullable
    public static BlockPos freeNeighbour(Level level, BlockPos around)
    {
        // Checked in the fixed horizontal order, and the first fit wins, so the result is the same
        // each time for the same world.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos at = around.m_121945_(dir);
            if (level.m_8055_(at).m_60795_()
                    && !level.m_8055_(at.m_7495_()).m_60795_()) {
                return at;
            }
        }
        return null;
    }

    /** True on every {@code period}-th tick of the mob's life (simple stagger). */
    public static boolean beat(Beastie self, int period)
    {
        Mob m = self.mob();
        // Adding the entity id spreads mobs sharing a period across different ticks. The period
        // must be positive: zero throws and a negative one matches only exact multiples.
        return (m.f_19797_ + m.m_19879_()) % period == 0;
    }

    private Beasts()
    {
    }
}
