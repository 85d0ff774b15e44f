// Stand-in of Minecraft 1.20.1: RandomSource, plain.
package net.minecraft.util;

public interface RandomSource {

    /** create(): seeded from the clock */
    static RandomSource m_216327_() {
        return new Seeded(System.nanoTime() ^ 0x5DEECE66DL);
    }

    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        return new Seeded(seed);
    }

    /** createNewThreadLocalInstance() */
    static RandomSource m_216343_() {
        return new Seeded(java.util.concurrent.ThreadLocalRandom.current().nextLong());
    }

    /** fork() */
    RandomSource m_213769_();

    /** setSeed(long) */
    void m_188584_(long seed);

    /** nextInt() */
    int m_188502_();

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextIntBetweenInclusive(min, max) */
    default int m_216332_(int min, int max) {
        return m_188503_(max - min + 1) + min;
    }

    /** nextInt(min, max), max exclusive */
    default int m_216339_(int min, int max) {
        if (min >= max) throw new IllegalArgumentException("bound - origin is non positive");
        return min + m_188503_(max - min);
    }

    /** nextLong() */
    long m_188505_();

    /** nextBoolean() */
    boolean m_188499_();

    /** nextFloat() */
    float m_188501_();

    /** nextDouble() */
    double m_188500_();

    /** nextGaussian() */
    double m_188583_();

    /** triangle(centre, spread) */
    default double m_216328_(double centre, double spread) {
        return centre + spread * (m_188500_() - m_188500_());
    }

    /** consumeCount(n) */
    default void m_190110_(int count) {
        for (int i = 0; i < count; i++) m_188502_();
    }

    /** A seeded 48-bit linear congruential generator, as java.util.Random (not thread-safe). */
    final class Seeded implements RandomSource {
        private static final long MULTIPLIER = 0x5DEECE66DL;
        private static final long INCREMENT = 0xBL;
        private static final long MASK = (1L << 48) - 1;

        private long seed;
        private double nextGaussian;
        private boolean haveNextGaussian;

        public Seeded(long seed) {
            m_188584_(seed);
        }

        @Override
        public RandomSource m_213769_() { return new Seeded(m_188505_()); }

        @Override
        public void m_188584_(long seed) {
            this.seed = (seed ^ MULTIPLIER) & MASK;
            this.haveNextGaussian = false;
        }

        private int next(int bits) {
            seed = (seed * MULTIPLIER + INCREMENT) & MASK;
            return (int) (seed >>> (48 - bits));
        }

        @Override
        public int m_188502_() { return next(32); }

        @Override
        public int m_188503_(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            if ((bound & -bound) == bound) return (int) ((long) bound * next(31) >> 31);
            int bits;
            int val;
            do {
                bits = next(31);
                val = bits % bound;
            } while (bits - val + (bound - 1) < 0);
            return val;
        }

        @Override
        public long m_188505_() { return ((long) next(32) << 32) + next(32); }

        @Override
        public boolean m_188499_() { return next(1) != 0; }

        @Override
        public float m_188501_() { return next(24) * 5.9604645E-8F; }

        @Override
        public double m_188500_() { return (((long) next(26) << 27) + next(27)) * 1.110223E-16F; }

        @Override
        public double m_188583_() {
            if (haveNextGaussian) {
                haveNextGaussian = false;
                return nextGaussian;
            }
            double v1, v2, s;
            do {
                v1 = 2 * m_188500_() - 1;
                v2 = 2 * m_188500_() - 1;
                s = v1 * v1 + v2 * v2;
            } while (s >= 1 || s == 0);
            double multiplier = StrictMath.sqrt(-2 * StrictMath.log(s) / s);
            nextGaussian = v2 * multiplier;
            haveNextGaussian = true;
            return v1 * multiplier;
        }
    }
}
