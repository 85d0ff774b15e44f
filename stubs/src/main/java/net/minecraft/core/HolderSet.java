// Stand-in of Minecraft 1.20.1: HolderSet, plain.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {

    /** stream() */
    Stream<Holder<T>> m_203614_();

    /** size() */
    int m_203632_();

    /** get(int) */
    Holder<T> m_203662_(int index);

    /** contains(Holder) */
    boolean m_203333_(Holder<T> holder);

    /** unwrapKey() */
    Optional<TagKey<T>> m_245234_();

    @SafeVarargs
    static <T> HolderSet<T> m_205809_(Holder<T>... holders) {
        return new Direct<>(List.of(holders));
    }

    static <T> HolderSet<T> m_205800_(List<? extends Holder<T>> holders) {
        return new Direct<>(List.copyOf(holders));
    }

    /** A fixed list. */
    class Direct<T> implements HolderSet<T> {
        private final List<Holder<T>> holders;

        Direct(List<Holder<T>> holders) {
            this.holders = holders;
        }

        @Override public Stream<Holder<T>> m_203614_() { return holders.stream(); }
        @Override public int m_203632_() { return holders.size(); }
        @Override public Holder<T> m_203662_(int index) { return holders.get(index); }
        @Override public boolean m_203333_(Holder<T> holder) { return holders.contains(holder); }
        @Override public Optional<TagKey<T>> m_245234_() { return Optional.empty(); }
        @Override public Iterator<Holder<T>> iterator() { return holders.iterator(); }
    }

    /** A tag's members, read live from the registry. */
    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private final Supplier<List<Holder<T>>> contents;

        public Named(TagKey<T> key, Supplier<List<Holder<T>>> contents) {
            this.key = key;
            this.contents = contents;
        }

        /** key() */
        public TagKey<T> m_205839_() { return key; }

        @Override public Stream<Holder<T>> m_203614_() { return contents.get().stream(); }
        @Override public int m_203632_() { return contents.get().size(); }
        @Override public Holder<T> m_203662_(int index) { return contents.get().get(index); }
        @Override public boolean m_203333_(Holder<T> holder) { return holder.m_203656_(key); }
        @Override public Optional<TagKey<T>> m_245234_() { return Optional.of(key); }
        @Override public Iterator<Holder<T>> iterator() { return contents.get().iterator(); }
    }
}
