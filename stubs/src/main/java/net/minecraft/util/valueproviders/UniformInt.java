// Stand-in of Minecraft 1.20.1: UniformInt, plain.
package net.minecraft.util.valueproviders;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public class UniformInt extends IntProvider {
    private final int minInclusive;
    private final int maxInclusive;

    private UniformInt(int minInclusive, int maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    /** of(min, max) */
    public static UniformInt m_146622_(int minInclusive, int maxInclusive) {
        if (maxInclusive < minInclusive) throw new IllegalArgumentException("Max must be at least min");
        return new UniformInt(minInclusive, maxInclusive);
    }

    @Override
    public int m_214085_(RandomSource random) { return Mth.m_216271_(random, minInclusive, maxInclusive); }

    @Override
    public String toString() { return "[" + minInclusive + "-" + maxInclusive + "]"; }
}
