// Stand-in of Minecraft 1.20.1: ByteArrayTag, plain.
package net.minecraft.nbt;

import java.util.Arrays;

/**
 * Unlike Minecraft, where this is a list of ByteTag elements, this stub is only a Tag.
 */
public class ByteArrayTag implements Tag {
    private byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    public int size() { return data.length; }

    @Override public byte m_7060_() { return 7; }
    @Override public ByteArrayTag m_6426_() { return new ByteArrayTag(data.clone()); }
    /**
     * Plain Arrays.toString text; Minecraft's text adds a B; prefix and B suffixes.
     */
    @Override public String m_7916_() { return Arrays.toString(data); }

    @Override
    public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.data, data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }

    @Override
    public String toString() { return m_7916_(); }
}
