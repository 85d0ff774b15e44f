// Stand-in of Minecraft 1.20.1: Registry, plain.
package net.minecraft.core;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;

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

    /** getResourceKey(value) */
    Optional<ResourceKey<T>> m_7854_(T value);

    /** getId(value), -1 if absent */
    int m_7447_(@Nullable T value);

    /** byId(int) */
    @Nullable
    T m_7942_(int id);

    /** size() */
    int m_13562_();

    /** keySet() */
    Set<ResourceLocation> m_6566_();

    /** registryKeySet() */
    Set<ResourceKey<T>> m_214010_();

    /** entrySet() */
    Set<Map.Entry<ResourceKey<T>, T>> m_6579_();

    /** containsKey(ResourceLocation) */
    boolean m_7804_(ResourceLocation id);

    default boolean containsKey(ResourceLocation id) { return m_7804_(id); }

    /** containsKey(ResourceKey) */
    boolean m_142003_(ResourceKey<T> key);

    /** getOptional(ResourceLocation) */
    default Optional<T> m_6612_(@Nullable ResourceLocation id) { return Optional.ofNullable(m_7745_(id)); }

    /** getOptional(ResourceKey) */
    default Optional<T> m_123009_(@Nullable ResourceKey<T> key) { return Optional.ofNullable(m_6246_(key)); }

    /** getOrThrow(ResourceKey) */
    default T m_123013_(ResourceKey<T> key) {
        T t = m_6246_(key);
        if (t == null) throw new IllegalStateException("Missing key in " + m_123023_() + ": " + key);
        return t;
    }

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

    /** holders() */
    Stream<Holder.Reference<T>> m_203611_();

    /** getTag(TagKey) */
    Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag);

    /** getOrCreateTag(TagKey) */
    HolderSet.Named<T> m_203561_(TagKey<T> tag);

    /** getTagOrEmpty(TagKey) */
    default Iterable<Holder<T>> m_206058_(TagKey<T> tag) { return m_203561_(tag); }

    /** getTagNames() */
    Stream<TagKey<T>> m_203613_();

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

    /** byNameCodec(): the value by its id string */
    Codec<T> m_194605_();

    /** holderByNameCodec() */
    Codec<Holder<T>> m_206110_();

    /** asLookup() */
    HolderLookup.RegistryLookup<T> m_255303_();

    /** register(registry, "name", value) */
    static <V, T extends V> T m_122961_(Registry<V> registry, String id, T value) {
        registry.register(new ResourceLocation(id), value);
        return value;
    }

    /** register(registry, id, value) */
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        registry.register(id, value);
        return value;
    }

    /** register(registry, key, value) */
    static <V, T extends V> T m_194579_(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.register(key.m_135782_(), value);
        return value;
    }
}
