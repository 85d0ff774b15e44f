// Stand-in of Minecraft 1.20.1: HolderLookup, plain.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderLookup<T> extends HolderGetter<T> {

    interface RegistryLookup<T> extends HolderLookup<T> {
        /** key() */
        ResourceKey<? extends Registry<? extends T>> m_254879_();
    }
}
