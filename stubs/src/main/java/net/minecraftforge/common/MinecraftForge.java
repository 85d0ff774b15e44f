// Stand-in of Forge 47: MinecraftForge, plain.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The Forge (game) event bus. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
