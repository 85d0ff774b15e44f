// Stand-in of Minecraft 1.20.1: Minecraft (plain, for running the mod without the host).
package net.minecraft.client;

public class Minecraft {
}
