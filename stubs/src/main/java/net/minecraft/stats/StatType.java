// Stand-in of Minecraft 1.20.1: StatType, plain.
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;

public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> map = new IdentityHashMap<>();

    /**
     * It is built from a name, whereas vanilla's StatType wraps a Registry.
     */
    public StatType(String name) {
        this.name = name;
    }

    /** get(value): one Stat object per value */
    public synchronized Stat<T> m_12902_(T value) { return map.computeIfAbsent(value, v -> new Stat<>(this, v)); }

    public String name() { return name; }

    @Override
    public String toString() { return "StatType[" + name + "]"; }
}
