// Stand-in of Minecraft 1.20.1: Packet, plain (a holder; nothing is sent).
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    /** write(FriendlyByteBuf) */
    default void m_5779_(FriendlyByteBuf buf) {
    }

    /** handle(listener) */
    default void m_5797_(T listener) {
    }
}
