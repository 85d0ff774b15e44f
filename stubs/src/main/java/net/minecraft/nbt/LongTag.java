// Stand-in of Minecraft 1.20.1: LongTag, plain.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long data;

    /**
     * Each call makes a new object; Minecraft's valueOf reuses cached instances for small values.
     */
    private LongTag(long data) {
        this.data = data;
    }

    /** valueOf(long) */
    public static LongTag m_128882_(long data) { return new LongTag(data); }

    @Override public byte m_7060_() { return 4; }
    @Override public LongTag m_6426_() { return this; }
    @Override public long m_7046_() { return (long) data; }
    @Override public int m_7047_() { return (int) data; }
    @Override public short m_7053_() { return (short) data; }
    @Override public byte m_7063_() { return (byte) data; }
    @Override public double m_7061_() { return data; }
    @Override public float m_7057_() { return (float) data; }
    @Override public Number m_8103_() { return data; }
}
