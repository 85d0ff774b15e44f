// Stand-in of Minecraft 1.20.1: Font (plain, for running the mod without the host).
package net.minecraft.client.gui;

public class Font {
}
