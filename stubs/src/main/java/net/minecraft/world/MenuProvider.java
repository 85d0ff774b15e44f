// Stand-in of Minecraft 1.20.1: MenuProvider (plain, for running the mod without the host).
package net.minecraft.world;

public interface MenuProvider {
}
