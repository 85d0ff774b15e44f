// Stand-in of Minecraft 1.20.1: WaterBoundPathNavigation, plain.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.Steer;
import net.minecraft.world.level.Level;

/** Swims straight at the target; makes paths only while in water. */
public class WaterBoundPathNavigation extends PathNavigation {
    public WaterBoundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /**
     * Vanilla plans real paths through water with a swim node evaluator; this stub only steers
     * straight at the target.
     */
    @Override
    protected Steer.Style style() {
        return Steer.Style.SWIM;
    }

    @Override
    protected boolean canUpdatePath() {
        return this.mob.m_20069_() || this.mob.m_20159_();
    }
}
