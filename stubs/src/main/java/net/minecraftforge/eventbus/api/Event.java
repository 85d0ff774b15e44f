// Stand-in of Forge 47: Event (plain, for running the mod without the host).
package net.minecraftforge.eventbus.api;

public class Event {
}
