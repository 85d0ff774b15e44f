// Stand-in of Minecraft 1.20.1: DefaultRandomPos, plain.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Random stroll destinations: on the ground, or in water for swimmers (see RandomPositions). */
public class DefaultRandomPos {
    /** getPos */
    @Nullable
    public static Vec3 m_148403_(PathfinderMob mob, int horizontal, int vertical) {
        return RandomPositions.around(mob, horizontal, vertical, kind(mob));
    }

    /** getPosAway */
    @Nullable
    public static Vec3 m_148407_(PathfinderMob mob, int horizontal, int vertical, Vec3 away) {
        return RandomPositions.away(mob, horizontal, vertical, away, kind(mob));
    }

    private static RandomPositions.Kind kind(PathfinderMob mob) {
        return mob.m_21573_() instanceof WaterBoundPathNavigation ? RandomPositions.Kind.WATER : RandomPositions.Kind.LAND;
    }
}
