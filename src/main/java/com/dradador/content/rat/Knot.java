package com.dradador.content.rat;

import net.minecraft.util.Mth;

/**
 * The Knot: a count from 1 to {@link #MAX}, taken from the pack's share of its health, that
 * sets the pack's size, speed and combat stats.
 */
public final class Knot {
    /** The highest value the Knot can reach. */
    public static final int MAX = 10;
    /** Health of a full Knot. */
    public static final float HEALTH = 240;
    /** Health per rat. */
    public static final float PER_RAT = HEALTH / MAX;

    private Knot() {}

    /** The Knot's count, for a real health value. */
    public static int of(float health, float maxHealth) {
        // A zero or negative maximum counts as a full Knot, which also keeps the division below
        // from dividing by zero.
        if (maxHealth <= 0) return MAX;
        // Rounds up, then clamps to 1..MAX: at 240 max health, 25 health gives 10*25/240 = 1.04,
        // so 2; zero health still gives 1.
        return Mth.m_14045_(Mth.m_14167_(MAX * health / maxHealth), 1, MAX);
    }

    /**
     * How tight the pack is, from 0 at a Knot of 1 to 1 at a full Knot.
     */
    public static float tightness(int knot) {
        // Clamps first, so an out-of-range Knot still maps into 0..1; a Knot of 4 gives 3/9 =
        // 0.33.
        return (Mth.m_14045_(knot, 1, MAX) - 1) / (float) (MAX - 1);
    }

    /** The smallest scale the pack shrinks to. */
    private static final float MIN_SCALE = 0.42f;

    /** The pack's size for a Knot, from MIN_SCALE at a Knot of 1 to 1.0 at a full Knot. */
    public static float scale(int knot) {
        // A Knot of 1 gives 0.42, a Knot of 10 gives 1.0.
        return Mth.m_14179_(tightness(knot), MIN_SCALE, 1f);
    }

    /** How fast the pack moves: faster at a low Knot, slower at a full one. */
    public static double speed(int knot) {
        // Goes from 0.34 at tightness 0 down to 0.16 at tightness 1.
        return Mth.m_14139_(tightness(knot), 0.34, 0.16);
    }

    /** How much the pack hits for. */
    public static double attack(int knot) {
        return 4 + knot;
    }

    /** How much armour the pack has. */
    public static double armour(int knot) {
        return 1.2 * knot;
    }

    /** The knockback the pack ignores. */
    public static double knockbackResistance(int knot) {
        return 0.08 * knot;
    }

    /** The range the pack tries to stand off from its target at. */
    public static double preferredRange(int knot) {
        // Stands off at 12 below a Knot of 6, and closes to 2 from 6 up.
        return knot >= 6 ? 2 : 12;
    }

    /** Whether the Knot can still come apart: only at 7 or below. */
    public static boolean canShatter(int knot) {
        return knot <= 7;
    }

    /** The size of a shattering. */
    public static int decoys(int knot) {
        return 4 + knot;
    }
}
