// Stand-in of Minecraft 1.20.1: HolderLookup, plain.
package net.minecraft.core;

import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderLookup<T> extends HolderGetter<T> {

    /** listElements() */
    Stream<Holder.Reference<T>> m_214062_();

    /** listTags() */
    Stream<HolderSet.Named<T>> m_214063_();

    interface RegistryLookup<T> extends HolderLookup<T> {
        /** key() */
        ResourceKey<? extends Registry<? extends T>> m_254879_();
    }
}
