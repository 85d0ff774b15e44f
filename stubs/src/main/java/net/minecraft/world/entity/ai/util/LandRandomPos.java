// Stand-in of Minecraft 1.20.1: LandRandomPos, plain.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Random destinations on dry ground. */
public class LandRandomPos {
    @Nullable
    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        return RandomPositions.around(mob, horizontal, vertical, RandomPositions.Kind.DRY_LAND);
    }
}
