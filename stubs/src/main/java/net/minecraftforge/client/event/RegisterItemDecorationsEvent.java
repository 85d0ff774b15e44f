// Stand-in of Forge 47: RegisterItemDecorationsEvent (plain, for running the mod without the host).
package net.minecraftforge.client.event;

public class RegisterItemDecorationsEvent {
}
