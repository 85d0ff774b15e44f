package com.dradador.content.consort;

import net.minecraft.util.Mth;

/**
 * THE METRONOME for the Overtone fight, a PURE function of time. The tempo is
 * read off the boss's health: it plays slowly at full health and speeds up as
 * the boss falls.
 *
 * For a {@link #window} at the start of each bar's downbeat the beat is OPEN;
 * the rest of the bar it is not.
 *
 * Everything here is deterministic on the tick it is given and framework-free
 * apart from the clamp and lerp helpers.
 */
public final class Beat {

    /** Beats per minute at full health. */
    public static final int BPM_AT_FULL = 66;

    /** Beats per minute at the kill. */
    public static final int BPM_AT_DEATH = 150;

    /** The shortest bar, in beats. */
    public static final int SHORTEST_BAR = 2;

    /** The longest bar, in beats. */
    public static final int LONGEST_BAR = 7;

    public static final int PIECE = 460;

    public static final int CADENCE = 60;

    public static final int VOICES = 2;

    public static final float DAMPED = 0.2f;

    /** Ticks between beats at this tempo (never below five ticks). */
    public static int period(final int bpm) {
        // The tempo is clamped to 20..400 before dividing, so a zero or negative bpm cannot divide
        // by zero; 66 bpm gives round(1200/66) = 18 ticks, 150 gives 8.
        return Math.max(5, Math.round(1200f / Mth.m_14045_(bpm, 20, 400)));
    }

    /** The OPEN window: how many ticks into a beat still count as on it. */
    public static int window(final int bpm) {
        // Half a beat, held between 3 and 12 ticks: 18 ticks gives 9, 8 ticks gives 4, and the
        // five-tick floor still yields 3.
        return Mth.m_14045_(period(bpm) / 2, 3, 12);
    }

    /** The tempo from health: full health plays slowly, death runs away. */
    public static int tempoFor(final float healthLeft) {
        // Health is read as a 0..1 fraction and clamped, so overheal or negative values stay at
        // the ends of the range.
        final float t = 1f - Mth.m_14036_(healthLeft, 0f, 1f);
        // Half health gives round(66 + 0.5 * 84) = 108 bpm.
        return Math.round(Mth.m_14179_(t, BPM_AT_FULL, BPM_AT_DEATH));
    }

    /** Which beat of the bar we are on (0 is the downbeat). */
    public static int beatOf(final int ticks, final int bpm, final int bar) {
        // floorMod keeps the beat in 0..bar-1 even for negative ticks, and a bar below one is
        // treated as one, so every beat is then a downbeat.
        return Math.floorMod(ticks / period(bpm), Math.max(1, bar));
    }

    /** How many ticks into the current beat we are. */
    public static int intoBeat(final int ticks, final int bpm) {
        // floorMod rather than % so negative tick counts still land in 0..period-1.
        return Math.floorMod(ticks, period(bpm));
    }

    /** May a great note ring on this tick? Only just after the downbeat. */
    public static boolean open(final int ticks, final int bpm, final int bar) {
        // Both tests must hold: the downbeat alone lasts a whole period, and the window narrows it
        // to its first ticks.
        return beatOf(ticks, bpm, bar) == 0
                && intoBeat(ticks, bpm) < window(bpm);
    }

    /** Is this the first tick of a beat? */
    public static boolean onBeat(final int ticks, final int bpm) {
        return intoBeat(ticks, bpm) == 0;
    }

    /**
     * How much of the current beat is left, 1..0, fading out after each beat
     * ({@code partial} is the fraction of a tick for smooth rendering).
     */
    public static float envelope(final int ticks, final int bpm,
            final float partial) {
        // At 18 ticks per beat, 9 ticks in with a partial of 0.5 gives 9.5/18, so the envelope
        // reads about 0.47.
        final float into = (Math.floorMod(ticks, period(bpm)) + partial)
                / period(bpm);
        return Mth.m_14036_(1f - into, 0f, 1f);
    }

    private Beat() {
    }
}
