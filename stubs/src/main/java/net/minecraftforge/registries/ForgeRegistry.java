// Stand-in of Forge 47: ForgeRegistry, plain: an IForgeRegistry over a vanilla MappedRegistry.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final ResourceLocation name;
    private final MappedRegistry<V> registry;
    private final ResourceLocation defaultKey;

    public ForgeRegistry(ResourceKey<Registry<V>> key, ResourceLocation name, MappedRegistry<V> registry,
            ResourceLocation defaultKey) {
        this.key = key;
        this.name = name;
        this.registry = registry;
        this.defaultKey = defaultKey;
    }

    /**
     * The vanilla registry key from Registries, found by its SRG or plain field name (the stand-in's
     * Registries may use either); null when neither exists.
     */
    @SuppressWarnings("unchecked")
    static <T> ResourceKey<Registry<T>> vanillaKey(String srg, String plain) {
        for (String n : new String[] {srg, plain}) {
            try {
                Field f = Registries.class.getField(n);
                Object v = f.get(null);
                if (v instanceof ResourceKey<?> rk) return (ResourceKey<Registry<T>>) rk;
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // try the next name
            }
        }
        return null;
    }

    public MappedRegistry<V> getVanillaRegistry() {
        return registry;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public void register(String key, V value) {
        // new ResourceLocation(key) puts a name without a namespace under minecraft, whereas
        // Forge's ForgeRegistry prefixes it with the active mod's id.
        register(new ResourceLocation(key), value);
    }

    @Override
    public void register(ResourceLocation key, V value) {
        registry.register(key, value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return registry.containsKey(key);
    }

    @Override
    public boolean containsValue(V value) {
        return registry.m_7981_(value) != null;
    }

    @Override
    public boolean isEmpty() {
        return registry.m_6566_().isEmpty();
    }

    @Override
    public V getValue(ResourceLocation key) {
        V v = key == null ? null : registry.m_7745_(key);
        if (v == null && defaultKey != null) v = registry.m_7745_(defaultKey);
        return v;
    }

    @Override
    public ResourceLocation getKey(V value) {
        ResourceLocation k = value == null ? null : registry.m_7981_(value);
        return k == null ? defaultKey : k;
    }

    @Override
    public ResourceLocation getDefaultKey() {
        return defaultKey;
    }

    @Override
    public Optional<ResourceKey<V>> getResourceKey(V value) {
        ResourceLocation k = value == null ? null : registry.m_7981_(value);
        if (k == null || key == null) return Optional.empty();
        return Optional.of(ResourceKey.m_135785_(key, k));
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        // A copy made at the call, so later registrations do not show in it, where Forge returns
        // an unmodifiable live view.
        return Collections.unmodifiableSet(new LinkedHashSet<>(registry.m_6566_()));
    }

    @Override
    public Collection<V> getValues() {
        List<V> out = new ArrayList<>();
        for (V v : registry) out.add(v);
        return Collections.unmodifiableList(out);
    }

    @Override
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Set<Map.Entry<ResourceKey<V>, V>> out = new LinkedHashSet<>();
        for (V v : registry) {
            ResourceLocation k = registry.m_7981_(v);
            // With no registry key every entry's key is null here, which Forge never gives.
            out.add(new AbstractMap.SimpleImmutableEntry<>(key == null ? null : ResourceKey.m_135785_(key, k), v));
        }
        return Collections.unmodifiableSet(out);
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
