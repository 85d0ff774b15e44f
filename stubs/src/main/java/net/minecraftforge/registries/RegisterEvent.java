// Stand-in of Forge 47: RegisterEvent, plain.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/** Posted on the mod bus once per registry (see GameData.postRegisterEvents); values go straight into it. */
public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final ForgeRegistry<?> forgeRegistry;
    private final MappedRegistry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, ForgeRegistry<?> forgeRegistry) {
        this.registryKey = registryKey;
        this.forgeRegistry = forgeRegistry;
        this.registry = forgeRegistry.getVanillaRegistry();
    }

    /** Registers the supplied value if this event is for that registry; otherwise does nothing. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name,
            Supplier<T> valueSupplier) {
        if (isFor(registryKey)) {
            T value = valueSupplier.get();
            Objects.requireNonNull(value, () -> "Supplied value for " + name + " was null");
            ((MappedRegistry<T>) registry).register(name, value);
        }
    }

    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, Consumer<RegisterHelper<T>> consumer) {
        if (isFor(registryKey)) {
            consumer.accept((name, value) -> register(registryKey, name, () -> value));
        }
    }

    /** Whether this event is for the given registry key. */
    public boolean isFor(ResourceKey<? extends Registry<?>> key) {
        return key != null && key.equals(this.registryKey);
    }

    /** Registry identity, for registers whose key the stand-in's Registries could not name. */
    boolean isFor(MappedRegistry<?> other) {
        return other != null && other == this.registry;
    }

    MappedRegistry<?> vanillaRegistry() {
        return registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> getVanillaRegistry() {
        return (Registry<T>) registry;
    }

    @Override
    public String toString() {
        return "RegisterEvent[" + forgeRegistry.getRegistryName() + "]";
    }

    @FunctionalInterface
    public interface RegisterHelper<T> {
        void register(ResourceLocation name, T value);

        default void register(String name, T value) {
            register(new ResourceLocation(name), value);
        }
    }
}
