// Stand-in of Minecraft 1.20.1: Component (plain, for running the mod without the host).
package net.minecraft.network.chat;

public class Component {
}
