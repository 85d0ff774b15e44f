// Stand-in of Minecraft 1.20.1: NeutralMob, plain.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface NeutralMob {
    /** getRemainingPersistentAngerTime */
    int m_6784_();
    /** setRemainingPersistentAngerTime */
    void m_7870_(int time);
    /** getPersistentAngerTarget */
    @Nullable UUID m_6120_();
    /** setPersistentAngerTarget */
    void m_6925_(@Nullable UUID target);
    /** startPersistentAngerTimer */
    void m_6825_();

    /** getLastHurtByMob */
    @Nullable LivingEntity m_21188_();
    /** setLastHurtByMob */
    void m_6703_(@Nullable LivingEntity mob);
    /** setLastHurtByPlayer */
    void m_6598_(@Nullable Player player);
    /** setTarget */
    void m_6710_(@Nullable LivingEntity target);
    /** getTarget */
    @Nullable LivingEntity m_5448_();

    /** addPersistentAngerSaveData */
    default void m_21678_(CompoundTag tag) {
        tag.m_128405_("AngerTime", this.m_6784_());
        if (this.m_6120_() != null) tag.m_128362_("AngryAt", this.m_6120_());
    }

    /** readPersistentAngerSaveData */
    default void m_147285_(Level level, CompoundTag tag) {
        this.m_7870_(tag.m_128451_("AngerTime"));
        if (level instanceof ServerLevel server) {
            if (!tag.m_128403_("AngryAt")) {
                this.m_6925_(null);
            } else {
                UUID id = tag.m_128342_("AngryAt");
                this.m_6925_(id);
                Entity entity = server.m_8791_(id);
                if (entity != null) {
                    if (entity instanceof Mob mob) this.m_6703_(mob);
                    if (entity instanceof Player player) this.m_6598_(player);
                }
            }
        }
    }

    /** updatePersistentAnger */
    default void m_21666_(ServerLevel level, boolean updateAnger) {
        LivingEntity target = this.m_5448_();
        UUID id = this.m_6120_();
        if ((target == null || target.m_21224_()) && id != null && level.m_8791_(id) instanceof Mob) {
            this.m_21662_();
        } else {
            if (target != null && !java.util.Objects.equals(id, target.m_20148_())) {
                this.m_6925_(target.m_20148_());
                this.m_6825_();
            }
            if (this.m_6784_() > 0 && (target == null || target.m_6095_() != EntityType.f_20532_ || !updateAnger)) {
                this.m_7870_(this.m_6784_() - 1);
                if (this.m_6784_() == 0) this.m_21662_();
            }
        }
    }

    /** isAngryAt */
    default boolean m_21674_(LivingEntity entity) {
        // Checks only that the entity is alive and matches the saved anger UUID; the game's method
        // asks canAttack instead and counts every player when the universalAnger game rule holds.
        if (!entity.m_6084_()) return false;
        return entity.m_20148_().equals(this.m_6120_());
    }

    /** isAngry */
    default boolean m_21660_() {
        return this.m_6784_() > 0;
    }

    /** stopBeingAngry */
    default void m_21662_() {
        this.m_6703_(null);
        this.m_6925_(null);
        this.m_6710_(null);
        this.m_7870_(0);
    }
}
