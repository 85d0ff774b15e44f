// Stand-in of Minecraft 1.20.1: ServerLevelAccessor, plain.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor extends LevelAccessor {
    /** getLevel */
    ServerLevel m_6018_();

    /** addFreshEntityWithPassengers (passengers are not modelled) */
    default void m_47205_(Entity entity) {
        this.m_7967_(entity);
    }
}
