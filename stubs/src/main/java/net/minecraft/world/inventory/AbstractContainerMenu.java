// Stand-in of Minecraft 1.20.1: AbstractContainerMenu (plain, for running the mod without the host).
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
}
