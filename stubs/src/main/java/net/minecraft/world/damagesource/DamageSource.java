// Stand-in of Minecraft 1.20.1: DamageSource, plain.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Lacks Minecraft's death-message, food-exhaustion and difficulty-scaling queries.
 */
public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;
    @Nullable
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity,
            @Nullable Vec3 position) {
        this.type = type;
        this.causingEntity = causingEntity;
        this.directEntity = directEntity;
        this.damageSourcePosition = position;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public DamageSource(Holder<DamageType> type, Vec3 position) {
        this(type, null, null, position);
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null, null);
    }

    /** getDirectEntity */
    @Nullable
    public Entity m_7640_() {
        return this.directEntity;
    }

    /** getEntity */
    @Nullable
    public Entity m_7639_() {
        return this.causingEntity;
    }

    /** getMsgId */
    public String m_19385_() {
        return this.type().msgId();
    }

    /** isCreativePlayer */
    public boolean m_269014_() {
        return this.m_7639_() instanceof Player player && player.m_150110_().f_35937_;
    }

    /** getSourcePosition */
    @Nullable
    public Vec3 m_7270_() {
        if (this.damageSourcePosition != null) return this.damageSourcePosition;
        return this.directEntity != null ? this.directEntity.m_20182_() : null;
    }

    /** is(TagKey) */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return this.type.m_203656_(tag);
    }

    /** is(ResourceKey) */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return this.type.m_203565_(key);
    }

    private DamageType type() {
        return this.type.m_203334_();
    }

    @Override
    public String toString() {
        return "DamageSource (" + this.type().msgId() + ")";
    }
}
