// Stand-in of Minecraft 1.20.1: MutableComponent (plain, for running the mod without the host).
package net.minecraft.network.chat;

public class MutableComponent {
}
