// Stand-in of Minecraft 1.20.1: HolderSet, plain.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.tags.TagKey;

/**
 * The game's HolderSet also offers size, get and contains, while this stub gives only iteration.
 */
public interface HolderSet<T> extends Iterable<Holder<T>> {

    /** A fixed list. */
    class Direct<T> implements HolderSet<T> {
        private final List<Holder<T>> holders;

        Direct(List<Holder<T>> holders) {
            this.holders = holders;
        }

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

        @Override public Iterator<Holder<T>> iterator() { return contents.get().iterator(); }
    }
}
