// Stand-in of Minecraft 1.20.1: CompoundTag, plain (a real key -> tag map).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    public CompoundTag() {
        // Keeps insertion order, so keys iterate and print in the order they were put; Minecraft's
        // CompoundTag is backed by a HashMap, so there the order does not follow insertion.
        this.tags = new LinkedHashMap<>();
    }

    @Override public byte m_7060_() { return TAG_COMPOUND; }

    /** getAllKeys() */
    public Set<String> m_128431_() { return tags.keySet(); }

    /** isEmpty() */
    public boolean m_128456_() { return tags.isEmpty(); }

    /** put(String, Tag) */
    @Nullable
    public Tag m_128365_(String key, Tag tag) {
        if (tag == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        return tags.put(key, tag);
    }

    /** putByte */
    public void m_128344_(String key, byte v) { tags.put(key, ByteTag.m_128266_(v)); }

    /** putShort */
    public void m_128376_(String key, short v) { tags.put(key, ShortTag.m_129258_(v)); }

    /** putInt */
    public void m_128405_(String key, int v) { tags.put(key, IntTag.m_128679_(v)); }

    /** putLong */
    public void m_128356_(String key, long v) { tags.put(key, LongTag.m_128882_(v)); }

    /** putUUID: four ints, as vanilla */
    public void m_128362_(String key, UUID uuid) { tags.put(key, NbtUtils.m_129226_(uuid)); }

    /** getUUID */
    public UUID m_128342_(String key) { return NbtUtils.m_129233_(m_128423_(key)); }

    /** hasUUID */
    public boolean m_128403_(String key) {
        Tag t = m_128423_(key);
        return t instanceof IntArrayTag a && a.m_128648_().length == 4;
    }

    /** putFloat */
    public void m_128350_(String key, float v) { tags.put(key, FloatTag.m_128566_(v)); }

    /** putDouble */
    public void m_128347_(String key, double v) { tags.put(key, DoubleTag.m_128500_(v)); }

    /** putString */
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }

    /** putIntArray(int[]) */
    public void m_128385_(String key, int[] v) { tags.put(key, new IntArrayTag(v)); }

    /** putBoolean */
    public void m_128379_(String key, boolean v) { tags.put(key, ByteTag.m_128273_(v)); }

    /** get(String) */
    @Nullable
    public Tag m_128423_(String key) { return tags.get(key); }

    /** getTagType(String): 0 when absent */
    public byte m_128435_(String key) {
        Tag t = tags.get(key);
        return t == null ? TAG_END : t.m_7060_();
    }

    /** contains(String) */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** contains(String, type); 99 matches any number */
    public boolean m_128425_(String key, int type) {
        int t = m_128435_(key);
        if (t == type) return true;
        if (type != TAG_ANY_NUMERIC) return false;
        return t == TAG_BYTE || t == TAG_SHORT || t == TAG_INT || t == TAG_LONG || t == TAG_FLOAT || t == TAG_DOUBLE;
    }

    @Nullable
    private NumericTag number(String key) {
        return tags.get(key) instanceof NumericTag n ? n : null;
    }

    /** getByte */
    public byte m_128445_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7063_(); }

    /** getShort */
    public short m_128448_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7053_(); }

    /** getInt */
    public int m_128451_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7047_(); }

    /** getLong */
    public long m_128454_(String key) { NumericTag n = number(key); return n == null ? 0L : n.m_7046_(); }

    /** getFloat */
    public float m_128457_(String key) { NumericTag n = number(key); return n == null ? 0F : n.m_7057_(); }

    /** getDouble */
    public double m_128459_(String key) { NumericTag n = number(key); return n == null ? 0D : n.m_7061_(); }

    /** getString */
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }

    /** getIntArray */
    public int[] m_128465_(String key) { return tags.get(key) instanceof IntArrayTag a ? a.m_128648_() : new int[0]; }

    /** getCompound: the stored compound itself, or a fresh unattached one */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList(String, elementType): the stored list itself, or a fresh unattached one */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == elementType)) return l;
        return new ListTag();
    }

    /** getBoolean */
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    /** remove */
    public void m_128473_(String key) { tags.remove(key); }

    /** copy(): deep */
    @Override
    public CompoundTag m_6426_() {
        CompoundTag out = new CompoundTag();
        for (Map.Entry<String, Tag> e : tags.entrySet()) out.tags.put(e.getKey(), e.getValue().m_6426_());
        return out;
    }

    /** merge(CompoundTag): compounds merge deeply, other tags are replaced by copies */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            Tag v = e.getValue();
            if (v instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) {
                mine.m_128391_(c);
            } else {
                tags.put(e.getKey(), v.m_6426_());
            }
        }
        return this;
    }

    @Override
    public String m_7916_() { return toString(); }

    @Override
    public boolean equals(Object o) { return this == o || (o instanceof CompoundTag c && c.tags.equals(tags)); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() {
        // Keys are written unquoted and each value uses its own toString, so a key containing
        // spaces stays bare and numbers carry no type suffix; Minecraft's text quotes such keys
        // and writes numbers with suffixes such as 1b.
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
