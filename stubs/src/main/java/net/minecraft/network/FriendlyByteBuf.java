// Stand-in of Minecraft 1.20.1: FriendlyByteBuf (plain, for running the mod without the host).
package net.minecraft.network;

public class FriendlyByteBuf {
}
