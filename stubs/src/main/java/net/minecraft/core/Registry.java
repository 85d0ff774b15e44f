// Stand-in of Minecraft 1.20.1: Registry, plain.
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {

    /** Plain: adds an entry; throws if the id is taken. */
    T register(ResourceLocation id, T value);

    /** key() */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** get(ResourceLocation), null if absent */
    @Nullable
    T m_7745_(@Nullable ResourceLocation id);

    /** get(ResourceKey), null if absent */
    @Nullable
    T m_6246_(@Nullable ResourceKey<T> key);

    /** getKey(value), null if absent */
    @Nullable
    ResourceLocation m_7981_(T value);

    /** keySet() */
    Set<ResourceLocation> m_6566_();

    /** containsKey(ResourceLocation) */
    boolean m_7804_(ResourceLocation id);

    default boolean containsKey(ResourceLocation id) { return m_7804_(id); }

    /** stream() */
    Stream<T> m_123024_();

    /** getHolder(ResourceKey) */
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    /** getHolderOrThrow(ResourceKey) */
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    /** wrapAsHolder(value): the entry's Reference, or a direct holder for an unregistered value */
    Holder<T> m_263177_(T value);

    /** Plain tag store: is the entry with this id in the tag (nested "#tag" entries followed)? */
    boolean isInTag(TagKey<T> tag, ResourceLocation id);

    /** Plain tag store: is this value in the tag? */
    default boolean isInTag(TagKey<T> tag, T value) {
        ResourceLocation id = m_7981_(value);
        return id != null && isInTag(tag, id);
    }

    /** Plain tag store: the tags holding this id. */
    Stream<TagKey<T>> tagsOf(ResourceLocation id);

    /** Plain tag store: adds entries to a tag, each an id or "#namespace:tag". */
    void addTagEntries(TagKey<T> tag, Collection<String> entries);

    /** asLookup() */
    HolderLookup.RegistryLookup<T> m_255303_();

}
