// Stand-in of Minecraft 1.20.1: WorldGenLevel, plain.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    /** getSeed */
    long m_7328_();

}
