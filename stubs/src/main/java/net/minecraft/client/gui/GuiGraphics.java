// Stand-in of Minecraft 1.20.1: GuiGraphics (plain, for running the mod without the host).
package net.minecraft.client.gui;

public class GuiGraphics {
}
