// Stand-in of Minecraft 1.20.1: MappedRegistry, plain (insertion-ordered maps plus a tag store).
package net.minecraft.core;

import java.util.AbstractMap;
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
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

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

    /** register(ResourceKey, value, lifecycle) without the lifecycle. */
    public Holder.Reference<T> m_255290_(ResourceKey<T> entryKey, T value) {
        register(entryKey.m_135782_(), value);
        return byId.get(entryKey.m_135782_());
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
    public synchronized Optional<ResourceKey<T>> m_7854_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? Optional.empty() : Optional.of(ref.m_205785_());
    }

    @Override
    public synchronized int m_7447_(@Nullable T value) {
        Integer i = value == null ? null : toIndex.get(value);
        return i == null ? -1 : i;
    }

    @Override
    @Nullable
    public synchronized T m_7942_(int id) {
        return id >= 0 && id < byIndex.size() ? byIndex.get(id) : null;
    }

    @Override public synchronized int m_13562_() { return byIndex.size(); }

    @Override
    public synchronized Set<ResourceLocation> m_6566_() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet()));
    }

    @Override
    public synchronized Set<ResourceKey<T>> m_214010_() {
        return byId.values().stream().map(Holder.Reference::m_205785_).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    @Override
    public synchronized Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        Set<Map.Entry<ResourceKey<T>, T>> out = new LinkedHashSet<>();
        for (Holder.Reference<T> ref : byId.values())
            out.add(new AbstractMap.SimpleImmutableEntry<>(ref.m_205785_(), ref.m_203334_()));
        return out;
    }

    @Override public synchronized boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }

    @Override public boolean m_142003_(ResourceKey<T> entryKey) { return m_7804_(entryKey.m_135782_()); }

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

    @Override
    public synchronized Stream<Holder.Reference<T>> m_203611_() { return new ArrayList<>(byId.values()).stream(); }

    // --- HolderLookup ---

    @Override public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> entryKey) { return m_203636_(entryKey); }

    @Override public Optional<HolderSet.Named<T>> m_254901_(TagKey<T> tag) { return m_203431_(tag); }

    @Override public Stream<Holder.Reference<T>> m_214062_() { return m_203611_(); }

    @Override public synchronized Stream<HolderSet.Named<T>> m_214063_() {
        return new ArrayList<>(tags.keySet()).stream().map(this::m_203561_);
    }

    @Override public HolderLookup.RegistryLookup<T> m_255303_() { return this; }

    // --- tags ---

    @Override
    public synchronized Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) {
        return tags.containsKey(tag) ? Optional.of(m_203561_(tag)) : Optional.empty();
    }

    @Override
    public HolderSet.Named<T> m_203561_(TagKey<T> tag) {
        return new HolderSet.Named<>(tag, () -> {
            synchronized (MappedRegistry.this) {
                List<Holder<T>> out = new ArrayList<>();
                for (Holder.Reference<T> ref : byId.values())
                    if (isInTag(tag, ref.m_205785_().m_135782_())) out.add(ref);
                return out;
            }
        });
    }

    @Override
    public synchronized Stream<TagKey<T>> m_203613_() { return new ArrayList<>(tags.keySet()).stream(); }

    @Override
    public synchronized boolean isInTag(TagKey<T> tag, ResourceLocation id) {
        return contains(tag, id.toString(), new HashSet<>());
    }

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
    public Codec<T> m_194605_() {
        return ResourceLocation.CODEC.flatXmap(id -> {
            T value = m_7745_(id);
            return value != null ? DataResult.success(value) : DataResult.error(() -> "Unknown registry key in " + key.m_135782_() + ": " + id);
        }, value -> {
            ResourceLocation id = m_7981_(value);
            return id != null ? DataResult.success(id) : DataResult.error(() -> "Unknown registry element in " + key.m_135782_() + ": " + value);
        });
    }

    @Override
    public Codec<Holder<T>> m_206110_() {
        return ResourceLocation.CODEC.flatXmap(id -> {
            Holder.Reference<T> ref;
            synchronized (this) {
                ref = byId.get(id);
            }
            return ref != null ? DataResult.success((Holder<T>) ref) : DataResult.error(() -> "Unknown registry key in " + key.m_135782_() + ": " + id);
        }, holder -> holder.m_203543_().<DataResult<ResourceLocation>>map(k -> DataResult.success(k.m_135782_()))
                .orElseGet(() -> DataResult.error(() -> "Unregistered holder in " + key.m_135782_())));
    }

    @Override
    public String toString() { return "Registry[" + key.m_135782_() + " (" + byIndex.size() + ")]"; }
}
