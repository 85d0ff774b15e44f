// Stand-in of Minecraft 1.20.1: StateHolder, plain.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.common.collect.ImmutableMap;

import net.minecraft.world.level.block.state.properties.Property;

/** One combination of property values of an owner; neighbours are filled by StateDefinition. */
public abstract class StateHolder<O, S> {
    protected final O f_61112_;
    private final ImmutableMap<Property<?>, Comparable<?>> values;
    private Map<Property<?>, Map<Comparable<?>, S>> neighbours;

    protected StateHolder(O owner, ImmutableMap<Property<?>, Comparable<?>> values) {
        this.f_61112_ = owner;
        this.values = values;
    }

    /** cycle */
    public <T extends Comparable<T>> S m_61122_(Property<T> property) {
        T current = m_61143_(property);
        Iterator<T> it = property.m_6908_().iterator();
        T first = null;
        while (it.hasNext()) {
            T t = it.next();
            if (first == null) first = t;
            if (t.equals(current)) return m_61124_(property, it.hasNext() ? it.next() : first);
        }
        return m_61124_(property, first);
    }

    /** getValues */
    public ImmutableMap<Property<?>, Comparable<?>> m_61148_() {
        return values;
    }

    /** hasProperty */
    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + f_61112_);
        }
        return property.m_61709_().cast(value);
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        Map<Comparable<?>, S> row = neighbours == null ? null : neighbours.get(property);
        if (row == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + f_61112_);
        }
        S s = row.get(value);
        if (s == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + f_61112_
                    + ", it is not an allowed value");
        }
        return s;
    }

    /** populateNeighbours: for each property and value, the state differing only there. */
    public void m_61133_(Map<Map<Property<?>, Comparable<?>>, S> all) {
        if (neighbours != null) throw new IllegalStateException("neighbours already set");
        Map<Property<?>, Map<Comparable<?>, S>> table = new HashMap<>();
        for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
            Property<?> property = e.getKey();
            Map<Comparable<?>, S> row = new HashMap<>();
            for (Comparable<?> v : property.m_6908_()) {
                Map<Property<?>, Comparable<?>> key = new HashMap<>(values);
                key.put(property, v);
                row.put(v, all.get(key));
            }
            table.put(property, row);
        }
        this.neighbours = table;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(Property property, Comparable value) {
        return property.m_6940_(value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(f_61112_));
        if (!values.isEmpty()) {
            sb.append('[');
            sb.append(values.entrySet().stream()
                    .map(e -> e.getKey().m_61708_() + "=" + valueName(e.getKey(), e.getValue()))
                    .collect(Collectors.joining(",")));
            sb.append(']');
        }
        return sb.toString();
    }
}
