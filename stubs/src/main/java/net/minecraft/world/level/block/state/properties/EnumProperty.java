// Stand-in of Minecraft 1.20.1: EnumProperty, plain.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Predicate;

// The real bound is Enum & StringRepresentable; value names here are the lower-case constant names,
// which is what every StringRepresentable the mod and vanilla use returns.
public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
        super(name, clazz);
        if (values.isEmpty()) throw new IllegalArgumentException("no values for " + name);
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> clazz) {
        return m_61594_(name, clazz, t -> true);
    }

    public static <T extends Enum<T>> EnumProperty<T> m_61594_(String name, Class<T> clazz, Predicate<T> filter) {
        List<T> list = new ArrayList<>();
        for (T t : clazz.getEnumConstants()) if (filter.test(t)) list.add(t);
        return new EnumProperty<>(name, clazz, list);
    }

    @Override
    public Collection<T> m_6908_() {
        return values;
    }

    @Override
    public String m_6940_(T value) {
        return value.name().toLowerCase(Locale.ROOT);
    }

    @Override
    public Optional<T> m_6215_(String name) {
        for (T t : values) if (m_6940_(t).equals(name)) return Optional.of(t);
        return Optional.empty();
    }
}
