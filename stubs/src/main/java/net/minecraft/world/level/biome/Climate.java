// Stand-in of Minecraft 1.20.1: Climate, plain.
package net.minecraft.world.level.biome;

/**
 * Climate parameters. The Sampler is plain: smooth seeded value noise per parameter instead of
 * the game's noise router, so continentalness and the rest vary over the world as they should,
 * but not with vanilla's exact shapes.
 */
public class Climate {
    private static final float QUANTIZATION_FACTOR = 10000.0F;

    private Climate() {
    }

    /** quantizeCoord */
    public static long m_186779_(float value) {
        return (long) (value * QUANTIZATION_FACTOR);
    }

    /** unquantizeCoord */
    public static float m_186796_(long value) {
        return (float) value / QUANTIZATION_FACTOR;
    }

    /** target(temperature, humidity, continentalness, erosion, depth, weirdness) */
    public static TargetPoint m_186781_(float temperature, float humidity, float continentalness, float erosion,
                                         float depth, float weirdness) {
        return new TargetPoint(m_186779_(temperature), m_186779_(humidity), m_186779_(continentalness),
                m_186779_(erosion), m_186779_(depth), m_186779_(weirdness));
    }

    /** A climate reading, each parameter quantized (x10000). */
    public record TargetPoint(long f_187003_, long f_187004_, long f_187005_, long f_187006_, long f_187007_,
                              long f_187008_) {
        public long temperature() { return this.f_187003_; }
        public long humidity() { return this.f_187004_; }
        public long continentalness() { return this.f_187005_; }
        public long erosion() { return this.f_187006_; }
        public long depth() { return this.f_187007_; }
        public long weirdness() { return this.f_187008_; }
    }

    /** Reads the climate at quart positions (block / 4). */
    public static class Sampler {
        private final long seed;
        private final Noise temperature;
        private final Noise humidity;
        private final Noise continentalness;
        private final Noise erosion;
        private final Noise weirdness;

        /**
         * Built from a seed alone, unlike vanilla's Sampler, which wraps the noise router's
         * density functions and spawn targets; here each parameter gets its own noise, seeded from
         * the seed XORed with a separate constant.
         */
        public Sampler(long seed) {
            this.seed = seed;
            // Wavelengths in blocks: continents are large, weirdness (rivers) small.
            this.temperature = new Noise(seed ^ 0x5DEECE66DL, 1536, 3);
            this.humidity = new Noise(seed ^ 0x2545F4914F6CDD1DL, 1280, 3);
            this.continentalness = new Noise(seed ^ 0x9E3779B97F4A7C15L, 2304, 4);
            this.erosion = new Noise(seed ^ 0xBF58476D1CE4E5B9L, 768, 3);
            this.weirdness = new Noise(seed ^ 0x94D049BB133111EBL, 448, 2);
        }

        public long seed() {
            return this.seed;
        }

        /** sample(quartX, quartY, quartZ) */
        public TargetPoint m_183445_(int quartX, int quartY, int quartZ) {
            double x = quartX * 4.0;
            double z = quartZ * 4.0;
            int blockY = quartY * 4;
            float t = (float) clamp(this.temperature.at(x, z) * 1.3, -1, 1);
            float h = (float) clamp(this.humidity.at(x, z) * 1.3, -1, 1);
            // Shifted so that a little over half of the world is land (continentalness > -0.11).
            float c = (float) clamp(this.continentalness.at(x, z) * 1.5 + 0.12, -1.2, 1);
            float e = (float) clamp(this.erosion.at(x, z) * 1.3, -1, 1);
            float w = (float) clamp(this.weirdness.at(x, z) * 1.4, -1, 1);
            // Depth here depends on y alone, 0 at block y 64 and 1.0 at y -64, with none of the
            // terrain offset that vanilla's depth function adds.
            float d = (float) ((64 - blockY) / 128.0);
            return m_186781_(t, h, c, e, d, w);
        }

        private static double clamp(double v, double min, double max) {
            return v < min ? min : Math.min(v, max);
        }
    }

    /** Octaves of smooth 2D value noise, roughly in -1..1. */
    static final class Noise {
        private final long seed;
        private final double wavelength;
        private final int octaves;

        Noise(long seed, double wavelength, int octaves) {
            this.seed = seed;
            this.wavelength = wavelength;
            this.octaves = octaves;
        }

        double at(double x, double z) {
            double sum = 0;
            double amplitude = 1;
            double norm = 0;
            double scale = 1 / this.wavelength;
            for (int o = 0; o < this.octaves; o++) {
                sum += amplitude * value(x * scale, z * scale, this.seed + o * 0x632BE59BD9B4E019L);
                norm += amplitude;
                amplitude *= 0.5;
                scale *= 2;
            }
            return sum / norm;
        }

        private static double value(double x, double z, long seed) {
            int x0 = (int) Math.floor(x);
            int z0 = (int) Math.floor(z);
            double fx = smooth(x - x0);
            double fz = smooth(z - z0);
            double a = corner(x0, z0, seed);
            double b = corner(x0 + 1, z0, seed);
            double c = corner(x0, z0 + 1, seed);
            double d = corner(x0 + 1, z0 + 1, seed);
            double top = a + (b - a) * fx;
            double bottom = c + (d - c) * fx;
            return top + (bottom - top) * fz;
        }

        private static double smooth(double t) {
            return t * t * (3 - 2 * t);
        }

        private static double corner(int x, int z, long seed) {
            long h = seed ^ ((long) x * 0x9E3779B97F4A7C15L) ^ ((long) z * 0xC2B2AE3D27D4EB4FL);
            h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
            h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
            h ^= h >>> 31;
            return ((h >>> 11) * 0x1.0p-53) * 2 - 1;
        }
    }
}
