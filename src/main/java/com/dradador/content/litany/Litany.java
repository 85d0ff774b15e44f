package com.dradador.content.litany;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.Vec3;

/**
 * The Litany of Names: shared tuning values and the checks for where a read may happen and where the
 * risen stand.
 */
public final class Litany {

    public static final int NAMES_AT_START = 13;

    public static final int NAMES_PER_EXTRA_PLAYER = 2;

    public static final int NAMES_PER_DIG = 3;

    public static final int MAX_NAMES = 26;

    public static final int RECITATION = 40;

    public static final int DIGGING = 64;

    public static final int STAGGER = 60;

    public static final float BLOT_DAMAGE = 26.0F;

    public static final int READ_COOLDOWN_LONG = 130;

    public static final int READ_COOLDOWN_SHORT = 55;

    public static final int STANDING_LIMIT = 6;

    /** Highest Y a read may happen at. */
    public static final int DEEPEST_Y = 0;

    /** Horizontal reach of the open space a read needs, each way. */
    public static final int ROOM = 2;

    /** Height of the open space a read needs. */
    public static final int HEADROOM = 5;

    public static boolean canReadAt(ServerLevel level, BlockPos at) {
        // Any Y above 0 is refused; Y equal to 0 is still allowed.
        if (at.m_123342_() > DEEPEST_Y) return false;
        // readFailure repeats these checks in the same order, so keep the two methods matched.
        if (level.m_45527_(at)) return false;
        return hasRoom(level, at);
    }

    /** The space a single read needs: a 5×6×5 box with no collision shapes inside it. */
    public static boolean hasRoom(LevelReader level, BlockPos at) {
        // dy runs 0 to 5 (six layers) and dx, dz run -2 to 2, so 150 positions are checked,
        // including the one at the given position.
        for (int dy = 0; dy <= HEADROOM; dy++) {
            for (int dx = -ROOM; dx <= ROOM; dx++) {
                for (int dz = -ROOM; dz <= ROOM; dz++) {
                    var p = at.m_7918_(dx, dy, dz);
                    if (!level.m_8055_(p).m_60812_(level, p).m_83281_()) return false;
                }
            }
        }
        return true;
    }

    /** The translation key saying why a read cannot happen here. */
    public static String readFailure(ServerLevel level, BlockPos at) {
        if (at.m_123342_() > DEEPEST_Y) return "message.dradador.obit.too_shallow";
        if (level.m_45527_(at)) return "message.dradador.obit.open_sky";
        return "message.dradador.obit.no_room";
    }

    /**
     * Where the dead stand after a read: somewhere on the line between the reader and the target,
     * jittered sideways, on ground with two blocks of clearance. Falls back to the reader's position
     * when no such ground is found.
     */
    public static Vec3 risingSpot(ServerLevel level, Entity reader, LivingEntity at, double spread) {
        Vec3 me = reader.m_20182_();
        Vec3 toThem = at.m_20182_().m_82546_(me);
        // Tries f = 0.66, 0.54, 0.42, 0.30, 0.18, moving from near the target back toward the
        // reader. 0.06 ends the loop.
        for (double f = 0.66; f > 0.12; f -= 0.12) {
            Vec3 want = me.m_82549_(toThem.m_82490_(f))
                .m_82520_((level.f_46441_.m_188500_() - 0.5) * spread, 0.0, (level.f_46441_.m_188500_() - 0.5) * spread);
            BlockPos ground = ground(level, BlockPos.m_274446_(want));
            // The jittered X and Z are kept rather than snapped to the block centre; Y sits on top
            // of the found block.
            if (ground != null) return new Vec3(want.f_82479_, ground.m_123342_() + 1.0, want.f_82481_);
        }
        // This fallback may be in the air or inside blocks; no ground check is made for it.
        return me;
    }

    /**
     * The first solid block from one above down to four below, if the two blocks over it are open;
     * otherwise null.
     */
    private static BlockPos ground(ServerLevel level, BlockPos near) {
        // The first block with a collision shape decides the result. If its two blocks above are
        // not clear, the answer is null rather than a search further down.
        for (int dy = 1; dy >= -4; dy--) {
            BlockPos p = near.m_7918_(0, dy, 0);
            if (level.m_8055_(p).m_60812_(level, p).m_83281_()) continue;
            BlockPos head = p.m_7494_();
            if (level.m_8055_(head).m_60812_(level, head).m_83281_()
                && level.m_8055_(head.m_7494_()).m_60812_(level, head.m_7494_()).m_83281_()) return p;
            return null;
        }
        return null;
    }

    private Litany() {}
}
