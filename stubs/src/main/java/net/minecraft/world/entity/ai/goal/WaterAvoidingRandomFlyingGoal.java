// Stand-in of Minecraft 1.20.1: WaterAvoidingRandomFlyingGoal, plain.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.RandomPositions;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Flies to a random spot ahead, hovering 1-3 blocks over the ground. */
public class WaterAvoidingRandomFlyingGoal extends WaterAvoidingRandomStrollGoal {
    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    @Nullable
    protected Vec3 m_7037_() {
        double yaw = Math.toRadians(this.mob.m_146908_());
        double viewX = -Math.sin(yaw);
        double viewZ = Math.cos(yaw);
        Vec3 pos = RandomPositions.toward(this.mob, 8, 7, viewX, viewZ, RandomPositions.Kind.AIR);
        // Vanilla's fallback still aims near the view direction; this call gets no direction.
        return pos != null ? pos : RandomPositions.around(this.mob, 8, 4, RandomPositions.Kind.AIR);
    }
}
