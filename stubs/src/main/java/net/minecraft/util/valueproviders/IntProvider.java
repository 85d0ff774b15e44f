// Stand-in of Minecraft 1.20.1: IntProvider, plain.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public abstract class IntProvider {
    /** sample(RandomSource) */
    public abstract int m_214085_(RandomSource random);

}
