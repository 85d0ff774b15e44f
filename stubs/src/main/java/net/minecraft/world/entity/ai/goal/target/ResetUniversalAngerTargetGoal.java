// Stand-in of Minecraft 1.20.1: ResetUniversalAngerTargetGoal (plain, for running the mod without the host).
package net.minecraft.world.entity.ai.goal.target;

public class ResetUniversalAngerTargetGoal<T> {
}
