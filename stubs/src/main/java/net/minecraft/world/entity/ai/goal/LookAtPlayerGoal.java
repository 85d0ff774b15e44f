// Stand-in of Minecraft 1.20.1: LookAtPlayerGoal (plain, for running the mod without the host).
package net.minecraft.world.entity.ai.goal;

public class LookAtPlayerGoal {
}
