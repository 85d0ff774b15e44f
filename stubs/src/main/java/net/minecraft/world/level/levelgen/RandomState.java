// Stand-in of Minecraft 1.20.1: RandomState, plain.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

/** The seeded noise state of a level's generation: here, its climate sampler. */
public final class RandomState {
    private final long seed;
    private final Climate.Sampler sampler;

    /**
     * The game builds it from noise settings as well as the seed.
     */
    public RandomState(long seed) {
        this.seed = seed;
        this.sampler = new Climate.Sampler(seed);
    }

    /** sampler */
    public Climate.Sampler m_224579_() {
        return this.sampler;
    }

    public long seed() {
        return this.seed;
    }
}
