// Stand-in of Forge 47 (eventbus 6): BusBuilder, plain.
package net.minecraftforge.eventbus.api;

import net.minecraftforge.eventbus.EventBus;

public final class BusBuilder {
    private Class<?> markerType;
    private boolean startShutdown;

    public static BusBuilder builder() {
        return new BusBuilder();
    }

    public BusBuilder markerType(Class<?> type) {
        this.markerType = type;
        return this;
    }

    public BusBuilder startShutdown() {
        this.startShutdown = true;
        return this;
    }

    public IEventBus build() {
        EventBus bus = new EventBus(markerType);
        if (startShutdown) bus.shutdown();
        return bus;
    }
}
