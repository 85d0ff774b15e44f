// Stand-in of Minecraft 1.20.1: AbstractContainerScreen (plain, for running the mod without the host).
package net.minecraft.client.gui.screens.inventory;

public class AbstractContainerScreen<T> {
}
