// Stand-in of Minecraft 1.20.1: FluidState (plain, for running the mod without the host).
package net.minecraft.world.level.material;

public class FluidState {
}
