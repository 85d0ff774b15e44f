// Stand-in of Minecraft 1.20.1: Mth, plain.
package net.minecraft.util;

public final class Mth {
    public static final float f_13994_ = (float) Math.PI; // PI
    public static final float f_144830_ = (float) Math.PI / 2F; // HALF_PI
    public static final float f_144835_ = (float) Math.PI * 2F; // TWO_PI
    public static final float f_144842_ = (float) Math.PI / 180F; // DEG_TO_RAD
    public static final float f_144843_ = 180F / (float) Math.PI; // RAD_TO_DEG
    public static final float f_13996_ = 1.0E-5F; // EPSILON

    private Mth() {
    }

    /** sin(float) */
    public static float m_14031_(float v) { return (float) Math.sin(v); }

    /** cos(float) */
    public static float m_14089_(float v) { return (float) Math.cos(v); }

    /** sqrt(float) */
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }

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

    /** lfloor(double) */
    public static long m_14134_(double v) {
        long l = (long) v;
        return v < l ? l - 1L : l;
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

    /** abs(float) */
    public static float m_14154_(float v) { return Math.abs(v); }

    /** abs(int) */
    public static int m_14040_(int v) { return Math.abs(v); }

    /** clamp(int, int, int) */
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    /** clamp(float, float, float) */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    /** clamp(double, double, double) */
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    /** clampedLerp(double, double, double) */
    public static double m_14085_(double from, double to, double t) {
        if (t < 0) return from;
        return t > 1 ? to : m_14139_(t, from, to);
    }

    /** positiveModulo(int, int) */
    public static int m_14100_(int v, int m) { return Math.floorMod(v, m); }

    /** positiveModulo(float, float) */
    public static float m_14091_(float v, float m) { return (v % m + m) % m; }

    /** positiveModulo(double, double) */
    public static double m_14109_(double v, double m) { return (v % m + m) % m; }

    /** wrapDegrees(int) */
    public static int m_14098_(int deg) {
        int i = deg % 360;
        if (i >= 180) i -= 360;
        if (i < -180) i += 360;
        return i;
    }

    /** wrapDegrees(float) */
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    /** wrapDegrees(double) */
    public static double m_14175_(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    /** degreesDifference(float, float) */
    public static float m_14118_(float a, float b) { return m_14177_(b - a); }

    /** degreesDifferenceAbs(float, float) */
    public static float m_14145_(float a, float b) { return Math.abs(m_14118_(a, b)); }

    /** rotateIfNecessary / approachDegrees(current, target, maxStep) */
    public static float m_14148_(float current, float target, float step) {
        float diff = m_14118_(current, target);
        return current + m_14036_(diff, -step, step);
    }

    /** approach(float, float, float) */
    public static float m_14121_(float current, float target, float step) {
        step = Math.abs(step);
        return current < target ? m_14036_(current + step, current, target) : m_14036_(current - step, target, current);
    }

    /** atan2(double, double) */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    /** lerp(float, float, float) */
    public static float m_14179_(float t, float from, float to) { return from + t * (to - from); }

    /** lerp(double, double, double) */
    public static double m_14139_(double t, double from, double to) { return from + t * (to - from); }

    /** lerp(float, int, int) */
    public static int m_269140_(float t, int from, int to) { return from + m_14143_(t * (to - from)); }

    /** rotLerp(float, float, float) */
    public static float m_14189_(float t, float from, float to) { return from + t * m_14177_(to - from); }

    /** inverseLerp(double, double, double) */
    public static double m_14112_(double v, double from, double to) { return (v - from) / (to - from); }

    /** inverseLerp(float, float, float) */
    public static float m_184655_(float v, float from, float to) { return (v - from) / (to - from); }

    /** map(double, from0, from1, to0, to1) */
    public static double m_144914_(double v, double a0, double a1, double b0, double b1) {
        return m_14139_(m_14112_(v, a0, a1), b0, b1);
    }

    /** clampedMap(double, ...) */
    public static double m_144851_(double v, double a0, double a1, double b0, double b1) {
        return m_14085_(b0, b1, m_14112_(v, a0, a1));
    }

    /** clampedMap(float, ...) */
    public static float m_184631_(float v, float a0, float a1, float b0, float b1) {
        float t = m_184655_(v, a0, a1);
        return t < 0 ? b0 : t > 1 ? b1 : m_14179_(t, b0, b1);
    }

    /** square(float) */
    public static float m_144952_(float v) { return v * v; }

    /** square(double) */
    public static double m_144952_(double v) { return v * v; }

    /** sign(double) */
    public static int m_14205_(double v) { return v == 0 ? 0 : v > 0 ? 1 : -1; }

    /** frac(double) */
    public static double m_14185_(double v) { return v - m_14134_(v); }

    /** frac(float) */
    public static float m_14187_(float v) { return v - m_14143_(v); }

    /** equal(float, float) */
    public static boolean m_14033_(float a, float b) { return Math.abs(b - a) < 1.0E-5F; }

    /** equal(double, double) */
    public static boolean m_14082_(double a, double b) { return Math.abs(b - a) < 1.0E-5F; }

    /** length(x, y) */
    public static double m_184645_(double x, double y) { return Math.sqrt(x * x + y * y); }

    /** length(x, y, z) */
    public static double m_184648_(double x, double y, double z) { return Math.sqrt(x * x + y * y + z * z); }

    /** smoothstep(double) */
    public static double m_14197_(double t) { return t * t * t * (t * (t * 6.0 - 15.0) + 10.0); }

    /** hsvToRgb(h, s, v) */
    public static int m_14169_(float hue, float saturation, float value) {
        int i = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - (float) i;
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation);
        float t = value * (1.0F - (1.0F - f) * saturation);
        float r, g, b;
        switch (i) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            default -> { r = value; g = p; b = q; }
        }
        return m_14045_((int) (r * 255.0F), 0, 255) << 16 | m_14045_((int) (g * 255.0F), 0, 255) << 8
                | m_14045_((int) (b * 255.0F), 0, 255);
    }

    /** randomBetweenInclusive(RandomSource, min, max) */
    public static int m_216271_(RandomSource random, int min, int max) { return random.m_188503_(max - min + 1) + min; }

    /** randomBetween(RandomSource, float, float) */
    public static float m_216283_(RandomSource random, float min, float max) { return random.m_188501_() * (max - min) + min; }

    /** nextInt(RandomSource, min, max) */
    public static int m_216287_(RandomSource random, int min, int max) { return min >= max ? min : random.m_188503_(max - min + 1) + min; }

    /** nextFloat(RandomSource, min, max) */
    public static float m_216267_(RandomSource random, float min, float max) { return min >= max ? min : random.m_188501_() * (max - min) + min; }

    /** nextDouble(RandomSource, min, max) */
    public static double m_216263_(RandomSource random, double min, double max) { return min >= max ? min : random.m_188500_() * (max - min) + min; }

    /** getSeed(x, y, z) */
    public static long m_14130_(int x, int y, int z) {
        long l = (long) (x * 3129871) ^ (long) z * 116129781L ^ (long) y;
        l = l * l * 42317861L + l * 11L;
        return l >> 16;
    }
}
