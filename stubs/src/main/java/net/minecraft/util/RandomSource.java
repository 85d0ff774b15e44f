// Stand-in of Minecraft 1.20.1: RandomSource, plain.
package net.minecraft.util;

/**
 * Only seeding and int, boolean, float and double draws are declared; Minecraft's RandomSource
 * also has long and Gaussian draws and forking.
 */
public interface RandomSource {

    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        return new Seeded(seed);
    }

    /** setSeed(long) */
    void m_188584_(long seed);

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextBoolean() */
    boolean m_188499_();

    /** nextFloat() */
    float m_188501_();

    /** nextDouble() */
    double m_188500_();

    /** A seeded 48-bit linear congruential generator, as java.util.Random (not thread-safe). */
    final class Seeded implements RandomSource {
        private static final long MULTIPLIER = 0x5DEECE66DL;
        private static final long INCREMENT = 0xBL;
        private static final long MASK = (1L << 48) - 1;

        private long seed;
        private boolean haveNextGaussian;

        public Seeded(long seed) {
            m_188584_(seed);
        }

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
        public boolean m_188499_() { return next(1) != 0; }

        @Override
        public float m_188501_() { return next(24) * 5.9604645E-8F; }

        @Override
        public double m_188500_() { return (((long) next(26) << 27) + next(27)) * 1.110223E-16F; }
    }
}
