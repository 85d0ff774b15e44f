// Stand-in of Minecraft 1.20.1: GroundPathNavigation, plain.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.Steer;
import net.minecraft.world.level.Level;

/** Walks straight at the target, jumping at walls and steps. */
public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected Steer.Style style() {
        return Steer.Style.WALK;
    }

    @Override
    protected boolean canUpdatePath() {
        // Vanilla needs ground, liquid or riding; this stub never refuses.
        return true;
    }
}
