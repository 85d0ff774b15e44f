// Stand-in of Minecraft 1.20.1: Packet, plain (a holder; nothing is sent).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
