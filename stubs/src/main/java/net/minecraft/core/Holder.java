// Stand-in of Minecraft 1.20.1: Holder, plain.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {

    /** value() */
    T m_203334_();

    default T value() { return m_203334_(); }

    /** is(ResourceKey) */
    boolean m_203565_(ResourceKey<T> key);

    /** is(TagKey) */
    boolean m_203656_(TagKey<T> tag);

    /** unwrapKey() */
    Optional<ResourceKey<T>> m_203543_();

    /** direct(value) */
    static <T> Holder<T> m_205709_(T value) {
        return new Direct<>(value);
    }

    enum Kind {
        REFERENCE,
        DIRECT
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override public T m_203334_() { return value; }
        @Override public boolean m_203565_(ResourceKey<T> key) { return false; }
        @Override public boolean m_203656_(TagKey<T> tag) { return false; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }
    }

    /** A registry entry: key plus value, whose tags are read from the owning registry's tag store. */
    class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final ResourceKey<T> key;
        private T value;

        public Reference(Registry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        /** key() */
        public ResourceKey<T> m_205785_() { return key; }

        public ResourceKey<T> key() { return key; }

        public Registry<T> owner() { return owner; }

        @Override
        public T m_203334_() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner);
            return value;
        }

        @Override public boolean m_203565_(ResourceKey<T> k) { return key == k; }
        /**
         * Reads the owner's tag store at each call, unlike Minecraft, whose Reference checks the
         * set of tags last bound to it.
         */
        @Override public boolean m_203656_(TagKey<T> tag) { return owner.isInTag(tag, key.m_135782_()); }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
