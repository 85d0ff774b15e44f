// Stand-in of Minecraft 1.20.1: ChatFormatting (plain, for running the mod without the host).
package net.minecraft;

public class ChatFormatting {
}
