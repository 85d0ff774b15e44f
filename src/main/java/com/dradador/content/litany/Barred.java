package com.dradador.content.litany;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * Areas in which an entity type is barred, each tied to a dimension, a centre and the game time it
 * runs out at.
 *
 * <p>A pure server-memory registry. Nothing is saved; expired bars are swept out whenever the list is
 * touched.</p>
 */
public final class Barred {

    /** How near a bar's centre a spot must be to count as barred. */
    public static final double RADIUS = 64.0;

    private record Bar(ResourceKey<Level> dimension, EntityType<?> type, Vec3 centre, long until) {}

    /**
     * Static and unsynchronised, so every level shares this one list. It is only read and changed
     * here, and is lost when the server stops.
     */
    private static final List<Bar> BARS = new ArrayList<>();

    /** Lay a bar: {@code ticks} of keeping, centred at {@code centre}. */
    public static void add(ServerLevel level, EntityType<?> type, Vec3 centre, int ticks) {
        var now = level.m_46467_();
        // Sweep first, so that only live bars can be replaced and expired ones never pile up.
        sweep(now);
        // a new bar replaces any bar of the same type already within range of it
        BARS.removeIf(b -> b.type == type && b.dimension == level.m_46472_()
            && b.centre.m_82557_(centre) < RADIUS * RADIUS);
        BARS.add(new Bar(level.m_46472_(), type, centre, now + ticks));
    }

    /** Is this kind kept out of this spot right now? */
    public static boolean isBarred(LevelAccessor levelAccessor, EntityType<?> type, double x, double y, double z) {
        // An empty list needs no sweep. A level that is not a ServerLevel is never barred.
        if (BARS.isEmpty() || !(levelAccessor instanceof ServerLevel level)) return false;
        var now = level.m_46467_();
        sweep(now);
        for (var b : BARS) {
            if (b.type != type || b.dimension != level.m_46472_()) continue;
            double dx = b.centre.f_82479_ - x, dy = b.centre.f_82480_ - y, dz = b.centre.f_82481_ - z;
            // Squared distances avoid a square root. The area is a sphere that includes Y, not a
            // column.
            if (dx * dx + dy * dy + dz * dz < RADIUS * RADIUS) return true;
        }
        return false;
    }

    /** How many bars are currently held. */
    public static int standing() {
        return BARS.size();
    }

    private static void sweep(long now) {
        // A bar whose until equals now has already run out, so ticks of 0 or less lays a bar that
        // is gone on the next touch.
        BARS.removeIf(b -> b.until <= now);
    }

    private Barred() {}
}
