// Stand-in of Minecraft 1.20.1: ContainerLevelAccess (plain, for running the mod without the host).
package net.minecraft.world.inventory;

public class ContainerLevelAccess {
}
