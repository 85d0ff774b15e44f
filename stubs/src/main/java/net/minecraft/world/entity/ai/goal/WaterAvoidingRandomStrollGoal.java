// Stand-in of Minecraft 1.20.1: WaterAvoidingRandomStrollGoal, plain.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Strolls like RandomStrollGoal but heads for dry land when in water. */
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public static final float PROBABILITY = 0.001F;
    protected final float probability;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, PROBABILITY);
    }

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier, float probability) {
        super(mob, speedModifier);
        this.probability = probability;
    }

    @Override
    @Nullable
    protected Vec3 m_7037_() {
        if (this.mob.m_20069_()) {
            Vec3 land = LandRandomPos.getPos(this.mob, 15, 7);
            return land == null ? super.m_7037_() : land;
        }
        return this.mob.m_217043_().m_188501_() >= this.probability
                ? LandRandomPos.getPos(this.mob, 10, 7) : super.m_7037_();
    }
}
