// Stand-in of Forge 47: ServerStoppedEvent (plain, for running the mod without the host).
package net.minecraftforge.event.server;

public class ServerStoppedEvent {
}
