// Stand-in of Forge 47: EventPriority (plain, for running the mod without the host).
package net.minecraftforge.eventbus.api;

public class EventPriority {
}
