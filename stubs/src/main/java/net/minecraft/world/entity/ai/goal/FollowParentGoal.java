// Stand-in of Minecraft 1.20.1: FollowParentGoal, plain.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.animal.Animal;
import org.jetbrains.annotations.Nullable;

/** A baby follows the nearest adult of its class within 8 blocks, keeping 3 to 16 blocks away. */
public class FollowParentGoal extends Goal {
    private final Animal animal;
    @Nullable
    private Animal parent;
    private final double speedModifier;
    private int timeToRecalcPath;

    public FollowParentGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean m_8036_() {
        if (!this.animal.m_6162_()) return false;
        Animal best = null;
        double bestSq = Double.MAX_VALUE;
        for (Animal other : this.animal.m_9236_().m_6443_(this.animal.getClass(),
                this.animal.m_20191_().m_82377_(8.0, 4.0, 8.0), e -> true)) {
            if (other == this.animal || other.m_6162_()) continue;
            double d = this.animal.m_20280_(other);
            if (d <= bestSq) {
                best = other;
                bestSq = d;
            }
        }
        if (best == null || bestSq < 9.0) return false;
        this.parent = best;
        return true;
    }

    @Override
    public boolean m_8045_() {
        if (!this.animal.m_6162_() || this.parent == null || !this.parent.m_6084_()) return false;
        double d = this.animal.m_20280_(this.parent);
        return d >= 9.0 && d <= 256.0;
    }

    @Override
    public void m_8056_() {
        this.timeToRecalcPath = 0;
    }

    @Override
    public void m_8041_() {
        this.parent = null;
    }

    @Override
    public void m_8037_() {
        if (--this.timeToRecalcPath <= 0 && this.parent != null) {
            this.timeToRecalcPath = this.m_183277_(10);
            this.animal.m_21573_().m_5624_(this.parent, this.speedModifier);
        }
    }
}
