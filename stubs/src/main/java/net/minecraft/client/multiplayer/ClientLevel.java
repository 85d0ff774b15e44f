// Stand-in of Minecraft 1.20.1: ClientLevel (plain, for running the mod without the host).
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
