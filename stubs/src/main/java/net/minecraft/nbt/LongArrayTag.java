// Stand-in of Minecraft 1.20.1: LongArrayTag, plain.
package net.minecraft.nbt;

import java.util.Arrays;

public class LongArrayTag implements Tag {
    private long[] data;

    public LongArrayTag(long[] data) {
        this.data = data;
    }

    public int size() { return data.length; }

    @Override public byte m_7060_() { return 12; }
    @Override public LongArrayTag m_6426_() { return new LongArrayTag(data.clone()); }
    /**
     * Plain Arrays.toString text; Minecraft's text adds an L; prefix and L suffixes.
     */
    @Override public String m_7916_() { return Arrays.toString(data); }

    @Override
    public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(t.data, data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }

    @Override
    public String toString() { return m_7916_(); }
}
