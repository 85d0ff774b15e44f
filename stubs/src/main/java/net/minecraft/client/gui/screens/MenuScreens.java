// Stand-in of Minecraft 1.20.1: MenuScreens (plain, for running the mod without the host).
package net.minecraft.client.gui.screens;

public class MenuScreens {
}
