package com.dradador.content.bestiary;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The view a {@link Behaviour behaviour} has of its beast — its stance, its cross-tick memory and the
 * mob it belongs to — without touching the entity class.
 *
 * <p>The memory is scratch counters, a held position, flags and vigour; what each slot means is up to
 * the behaviour that uses it.
 */
public interface Beastie {
    /** Flag slots with shared names. */
    int FLAG_ACTIVE = 0;
    /**
     * Slot numbers match the index passed to flag and setFlag.
     */
    int FLAG_SECOND = 1;

    Beast beast();

    Mob mob();

    int vigour();

    void setVigour(int vigour);

    /** A slot of cross-tick scratch. What a slot means is decided by the behaviour that wrote it. */
    int scratch(int slot);

    void setScratch(int slot, int value);

    /**
     * Stores and returns the new value; for example, a slot holding 3 bumped by 2 becomes 5.
     */
    default int bumpScratch(int slot, int by) {
        int next = scratch(slot) + by;
        setScratch(slot, next);
        return next;
    }

    /** A held position, kept across ticks. */
    @Nullable BlockPos scratchPos();

    void setScratchPos(@Nullable BlockPos pos);

    boolean flag(int i);

    void setFlag(int i, boolean value);

    Stance stance();

    void setStance(Stance stance);

    default Level world() {return mob().m_9236_();}

    default RandomSource random() {return mob().m_217043_();}

    /** A figure scaled by the creature's vigour. */
    default float scaled(float base) {
        // The multiplier is 0.2 plus 0.16 per vigour point: vigour 5 gives exactly 1.0 times base,
        // vigour 0 gives 0.2 times base.
        return base * (0.2f + 0.16f * vigour());
    }

    default int scaledCount(float base) {
        // Never returns less than 1; for example, base 2 at vigour 0 scales to 0.4, rounds to 0
        // and is raised to 1.
        return Math.max(1, Math.round(scaled(base)));
    }
}
