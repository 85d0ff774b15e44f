// Stand-in of Minecraft 1.20.1: FlyingMoveControl (plain, for running the mod without the host).
package net.minecraft.world.entity.ai.control;

public class FlyingMoveControl {
}
