// Stand-in of Minecraft 1.20.1: ShortTag, plain.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private final short data;

    /**
     * Each call makes a new object; Minecraft's valueOf reuses cached instances for small values.
     */
    private ShortTag(short data) {
        this.data = data;
    }

    /** valueOf(short) */
    public static ShortTag m_129258_(short data) { return new ShortTag(data); }

    @Override public byte m_7060_() { return 2; }
    @Override public ShortTag m_6426_() { return this; }
    @Override public long m_7046_() { return (long) data; }
    @Override public int m_7047_() { return (int) data; }
    @Override public short m_7053_() { return (short) data; }
    @Override public byte m_7063_() { return (byte) data; }
    @Override public double m_7061_() { return data; }
    @Override public float m_7057_() { return (float) data; }
    @Override public Number m_8103_() { return data; }
}
