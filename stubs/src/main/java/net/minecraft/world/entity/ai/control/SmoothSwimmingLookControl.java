// Stand-in of Minecraft 1.20.1: SmoothSwimmingLookControl (plain, for running the mod without the host).
package net.minecraft.world.entity.ai.control;

public class SmoothSwimmingLookControl {
}
