// Stand-in of Minecraft 1.20.1: ConstantInt, plain.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public class ConstantInt extends IntProvider {
    public static final ConstantInt f_146476_ = new ConstantInt(0); // ZERO
    private final int value;

    private ConstantInt(int value) {
        this.value = value;
    }

    /** of(value) */
    public static ConstantInt m_146483_(int value) { return value == 0 ? f_146476_ : new ConstantInt(value); }

    @Override
    public int m_214085_(RandomSource random) { return value; }

    @Override
    public int m_142739_() { return value; }

    @Override
    public int m_142737_() { return value; }
}
