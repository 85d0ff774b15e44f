// Stand-in of Forge 47: DeferredRegister, plain.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Queues entries until the RegisterEvent for its registry, then registers each one (calling its
 * supplier) and fills its RegistryObject. Registering after that event throws.
 */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final MappedRegistry<?> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private final Set<RegistryObject<T>> entriesView = Collections.unmodifiableSet(entries.keySet());
    private boolean seenRegisterEvent = false;
    private boolean registeredEventBus = false;

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> reg, String modid) {
        return new DeferredRegister<>(reg.getRegistryKey(), ((ForgeRegistry<B>) reg).getVanillaRegistry(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        ForgeRegistry<?> known = GameData.byKey(key);
        return new DeferredRegister<>(key, known == null ? null : known.getVanillaRegistry(), modid);
    }

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, MappedRegistry<?> registry, String modid) {
        this.registryKey = registryKey;
        this.registry = registry;
        this.modid = modid;
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        Objects.requireNonNull(name);
        Objects.requireNonNull(sup);
        ResourceLocation key = new ResourceLocation(modid, name);
        RegistryObject<I> ret = new RegistryObject<>(key, registryKey, null);
        if (entries.putIfAbsent((RegistryObject<T>) ret, sup) != null) {
            throw new IllegalArgumentException("Duplicate registration " + name);
        }
        return ret;
    }

    /** Attaches this register to the mod bus: it fills its registry during that registry's RegisterEvent. */
    public void register(IEventBus bus) {
        if (registeredEventBus) {
            throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        }
        registeredEventBus = true;
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::addEntries);
    }

    public Collection<RegistryObject<T>> getEntries() {
        return entriesView;
    }

    public ResourceKey<? extends Registry<T>> getRegistryKey() {
        return registryKey;
    }

    public String getNamespace() {
        return modid;
    }

    public TagKey<T> createTagKey(String path) {
        return createTagKey(new ResourceLocation(modid, path));
    }

    public TagKey<T> createTagKey(ResourceLocation location) {
        return TagKey.m_203882_(registryKey, location);
    }

    private void addEntries(RegisterEvent event) {
        // Unlike Forge, which matches a RegisterEvent by its registry key alone, this stub also
        // falls back to comparing the vanilla registry object itself, so a register whose key
        // vanillaKey could not find still gets filled.
        boolean mine = registryKey != null ? event.isFor(registryKey) : event.isFor(registry);
        if (!mine && registry != null) mine = event.isFor(registry);
        if (!mine) return;
        this.seenRegisterEvent = true;
        MappedRegistry<?> target = event.vanillaRegistry();
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
            ResourceLocation id = e.getKey().getId();
            Object value = e.getValue().get();
            Objects.requireNonNull(value, () -> "Supplied value for " + id + " was null");
            // Values go straight into the vanilla registry and each RegistryObject gets the value
            // read back by id, where Forge hands each supplier to RegisterEvent.register instead.
            register(target, id, value);
            e.getKey().updateReference(target.m_7745_(id));
        }
    }

    @SuppressWarnings("unchecked")
    private static <V> void register(MappedRegistry<V> target, ResourceLocation id, Object value) {
        target.register(id, (V) value);
    }
}
