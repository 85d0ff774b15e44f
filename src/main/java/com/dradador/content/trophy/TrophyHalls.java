package com.dradador.content.trophy;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * The trophy pedestals standing in each dimension and the boons they spread.
 * A pedestal's claim lapses unless it is refreshed within {@link #STALE} ticks.
 */
public final class TrophyHalls {
    public static final int FULL_RADIUS = 13;
    public static final int HALL_SPAN = 16;
    /** Game ticks after which an unrefreshed claim lapses. */
    private static final long STALE = 60;

    /** The boon and radius a pedestal claims, and the game time it was last refreshed. */
    private record Standing(Boon boon, int radius, long seen) {}

    /**
     * Keyed by dimension, then by pedestal position; kept only in memory, so claims must be
     * refreshed after each load.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Standing>> STANDING = new HashMap<>();

    private TrophyHalls() {}

    /** The pedestal stands and answers; its hall speaks {@code boon} across {@code radius} blocks. */
    public static void refresh(ServerLevel level, BlockPos pos, Boon boon, int radius) {
        STANDING.computeIfAbsent(level.m_46472_(), key -> new HashMap<>())
                .put(pos.m_7949_(), new Standing(boon, radius, level.m_46467_()));
    }

    /** The pedestal is gone; its claim is dropped. */
    public static void forget(ServerLevel level, BlockPos pos) {
        Map<BlockPos, Standing> here = STANDING.get(level.m_46472_());
        if (here != null) {
            // Removes by the given pos; a mutable pos with the same coordinates still matches
            // through equals.
            here.remove(pos);
        }
    }

    /** Does any living pedestal's hall speak {@code boon} over this point? Lapsed claims are dropped. */
    public static boolean reaches(Level level, Boon boon, double x, double y, double z) {
        Map<BlockPos, Standing> here = STANDING.get(level.m_46472_());
        if (here == null || here.isEmpty()) {
            return false;
        }
        long now = level.m_46467_();
        Iterator<Map.Entry<BlockPos, Standing>> walk = here.entrySet().iterator();
        while (walk.hasNext()) {
            Map.Entry<BlockPos, Standing> hall = walk.next();
            Standing stands = hall.getValue();
            // Lapsed claims are pruned here while walking, so a pedestal that stops refreshing
            // stops counting once more than 60 ticks pass.
            if (now - stands.seen() > STALE) {
                walk.remove();
                continue;
            }
            if (stands.boon() != boon) continue;
            BlockPos at = hall.getKey();
            // Reach is a box, not a sphere: radius blocks on x and z and 5 on y from the block
            // centre, matching Boon.around.
            if (Math.abs(x - (at.m_123341_() + 0.5)) <= stands.radius()
                    && Math.abs(z - (at.m_123343_() + 0.5)) <= stands.radius()
                    && Math.abs(y - (at.m_123342_() + 0.5)) <= 5) {
                return true;
            }
        }
        return false;
    }

    /** How many distinct boons have a live pedestal within 16 blocks of {@code pos}. */
    public static int hall(ServerLevel level, BlockPos pos) {
        Map<BlockPos, Standing> here = STANDING.get(level.m_46472_());
        if (here == null) {
            return 0;
        }
        long now = level.m_46467_();
        // A set, so two pedestals with the same boon count once.
        EnumSet<Boon> seen = EnumSet.noneOf(Boon.class);
        for (Map.Entry<BlockPos, Standing> hall : here.entrySet()) {
            Standing stands = hall.getValue();
            // Lapsed entries are skipped but not removed here; only reaches prunes them.
            if (now - stands.seen() > STALE) continue;
            // Compares squared distance, so 16 * 16 = 256 means within 16 blocks of the pedestal
            // block.
            if (hall.getKey().m_123331_(pos) <= HALL_SPAN * HALL_SPAN) {
                seen.add(stands.boon());
            }
        }
        return seen.size();
    }
}
