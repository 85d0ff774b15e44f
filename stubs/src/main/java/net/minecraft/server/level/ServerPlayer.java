// Stand-in of Minecraft 1.20.1: ServerPlayer (plain, for running the mod without the host).
package net.minecraft.server.level;

public class ServerPlayer {
}
