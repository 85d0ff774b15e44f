package com.dradador.content.consort;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * A Chord: several mobs bound together under one shared id for a limited
 * time.
 *
 * State is stored on the mob's persistent data, so a Chord survives a
 * chunk unload; a tie that is not renewed lapses once its time runs out.
 */
public final class Chord {

    /** How long a tuned tie holds before it lapses (ticks). */
    public static final int HELD = 600;

    /**
     * Chord tuning uses both keys below; isTuned needs the id and an expiry after now, so removing
     * either ends the tie.
     */
    public static final float SHARE = 0.6f;

    /** The highest max health a mob may have and still be tuned. */
    public static final float GREAT = 100f;

    /** How far the chord carries around the struck mob. */
    public static final double CARRY = 48d;

    private static final String ID = "dradador:Chord";
    private static final String UNTIL = "dradador:ChordUntil";

    /** Tune a mob into the given Chord until {@code now + HELD}. */
    public static void tune(final LivingEntity creature, final UUID chord,
            final long now) {
        final CompoundTag nbt = creature.getPersistentData();
        // Re-tuning overwrites the id and pushes the expiry forward, which is how a tie is
        // renewed.
        nbt.m_128362_(ID, chord);
        nbt.m_128356_(UNTIL, now + HELD);
        // Tuning marks the mob persistent so it is kept on unload while bound; release clears that
        // flag again.
        creature.m_146915_(true);
    }

    /** Whether this mob holds an unbroken tune at {@code now}. */
    public static boolean isTuned(final LivingEntity creature, final long now) {
        final CompoundTag nbt = creature.getPersistentData();
        // A missing expiry reads as zero, so an id without its time counts as lapsed once now is
        // positive.
        return nbt.m_128403_(ID) && nbt.m_128454_(UNTIL) > now;
    }

    /** The Chord this mob belongs to, or {@code null} if it is unbound. */
    public static UUID chordOf(final LivingEntity creature) {
        final CompoundTag nbt = creature.getPersistentData();
        // Returns the stored id even after its time has passed; pair it with isTuned when the tie
        // must still hold.
        return nbt.m_128403_(ID) ? nbt.m_128342_(ID) : null;
    }

    /** Release the mob from its Chord. */
    public static void release(final LivingEntity creature) {
        final CompoundTag nbt = creature.getPersistentData();
        nbt.m_128473_(ID);
        nbt.m_128473_(UNTIL);
        creature.m_146915_(false);
    }

    /** Whether this mob is alive, not a player and weak enough to be tuned. */
    public static boolean tunable(final LivingEntity creature) {
        // Max health at exactly 100 still qualifies.
        return creature.m_6084_() && !(creature instanceof Player)
                && creature.m_21233_() <= GREAT;
    }

    /**
     * The other living mobs still tuned to {@code chord} within range of
     * {@code struck}.
     */
    public static List<LivingEntity> others(final ServerLevel level, final LivingEntity struck,
            final UUID chord, final long now) {
        // The box is the struck mob's bounds grown by 48 blocks on every side, a cube rather than
        // a sphere.
        final AABB around = struck.m_20191_().m_82400_(CARRY);
        // The struck mob is excluded, and mobs with the same id whose time has run out are
        // skipped.
        return level.m_6443_(LivingEntity.class, around,
                e -> e != struck && e.m_6084_() && chord.equals(chordOf(e))
                        && isTuned(e, now));
    }

    private Chord() {
    }
}
