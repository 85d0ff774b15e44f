// Stand-in of Forge 47: TickEvent (plain, for running the mod without the host).
package net.minecraftforge.event;

public class TickEvent {
}
