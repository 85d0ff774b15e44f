// Stand-in of Minecraft 1.20.1: HolderGetter, plain.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {

    /** get(ResourceKey) */
    Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> key);

}
