// Stand-in of Minecraft 1.20.1: ServerLevel (plain, for running the mod without the host).
package net.minecraft.server.level;

public class ServerLevel {
}
