package com.dradador.content.vatarls;

/**
 * The five habits a Kit can carry, each with an id and a colour.
 */
public enum Habit {

    /**
     * Ids feed lang keys and colours are 0xRRGGBB; byOrdinal decodes by position, so reordering or
     * inserting constants changes what stored ordinals read back as.
     */
    RUSH("rush", 0xE04A3A),
    CRIT("crit", 0xE0C24A),
    PUCK("puck", 0x8FA8E0),
    BLINK("blink", 0xB07AE0),
    WRECK("wreck", 0x8A7A5E);

    /** How many uses in a row before the Kit commits to a habit. */
    public static final int COMMIT = 3;

    private final String id;
    private final int colour;

    Habit(String id, int colour) {
        this.id = id;
        this.colour = colour;
    }

    public String id() {
        return id;
    }

    /** The habit's colour as RGB. */
    public int colour() {
        return colour;
    }

    /** The lang key naming this habit. */
    public String nameKey() {
        return "habit.dradador." + id;
    }

    /**
     * The habit for an encoded ordinal. floorMod keeps any value, negative
     * or past the end, in range instead of indexing off the array.
     */
    public static Habit byOrdinal(int ordinal) {
        Habit[] all = values();
        return all[Math.floorMod(ordinal, all.length)];
    }
}
