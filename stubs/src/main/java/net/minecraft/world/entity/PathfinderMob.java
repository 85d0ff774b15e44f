// Stand-in of Minecraft 1.20.1: PathfinderMob, plain.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /** getWalkTargetValue */
    public float m_21692_(BlockPos pos) {
        return this.m_5610_(pos, this.m_9236_());
    }

    /** getWalkTargetValue(pos, level) */
    public float m_5610_(BlockPos pos, LevelReader level) {
        return 0.0F;
    }

    /** isPathFinding */
    public boolean m_21691_() {
        return !this.m_21573_().m_26571_();
    }
}
