// Stand-in of Minecraft 1.20.1: ClientboundBlockEntityDataPacket (plain, for running the mod without the host).
package net.minecraft.network.protocol.game;

public class ClientboundBlockEntityDataPacket {
}
