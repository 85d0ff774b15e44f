// Stand-in of Minecraft 1.20.1: ConstantInt, plain.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

/**
 * No factory exists, unlike Minecraft's ConstantInt.of.
 */
public class ConstantInt extends IntProvider {
    private final int value;

    private ConstantInt(int value) {
        this.value = value;
    }

    @Override
    public int m_214085_(RandomSource random) { return value; }
}
