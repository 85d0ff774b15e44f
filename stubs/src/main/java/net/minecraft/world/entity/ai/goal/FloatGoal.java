// Stand-in of Minecraft 1.20.1: FloatGoal, plain.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Keeps the mob swimming up while it is in water or lava. */
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.JUMP));
        mob.m_21573_().m_26443_(true);
    }

    @Override
    public boolean m_8036_() {
        // Any water counts here; Minecraft also requires the water to be deeper than the mob's
        // jump threshold.
        return this.mob.m_20069_() || this.mob.m_20077_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        if (this.mob.m_217043_().m_188501_() < 0.8F) {
            // The jump in liquid: rise at a steady pace.
            Vec3 v = this.mob.m_20184_();
            this.mob.m_20256_(new Vec3(v.f_82479_, Math.max(v.f_82480_ + 0.04, 0.1), v.f_82481_));
        }
    }
}
