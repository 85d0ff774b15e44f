// Stand-in of Minecraft 1.20.1: Mth, plain.
package net.minecraft.util;

/**
 * sin, cos and atan2 use exact java.lang.Math results here, unlike Minecraft's Mth, whose sin and
 * cos read a lookup table and whose atan2 is an approximation.
 */
public final class Mth {
    private Mth() {
    }

    /** sin(float) */
    public static float m_14031_(float v) { return (float) Math.sin(v); }

    /** cos(float) */
    public static float m_14089_(float v) { return (float) Math.cos(v); }

    /** floor(float) */
    public static int m_14143_(float v) {
        int i = (int) v;
        return v < i ? i - 1 : i;
    }

    /** floor(double) */
    public static int m_14107_(double v) {
        int i = (int) v;
        return v < i ? i - 1 : i;
    }

    /** ceil(float) */
    public static int m_14167_(float v) {
        int i = (int) v;
        return v > i ? i + 1 : i;
    }

    /** ceil(double) */
    public static int m_14165_(double v) {
        int i = (int) v;
        return v > i ? i + 1 : i;
    }

    /** clamp(int, int, int) */
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    /** clamp(float, float, float) */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    /** clamp(double, double, double) */
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    /** positiveModulo(int, int) */
    public static int m_14100_(int v, int m) { return Math.floorMod(v, m); }

    /** wrapDegrees(float) */
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    /** atan2(double, double) */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    /** lerp(float, float, float) */
    public static float m_14179_(float t, float from, float to) { return from + t * (to - from); }

    /** lerp(double, double, double) */
    public static double m_14139_(double t, double from, double to) { return from + t * (to - from); }

    /** randomBetweenInclusive(RandomSource, min, max) */
    public static int m_216271_(RandomSource random, int min, int max) { return random.m_188503_(max - min + 1) + min; }
}
