// Stand-in of Minecraft 1.20.1: RandomSwimmingGoal, plain.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.RandomPositions;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Swims to a random water spot within 10 blocks. */
public class RandomSwimmingGoal extends RandomStrollGoal {
    public RandomSwimmingGoal(PathfinderMob mob, double speedModifier, int interval) {
        super(mob, speedModifier, interval);
    }

    @Override
    @Nullable
    protected Vec3 m_7037_() {
        return RandomPositions.around(this.mob, 10, 7, RandomPositions.Kind.WATER);
    }
}
