// Stand-in of Minecraft 1.20.1: ByteTag, plain.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte data;

    /**
     * Each call makes a new object; Minecraft's valueOf hands out cached instances for all 256
     * byte values.
     */
    private ByteTag(byte data) {
        this.data = data;
    }

    /** valueOf(byte) */
    public static ByteTag m_128266_(byte data) { return new ByteTag(data); }

    public static final ByteTag f_128259_ = new ByteTag((byte) 0); // ZERO
    public static final ByteTag f_128260_ = new ByteTag((byte) 1); // ONE

    /** valueOf(boolean) */
    public static ByteTag m_128273_(boolean b) { return b ? f_128260_ : f_128259_; }

    @Override public byte m_7060_() { return 1; }
    @Override public ByteTag m_6426_() { return this; }
    @Override public long m_7046_() { return (long) data; }
    @Override public int m_7047_() { return (int) data; }
    @Override public short m_7053_() { return (short) data; }
    @Override public byte m_7063_() { return (byte) data; }
    @Override public double m_7061_() { return data; }
    @Override public float m_7057_() { return (float) data; }
    @Override public Number m_8103_() { return data; }
}
