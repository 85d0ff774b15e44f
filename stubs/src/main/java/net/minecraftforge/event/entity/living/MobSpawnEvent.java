// Stand-in of Forge 47: MobSpawnEvent, plain.
package net.minecraftforge.event.entity.living;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.event.entity.EntityEvent;

/** The spawner parameters are typed Object here (Forge: BaseSpawner, which this stand-in lacks); pass null. */
public abstract class MobSpawnEvent extends EntityEvent {
    private final ServerLevelAccessor level;
    private final double x;
    private final double y;
    private final double z;

    protected MobSpawnEvent(Mob mob, ServerLevelAccessor level, double x, double y, double z) {
        super(mob);
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }

    public ServerLevelAccessor getLevel() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** DENY stops the spawn at this position, ALLOW skips the mob's own checks. */
    @Event.HasResult
    public static class PositionCheck extends MobSpawnEvent {
        private final MobSpawnType spawnType;
        private final Object spawner;

        public PositionCheck(Mob mob, ServerLevelAccessor level, MobSpawnType spawnType, Object spawner) {
            super(mob, level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_());
            this.spawnType = spawnType;
            this.spawner = spawner;
        }

        public MobSpawnType getSpawnType() {
            return spawnType;
        }

        public Object getSpawner() {
            return spawner;
        }
    }

    /** Cancelling skips m_6518_; setSpawnCancelled also keeps the mob from being added. */
    @Cancelable
    public static class FinalizeSpawn extends MobSpawnEvent {
        private final MobSpawnType spawnType;
        private final Object spawner;
        private DifficultyInstance difficulty;
        private SpawnGroupData spawnData;
        private CompoundTag spawnTag;
        /**
         * Unlike Forge, this stub has no isSpawnCancelled and no getters or setters for the
         * difficulty, spawn data or spawn tag.
         */
        private boolean cancelSpawn = false;

        public FinalizeSpawn(Mob entity, ServerLevelAccessor level, double x, double y, double z,
                DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnData, CompoundTag spawnTag,
                Object spawner) {
            super(entity, level, x, y, z);
            this.difficulty = difficulty;
            this.spawnType = spawnType;
            this.spawnData = spawnData;
            this.spawnTag = spawnTag;
            this.spawner = spawner;
        }

        public MobSpawnType getSpawnType() {
            return spawnType;
        }

        public Object getSpawner() {
            return spawner;
        }

        /** Cancels the event and marks the whole spawn as cancelled. */
        public void setSpawnCancelled(boolean cancel) {
            if (cancel) this.setCanceled(true);
            this.cancelSpawn = cancel;
        }
    }

    /** DENY keeps the mob, ALLOW despawns it now, DEFAULT runs the usual checks. */
    @Event.HasResult
    public static class AllowDespawn extends MobSpawnEvent {
        public AllowDespawn(Mob mob, ServerLevelAccessor level) {
            super(mob, level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_());
        }
    }
}
