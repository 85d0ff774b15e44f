// Stand-in of Minecraft 1.20.1: SmoothSwimmingMoveControl (plain, for running the mod without the host).
package net.minecraft.world.entity.ai.control;

public class SmoothSwimmingMoveControl {
}
