// Stand-in of Minecraft 1.20.1: LevelHeightAccessor, plain.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
    /** getHeight */
    int m_141928_();

    /** getMinBuildHeight */
    int m_141937_();

    /** getMaxBuildHeight */
    default int m_151558_() {
        return this.m_141937_() + this.m_141928_();
    }

    /** isOutsideBuildHeight(BlockPos) */
    default boolean m_151570_(BlockPos pos) {
        return this.m_151562_(pos.m_123342_());
    }

    /** isOutsideBuildHeight(int) */
    default boolean m_151562_(int y) {
        return y < this.m_141937_() || y >= this.m_151558_();
    }
}
