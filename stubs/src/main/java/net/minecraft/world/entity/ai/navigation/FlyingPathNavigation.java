// Stand-in of Minecraft 1.20.1: FlyingPathNavigation, plain.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.Steer;
import net.minecraft.world.level.Level;

/** Flies straight at the target without gravity. */
public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected Steer.Style style() {
        return Steer.Style.FLY;
    }

    @Override
    protected boolean canUpdatePath() {
        // Vanilla refuses while riding, unless floating in liquid.
        return true;
    }
}
