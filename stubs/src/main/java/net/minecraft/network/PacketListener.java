// Stand-in of Minecraft 1.20.1: PacketListener, plain.
package net.minecraft.network;

public interface PacketListener {
}
