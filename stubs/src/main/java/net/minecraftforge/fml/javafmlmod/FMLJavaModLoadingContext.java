// Stand-in of Forge 47: FMLJavaModLoadingContext, plain.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.IModBusEvent;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;

    private final String modId;
    private final IEventBus modEventBus;

    /** A context with a fresh mod bus that accepts only IModBusEvent events, as Forge's does. */
    public FMLJavaModLoadingContext(String modId) {
        this(modId, BusBuilder.builder().markerType(IModBusEvent.class).build());
    }

    public FMLJavaModLoadingContext(String modId, IEventBus modEventBus) {
        this.modId = modId;
        this.modEventBus = modEventBus;
    }

    public static FMLJavaModLoadingContext get() {
        if (current == null) throw new IllegalStateException("No mod loading context set");
        return current;
    }

    /** Set by the host's loader before it constructs the @Mod class. */
    public static void setCurrent(FMLJavaModLoadingContext context) {
        current = context;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
