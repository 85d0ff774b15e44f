// Stand-in of Minecraft 1.20.1: FloatTag, plain.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) {
        this.data = data;
    }

    /** valueOf(float) */
    public static FloatTag m_128566_(float data) { return new FloatTag(data); }

    @Override public byte m_7060_() { return 5; }
    @Override public FloatTag m_6426_() { return this; }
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
