// Stand-in of Minecraft 1.20.1: MenuType (plain, for running the mod without the host).
package net.minecraft.world.inventory;

public class MenuType<T> {
}
