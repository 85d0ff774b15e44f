package com.dradador.content.vatarls;

import net.minecraft.world.item.ArmorItem;

/**
 * The Heart of Vatarls' schedule: the gap between tacts, the cost of each
 * armour piece and the length of a build.
 *
 * The breastplate is the heaviest piece and costs twice the boots.
 */
public final class Heart {

    /** Gap in ticks before the given tact: a base beat plus one beat per tact (at least one). */
    public static int beats(int tact) {
        // Tact 0 or negative counts as 1, so the shortest gap is 400 + 400 = 800 ticks; tact 3
        // gives 400 + 1200 = 1600.
        return BASE + BEAT * Math.max(1, tact);
    }

    /** The cost of each armour piece. */
    public static int cost(ArmorItem.Type piece) {
        // The switch covers every piece type with no default, so a new ArmorItem.Type constant
        // would stop this compiling until it gets a cost.
        return switch (piece) {
            case HELMET -> 350;
            case CHESTPLATE -> 600;
            case LEGGINGS -> 500;
            case BOOTS -> 300;
        };
    }

    /** The build's length in ticks. */
    public static final int BUILD_TICKS = 120;

    private Heart() {
    }

    /** The pieces worn, in fitting order. */
    public static final ArmorItem.Type[] PIECES = {
            ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE, ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS
    };

    /**
     * BASE and BEAT are read by beats(), which only runs after class initialisation, so declaring
     * them last is harmless.
     */
    private static final int BASE = 400; // 20s
    private static final int BEAT = 400;
}
