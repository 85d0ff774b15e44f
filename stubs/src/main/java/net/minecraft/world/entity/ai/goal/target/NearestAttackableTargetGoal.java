// Stand-in of Minecraft 1.20.1: NearestAttackableTargetGoal (plain, for running the mod without the host).
package net.minecraft.world.entity.ai.goal.target;

public class NearestAttackableTargetGoal<T> {
}
