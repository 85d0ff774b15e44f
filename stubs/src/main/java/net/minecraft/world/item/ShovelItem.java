// Stand-in of Minecraft 1.20.1: ShovelItem (plain, for running the mod without the host).
package net.minecraft.world.item;

public class ShovelItem {
}
