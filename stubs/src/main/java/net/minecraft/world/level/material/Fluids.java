// Stand-in of Minecraft 1.20.1: Fluids (plain, for running the mod without the host).
package net.minecraft.world.level.material;

public class Fluids {
}
