// Stand-in of Minecraft 1.20.1: DoubleTag, plain.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    /** valueOf(double) */
    public static DoubleTag m_128500_(double data) { return new DoubleTag(data); }

    @Override public byte m_7060_() { return 6; }
    @Override public DoubleTag m_6426_() { return this; }
    /**
     * Casts truncate toward zero (-1.5 gives -1); Minecraft floors in these narrowing getters,
     * giving -2.
     */
    @Override public long m_7046_() { return (long) data; }
    @Override public int m_7047_() { return (int) data; }
    @Override public short m_7053_() { return (short) data; }
    @Override public byte m_7063_() { return (byte) data; }
    @Override public double m_7061_() { return data; }
    @Override public float m_7057_() { return (float) data; }
    @Override public Number m_8103_() { return data; }
}
