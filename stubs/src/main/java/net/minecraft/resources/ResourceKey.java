// Stand-in of Minecraft 1.20.1: ResourceKey, plain.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

/** An id inside a given registry; interned, so keys compare by identity as well as by equals. */
public class ResourceKey<T> {
    /**
     * A strong map, so keys are never freed; Minecraft interns them in a weak interner.
     */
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

    public ResourceLocation registry() { return registryName; }

    @Override
    public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
