// Stand-in of Minecraft 1.20.1: Packet (plain, for running the mod without the host).
package net.minecraft.network.protocol;

public class Packet<T> {
}
