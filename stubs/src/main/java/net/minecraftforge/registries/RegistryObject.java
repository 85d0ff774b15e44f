// Stand-in of Forge 47: RegistryObject, plain.
package net.minecraftforge.registries;

import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Holds a registered value by name. Empty until its registry gets the entry; get() throws while empty. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    /** For objects made by create(): looks the name up in the registry while still empty. */
    private final Function<ResourceLocation, ?> lookup;
    private T value;

    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey,
            Function<ResourceLocation, ?> lookup) {
        this.name = name;
        this.registryKey = registryKey;
        this.lookup = lookup;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        ForgeRegistry<T> fr = (ForgeRegistry<T>) registry;
        return new RegistryObject<>(name, registry.getRegistryKey(), n -> fr.getVanillaRegistry().m_7745_(n));
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name,
            ResourceKey<? extends Registry<T>> registryKey, String modid) {
        ForgeRegistry<?> fr = GameData.byKey(registryKey);
        return new RegistryObject<>(name, registryKey, fr == null ? null : n -> fr.getVanillaRegistry().m_7745_(n));
    }

    /** Set by DeferredRegister when its RegisterEvent fires. */
    @SuppressWarnings("unchecked")
    void updateReference(Object registered) {
        this.value = (T) registered;
    }

    @SuppressWarnings("unchecked")
    private T resolve() {
        if (value == null && lookup != null) value = (T) lookup.apply(name);
        return value;
    }

    @Override
    public T get() {
        T ret = resolve();
        Objects.requireNonNull(ret, () -> "Registry Object not present: " + this.name);
        return ret;
    }

    public ResourceLocation getId() {
        return name;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ResourceKey<T> getKey() {
        return registryKey == null ? null : ResourceKey.m_135785_((ResourceKey) registryKey, name);
    }

    public Stream<T> stream() {
        return isPresent() ? Stream.of(get()) : Stream.of();
    }

    public boolean isPresent() {
        return resolve() != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (isPresent()) consumer.accept(get());
    }

    public RegistryObject<T> filter(Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        if (!isPresent()) return this;
        // A failed test yields a new empty object that keeps this name and key, where Forge
        // returns its shared empty RegistryObject.
        return predicate.test(get()) ? this : new RegistryObject<>(name, registryKey, null);
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        Objects.requireNonNull(mapper);
        return isPresent() ? Optional.ofNullable(mapper.apply(get())) : Optional.empty();
    }

    public <U> Optional<U> flatMap(Function<? super T, Optional<U>> mapper) {
        Objects.requireNonNull(mapper);
        return isPresent() ? Objects.requireNonNull(mapper.apply(get())) : Optional.empty();
    }

    public T orElse(T other) {
        return isPresent() ? get() : other;
    }

    public T orElseGet(Supplier<? extends T> other) {
        return isPresent() ? get() : other.get();
    }

    public <X extends Throwable> T orElseThrow(Supplier<? extends X> exceptionSupplier) throws X {
        if (isPresent()) return get();
        throw exceptionSupplier.get();
    }

    public T orElseThrow() {
        if (!isPresent()) throw new NoSuchElementException("Registry Object not present: " + name);
        return get();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        return obj instanceof RegistryObject<?> other && Objects.equals(other.name, name)
                && Objects.equals(other.registryKey, registryKey);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
