// Stand-in of Forge 47: PlayMessages, plain (no network: the message holds the entity itself).
package net.minecraftforge.network;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class PlayMessages {
    /** What the server would send to spawn an entity on the client. */
    public static class SpawnEntity {
        private final Entity entity;
        private final EntityType<?> type;
        private final UUID uuid;
        private final double posX;
        private final double posY;
        private final double posZ;

        /**
         * Forge's message also carries the entity id, rotation, velocity and extra spawn data.
         */
        public SpawnEntity(Entity e) {
            this.entity = e;
            this.type = e.m_6095_();
            this.uuid = e.m_20148_();
            this.posX = e.m_20185_();
            this.posY = e.m_20186_();
            this.posZ = e.m_20189_();
        }

        public Entity getEntity() {
            return entity;
        }

        public EntityType<?> getEntityType() {
            return type;
        }

        public double getPosX() {
            return posX;
        }

        public double getPosY() {
            return posY;
        }

        public double getPosZ() {
            return posZ;
        }
    }

    private PlayMessages() {
    }
}
