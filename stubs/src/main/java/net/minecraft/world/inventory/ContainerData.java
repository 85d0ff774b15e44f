// Stand-in of Minecraft 1.20.1: ContainerData (plain, for running the mod without the host).
package net.minecraft.world.inventory;

public class ContainerData {
}
