// Stand-in of Minecraft 1.20.1: Property, plain.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/**
 * Properties compare by identity here; the game's Property overrides equals and hashCode.
 */
public abstract class Property<T extends Comparable<T>> {
    private final Class<T> clazz;
    private final String name;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String m_61708_() {
        return name;
    }

    public Class<T> m_61709_() {
        return clazz;
    }

    /** All values, in order. */
    public abstract Collection<T> m_6908_();

    /** The name of a value. */
    public abstract String m_6940_(T value);

    /** The value of a name. */
    public abstract Optional<T> m_6215_(String name);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", values=" + m_6908_() + "}";
    }
}
