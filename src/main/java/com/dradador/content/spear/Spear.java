/*
 * A fixed table of spear variants, each holding an id, a material id, damage, reach, durability
 * and a colour packed into an int, all read through plain accessors. The effect helpers switch on
 * these constants.
 */
package com.dradador.content.spear;

/**
 * Spear variants with their item id, crafting material, damage, reach, durability and colour.
 */
public enum Spear {
    CACTUS("cactus_spear", "cactus_needle", 5.0F, 1.5D, 240, 0x6EDB3A),
    NEEDLE("needle_spear", "needle_bundle", 6.0F, 1.5D, 320, 0xC4C48A),
    CORAL("coral_spear", "coral_claw", 5.5F, 1.8D, 300, 0xE0704A),
    FROST("frost_spear", "nip_shard", 5.5F, 1.5D, 300, 0xA8D8EE),
    CINDER("cinder_spear", "warm_cinder", 6.0F, 1.5D, 280, 0xFF8A2A);

    private final String id;
    private final String madeFrom;
    private final float damage;
    private final double reach;
    private final int durability;
    private final int colour;

    Spear(String id, String madeFrom, float damage, double reach, int durability, int colour) {
        this.id = id;
        this.madeFrom = madeFrom;
        this.damage = damage;
        this.reach = reach;
        this.durability = durability;
        this.colour = colour;
    }

    public String id() {
        return id;
    }

    public String madeFrom() {
        return madeFrom;
    }

    public float damage() {
        return damage;
    }

    public double reach() {
        return reach;
    }

    public int durability() {
        return durability;
    }

    public int colour() {
        return colour;
    }

    /**
     * Accepts any int and wraps it onto the constants with floorMod, so out-of-range values never
     * throw; with five constants, 7 gives CORAL and -1 gives CINDER. Reordering the constants
     * changes which variant a stored number maps to.
     */
    public static Spear byId(int ordinal) {
        Spear[] values = values();
        return values[Math.floorMod(ordinal, values.length)];
    }
}
