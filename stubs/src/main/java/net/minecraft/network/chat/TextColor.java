// Stand-in of Minecraft 1.20.1: TextColor (plain, for running the mod without the host).
package net.minecraft.network.chat;

public class TextColor {
}
