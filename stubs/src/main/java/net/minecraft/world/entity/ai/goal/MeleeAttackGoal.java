// Stand-in of Minecraft 1.20.1: MeleeAttackGoal (plain, for running the mod without the host).
package net.minecraft.world.entity.ai.goal;

public class MeleeAttackGoal {
}
