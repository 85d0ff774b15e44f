// Stand-in of Minecraft 1.20.1: WorldGenLevel, plain.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface WorldGenLevel extends ServerLevelAccessor {
    /** getSeed */
    long m_7328_();

    /** ensureCanWrite */
    default boolean m_180807_(BlockPos pos) {
        return true;
    }
}
