package com.dradador.content.consort;

import com.dradador.content.entity.Overtone;

/**
 * THE SEVEN VOICES of the Overtone. Each has an id, a display key and a rack
 * id ({@code voice_*}), decides on which beat of a bar it fires, and plays its
 * act on the boss.
 */
public enum Instrument {

    /** THE DRUM: the downbeat of every bar. */
    DRUM("drum") {
        @Override
        public boolean fires(final int beat, final int bar, final int beatInBar) {
            return beatInBar == 0;
        }

        @Override
        public void play(final Overtone boss) {
            boss.drumStrike();
        }
    },
    /** THE HORN: a great blast on the last beat of one bar in two. */
    HORN("horn") {
        @Override
        public boolean fires(final int beat, final int bar, final int beatInBar) {
            // The bar index is beat divided by bar length, so with a 4-beat bar, beat 7 is bar 1
            // and fires, while beat 3 is bar 0 and does not.
            return beatInBar == bar - 1 && (beat / Math.max(1, bar)) % 2 == 1;
        }

        @Override
        public void play(final Overtone boss) {
            boss.hornBlast();
        }
    },
    /** THE PSALTERY: the plucked strings, on the downbeat. */
    PSALTERY("psaltery") {
        @Override
        public boolean fires(final int beat, final int bar, final int beatInBar) {
            return beatInBar == 0;
        }

        @Override
        public void play(final Overtone boss) {
            boss.drawStrings();
        }
    },
    /** THE BELL: the warning toll, in the middle of the bar. */
    BELL("bell") {
        @Override
        public boolean fires(final int beat, final int bar, final int beatInBar) {
            // Middle of the bar: a 7-beat bar fires on beat 3; a 2- or 3-beat bar on beat 1, never
            // on the downbeat.
            return beatInBar == Math.max(1, bar / 2);
        }

        @Override
        public void play(final Overtone boss) {
            boss.warnBell();
        }
    },
    /** THE PIPE: marks the echo, on the downbeat. */
    PIPE("pipe") {
        @Override
        public boolean fires(final int beat, final int bar, final int beatInBar) {
            return beatInBar == 0;
        }

        @Override
        public void play(final Overtone boss) {
            boss.markEcho();
        }
    },
    /** THE CYMBAL: the syncopation, on the last beat of one bar in three. */
    CYMBAL("cymbal") {
        @Override
        public boolean fires(final int beat, final int bar, final int beatInBar) {
            // Fires on the last beat of bars 2, 5, 8 and so on; in a bar with the horn as well,
            // both speak on the same beat.
            return beatInBar == bar - 1 && (beat / Math.max(1, bar)) % 3 == 2;
        }

        @Override
        public void play(final Overtone boss) {
            boss.syncopate();
        }
    },
    /** THE REST: the bar's SILENCE, on the downbeat of one bar in four. */
    REST("rest") {
        @Override
        public boolean fires(final int beat, final int bar, final int beatInBar) {
            // Fires on bars 3, 7, 11, which falls on the same downbeat as the drum, psaltery and
            // pipe.
            return beatInBar == 0 && (beat / Math.max(1, bar)) % 4 == 3;
        }

        @Override
        public void play(final Overtone boss) {
            boss.beginRest();
        }
    };

    /** The register id ({@code voice_<id>}). */
    private final String id;

    Instrument(final String id) {
        this.id = id;
    }

    public String id() {
        return this.id;
    }

    /** The display translation key. */
    public String key() {
        return "entity.dradador.overtone.instrument." + this.id;
    }

    /** The register (rack) id. */
    public String rack() {
        return "voice_" + this.id;
    }

    /** Does this instrument SPEAK on this beat of this bar? */
    public abstract boolean fires(int beat, int barLength, int beatInBar);

    /** Play this instrument's act on the boss. */
    public abstract void play(Overtone boss);

    /** A voice by ordinal, wrapped so it is always a valid instrument. */
    public static Instrument byOrdinal(final int ordinal) {
        final Instrument[] all = values();
        // floorMod wraps negatives too: -1 gives REST and 7 gives DRUM, so reordering the
        // constants changes what stored ordinals mean.
        return all[Math.floorMod(ordinal, all.length)];
    }
}
