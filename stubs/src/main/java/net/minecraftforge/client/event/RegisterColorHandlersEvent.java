// Stand-in of Forge 47: RegisterColorHandlersEvent (plain, for running the mod without the host).
package net.minecraftforge.client.event;

public class RegisterColorHandlersEvent {
}
