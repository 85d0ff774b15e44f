// Stand-in of Minecraft 1.20.1: MappedRegistry, plain (insertion-ordered maps plus a tag store).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T>, HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> byIndex = new ArrayList<>();
    private final Map<T, Integer> toIndex = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<String>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
        net.minecraft.tags.TagDefaults.fill(this);
    }

    @Override
    public synchronized T register(ResourceLocation id, T value) {
        if (value == null) throw new NullPointerException("null value for " + id + " in " + key);
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.m_135782_());
        Holder.Reference<T> ref = new Holder.Reference<>(this, ResourceKey.m_135785_(key, id), value);
        byId.put(id, ref);
        // a value registered twice keeps its first id for reverse lookups (vanilla only logs this)
        byValue.putIfAbsent(value, ref);
        toIndex.putIfAbsent(value, byIndex.size());
        byIndex.add(value);
        return value;
    }

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    @Override public ResourceKey<? extends Registry<? extends T>> m_254879_() { return key; }

    @Override
    @Nullable
    public synchronized T m_7745_(@Nullable ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        return ref == null ? null : ref.m_203334_();
    }

    @Override
    @Nullable
    public T m_6246_(@Nullable ResourceKey<T> entryKey) {
        return entryKey == null ? null : m_7745_(entryKey.m_135782_());
    }

    @Override
    @Nullable
    public synchronized ResourceLocation m_7981_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.m_205785_().m_135782_();
    }

    @Override
    public synchronized Set<ResourceLocation> m_6566_() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet()));
    }

    @Override public synchronized boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }

    @Override
    public synchronized Stream<T> m_123024_() { return new ArrayList<>(byIndex).stream(); }

    @Override
    public synchronized Iterator<T> iterator() { return new ArrayList<>(byIndex).iterator(); }

    @Override
    public synchronized Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> entryKey) {
        return Optional.ofNullable(byId.get(entryKey.m_135782_()));
    }

    @Override
    public synchronized Holder<T> m_263177_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.m_205709_(value);
    }

    // --- HolderLookup ---

    @Override public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> entryKey) { return m_203636_(entryKey); }

    @Override public HolderLookup.RegistryLookup<T> m_255303_() { return this; }

    // --- tags ---

    @Override
    public synchronized boolean isInTag(TagKey<T> tag, ResourceLocation id) {
        return contains(tag, id.toString(), new HashSet<>());
    }

    /**
     * Nested "#" entries are resolved anew on each query here, with seen treating a revisited tag
     * as a miss so cycles end; the game instead resolves tag contents once when tags load and
     * binds them to the holders.
     */
    private boolean contains(TagKey<T> tag, String id, Set<TagKey<T>> seen) {
        if (!seen.add(tag)) return false;
        List<String> entries = tags.get(tag);
        if (entries == null) return false;
        for (String e : entries) {
            if (e.startsWith("#")) {
                ResourceLocation nested = ResourceLocation.m_135820_(e.substring(1));
                if (nested != null && contains(TagKey.m_203882_(key, nested), id, seen)) return true;
            } else if (e.equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized Stream<TagKey<T>> tagsOf(ResourceLocation id) {
        return new ArrayList<>(tags.keySet()).stream().filter(t -> isInTag(t, id));
    }

    @Override
    public synchronized void addTagEntries(TagKey<T> tag, Collection<String> entries) {
        List<String> list = tags.computeIfAbsent(tag, t -> new ArrayList<>());
        for (String e : entries) {
            // ids are stored in full "namespace:path" form, nested tags as "#namespace:path"
            boolean nested = e.startsWith("#");
            ResourceLocation loc = new ResourceLocation(nested ? e.substring(1) : e);
            String norm = (nested ? "#" : "") + loc;
            if (!list.contains(norm)) list.add(norm);
        }
    }

    // --- codecs ---

    @Override
    public String toString() { return "Registry[" + key.m_135782_() + " (" + byIndex.size() + ")]"; }
}
