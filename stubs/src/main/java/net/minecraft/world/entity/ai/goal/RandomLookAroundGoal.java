// Stand-in of Minecraft 1.20.1: RandomLookAroundGoal (plain, for running the mod without the host).
package net.minecraft.world.entity.ai.goal;

public class RandomLookAroundGoal {
}
