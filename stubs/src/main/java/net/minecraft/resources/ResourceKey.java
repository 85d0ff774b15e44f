// Stand-in of Minecraft 1.20.1: ResourceKey, plain.
package net.minecraft.resources;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

/** An id inside a given registry; interned, so keys compare by identity as well as by equals. */
public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();

    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    /** create(registryKey, id) */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) {
        return create(registry.location, id);
    }

    /** createRegistryKey(id) */
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation id) {
        return create(new ResourceLocation("minecraft", "root"), id);
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> create(ResourceLocation registryName, ResourceLocation id) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registryName + ":" + id, k -> new ResourceKey<>(registryName, id));
    }

    /** location() */
    public ResourceLocation m_135782_() { return location; }

    public ResourceLocation location() { return location; }

    /** registry() */
    public ResourceLocation m_211136_() { return registryName; }

    public ResourceLocation registry() { return registryName; }

    /** isFor(registryKey) */
    public boolean m_135783_(ResourceKey<? extends Registry<?>> registry) {
        return registryName.equals(registry.m_135782_());
    }

    /** cast(registryKey) */
    @SuppressWarnings("unchecked")
    public <E> Optional<ResourceKey<E>> m_195975_(ResourceKey<? extends Registry<E>> registry) {
        return m_135783_(registry) ? Optional.of((ResourceKey<E>) this) : Optional.empty();
    }

    @Override
    public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
