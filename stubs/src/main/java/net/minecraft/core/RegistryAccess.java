// Stand-in of Minecraft 1.20.1: RegistryAccess, plain.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** The registries of one server: data-driven ones held by {@link Plain}, built-in ones from BuiltInRegistries. */
public interface RegistryAccess {

    /** registry(key) */
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);

    /** registryOrThrow(key) */
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** lookupOrThrow(key) */
    default <E> HolderLookup.RegistryLookup<E> m_255025_(ResourceKey<? extends Registry<? extends E>> key) {
        return m_175515_(key).m_255303_();
    }

    /** A plain mutable RegistryAccess: added registries first, then the built-in ones. */
    class Plain implements RegistryAccess {
        private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

        public synchronized <E> MappedRegistry<E> add(MappedRegistry<E> registry) {
            registries.put(registry.m_123023_(), registry);
            return registry;
        }

        /** The registry for this key, created empty if absent. */
        @SuppressWarnings("unchecked")
        public synchronized <E> MappedRegistry<E> getOrCreate(ResourceKey<? extends Registry<E>> key) {
            Registry<?> r = registries.get(key);
            if (r == null) {
                MappedRegistry<E> builtIn = BuiltInRegistries.byKey(key);
                if (builtIn != null) return builtIn;
                r = new MappedRegistry<>(key);
                registries.put(key, r);
            }
            return (MappedRegistry<E>) r;
        }

        /** Built-in registries come from BuiltInRegistries; a data-driven one is made empty on first request. */
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public synchronized <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
            // Never empty, so m_175515_ never throws here; a Minecraft RegistryAccess gives empty
            // for a registry it does not hold.
            return Optional.of((Registry<E>) getOrCreate((ResourceKey) key));
        }
    }
}
