// Stand-in of Minecraft 1.20.1: AreaEffectCloud, plain.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A lingering cloud: after its wait time it applies its effects every 5 ticks to living entities within
 * its radius (each entity again only after the reapplication delay), growing by the radius per tick.
 */
public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private int duration = 600;
    private int waitTime = 20;
    private int reapplicationDelay = 20;
    private int durationOnUse;
    private float radius = 3.0F;
    private float radiusOnUse;
    private float radiusPerTick;
    @Nullable
    private ParticleOptions particle;
    @Nullable
    private LivingEntity owner;
    @Nullable
    private UUID ownerUUID;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.f_20476_, level);
        this.m_6034_(x, y, z);
    }

    /**
     * No synched data is defined here, and no radius change refreshes the dimensions, so the box
     * keeps the type's size; vanilla syncs radius, colour, waiting state and particle, and
     * refreshes its size when the radius changes.
     */
    @Override
    protected void m_8097_() {
    }

    /** setRadius */
    public void m_19712_(float radius) {
        if (!this.m_9236_().f_46443_) this.radius = Math.max(0.0F, Math.min(32.0F, radius));
    }

    /** addEffect */
    public void m_19716_(MobEffectInstance effect) {
        this.effects.add(effect);
    }

    /** setParticle */
    public void m_19724_(ParticleOptions particle) {
        this.particle = particle;
    }

    /** setOwner */
    public void m_19718_(@Nullable LivingEntity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** getOwner */
    @Nullable
    public LivingEntity m_19749_() {
        if (this.owner == null && this.ownerUUID != null && this.m_9236_() instanceof ServerLevel server
                && server.m_8791_(this.ownerUUID) instanceof LivingEntity living) {
            this.owner = living;
        }
        return this.owner;
    }

    /** setDuration */
    public void m_19734_(int duration) {
        this.duration = duration;
    }

    /** setWaitTime */
    public void m_19740_(int ticks) {
        this.waitTime = ticks;
    }

    /** setRadiusPerTick */
    public void m_19732_(float amount) {
        this.radiusPerTick = amount;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        if (this.f_19797_ >= this.waitTime + this.duration) {
            this.m_146870_();
            return;
        }
        boolean waiting = this.f_19797_ < this.waitTime;
        // The radius also grows during the wait time here and is not clamped to 32; vanilla
        // returns before growing while waiting and clamps the radius through setRadius.
        if (this.radiusPerTick != 0.0F) {
            this.radius += this.radiusPerTick;
            if (this.radius < 0.5F) {
                this.m_146870_();
                return;
            }
        }
        if (waiting || this.f_19797_ % 5 != 0) return;
        this.victims.entrySet().removeIf(e -> this.f_19797_ >= e.getValue());
        if (this.effects.isEmpty()) {
            this.victims.clear();
            return;
        }
        double r = this.radius;
        // This box reaches from 0.5 below to 3.5 above the cloud; vanilla searches only the
        // cloud's own bounding box, half a block tall, before the same horizontal distance test.
        AABB box = new AABB(this.m_20185_() - r, this.m_20186_() - 0.5, this.m_20189_() - r,
                this.m_20185_() + r, this.m_20186_() + 0.5 + 3.0, this.m_20189_() + r);
        List<LivingEntity> inside = this.m_9236_().m_45976_(LivingEntity.class, box);
        for (LivingEntity living : inside) {
            if (this.victims.containsKey(living) || !living.m_5801_()) continue;
            double dx = living.m_20185_() - this.m_20185_();
            double dz = living.m_20189_() - this.m_20189_();
            if (dx * dx + dz * dz > r * r) continue;
            this.victims.put(living, this.f_19797_ + this.reapplicationDelay);
            for (MobEffectInstance effect : this.effects) {
                if (effect.m_19544_().m_8093_()) {
                    effect.m_19544_().m_19461_(this, this.m_19749_(), living, effect.m_19564_(), 0.5);
                } else {
                    living.m_147207_(new MobEffectInstance(effect), this);
                }
            }
            if (this.radiusOnUse != 0.0F) {
                this.radius += this.radiusOnUse;
                if (this.radius < 0.5F) {
                    this.m_146870_();
                    return;
                }
            }
            if (this.durationOnUse != 0) {
                this.duration += this.durationOnUse;
                if (this.duration <= 0) {
                    this.m_146870_();
                    return;
                }
            }
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_19797_ = tag.m_128451_("Age");
        this.duration = tag.m_128451_("Duration");
        this.waitTime = tag.m_128451_("WaitTime");
        this.reapplicationDelay = tag.m_128451_("ReapplicationDelay");
        this.durationOnUse = tag.m_128451_("DurationOnUse");
        this.radiusOnUse = tag.m_128457_("RadiusOnUse");
        this.radiusPerTick = tag.m_128457_("RadiusPerTick");
        this.radius = tag.m_128457_("Radius");
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
        this.effects.clear();
        net.minecraft.nbt.ListTag list = tag.m_128437_("Effects", 10);
        for (int i = 0; i < list.size(); i++) {
            MobEffectInstance effect = MobEffectInstance.m_19560_(list.m_128728_(i));
            if (effect != null) this.effects.add(effect);
        }
    }

    /**
     * Particle, colour and potion are not saved here, unlike vanilla.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", this.f_19797_);
        tag.m_128405_("Duration", this.duration);
        tag.m_128405_("WaitTime", this.waitTime);
        tag.m_128405_("ReapplicationDelay", this.reapplicationDelay);
        tag.m_128405_("DurationOnUse", this.durationOnUse);
        tag.m_128350_("RadiusOnUse", this.radiusOnUse);
        tag.m_128350_("RadiusPerTick", this.radiusPerTick);
        tag.m_128350_("Radius", this.radius);
        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (MobEffectInstance effect : this.effects) list.add(effect.m_19555_(new CompoundTag()));
        tag.m_128365_("Effects", list);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return EntityDimensions.m_20395_(this.radius * 2.0F, 0.5F);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return net.minecraftforge.network.NetworkHooks.getEntitySpawningPacket(this);
    }
}
