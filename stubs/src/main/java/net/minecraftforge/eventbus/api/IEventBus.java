// Stand-in of Forge 47: IEventBus (plain, for running the mod without the host).
package net.minecraftforge.eventbus.api;

public class IEventBus {
}
