/*
 * Runs a timed ground patch of one of two kinds, created on the server through place, which sets
 * kind, lifetime and an optional owner before adding the entity to the level. The kind travels in
 * synced entity data so clients can read it, while lifetime and owner live only on the server and
 * in the save tag. Each server tick counts the life down, draws a ring every 4 ticks that shrinks
 * over the last 40 ticks, and every 10 ticks applies the kind's effect to living entities in range
 * other than the owner.
 */
package com.dradador.content.entity;

import com.dradador.content.shadow.ShadowFx;
import com.dradador.registry.ModEntities;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import org.jetbrains.annotations.Nullable;

/**
 * A patch of thread on the ground, either frost or snare. Every half second it works on the
 * living things inside its radius (sparing its owner), and its ring shrinks as it runs out.
 */
public class ThreadPatch extends Entity {

    /**
     * Each kind fixes the reach used both for the drawn ring and for the entity search; the
     * ordinal is what gets synced and saved, so reordering the constants changes what stored ids
     * mean.
     */
    public enum Kind {
        FROST(2.0, 0x9FD8E8),
        SNARE(2.5, 0x2A2038);

        private static final Kind[] VALUES = values();

        private final double radius;
        private final int colour;

        Kind(double radius, int colour) {
            this.radius = radius;
            this.colour = colour;
        }

        public double radius() { return radius; }

        public int colour() { return colour; }

        /**
         * Clamps instead of failing, so any id out of range maps to an end constant: -3 gives
         * FROST, 7 gives SNARE.
         */
        public static Kind byId(int id) {
            return VALUES[Mth.m_14045_(id, 0, VALUES.length - 1)];
        }
    }

    /**
     * Synced int holding the Kind ordinal; the server writes it through setKind and clients read
     * it through getKind.
     */
    private static final EntityDataAccessor<Integer> DATA_KIND =
            SynchedEntityData.m_135353_(ThreadPatch.class, EntityDataSerializers.f_135028_);

    /**
     * Remaining server ticks; 160 only applies to patches built without place, which overwrites
     * it.
     */
    private int lifeTicks = 160;
    @Nullable
    private UUID ownerId;

    public ThreadPatch(EntityType<? extends ThreadPatch> type, Level level) {
        super(type, level);
        // Turns off physics, so the patch is not moved by or collided against blocks.
        this.f_19794_ = true;
    }

    /**
     * Client-side construction from the Forge spawn packet that m_5654_ requests; the kind then
     * arrives through synced data.
     */
    public ThreadPatch(PlayMessages.SpawnEntity packet, Level level) {
        this(ModEntities.THREAD_PATCH.get(), level);
    }

    public static ThreadPatch place(ServerLevel level, Vec3 at, Kind kind, int lifeTicks,
                                    @Nullable Player owner) {
        ThreadPatch patch = new ThreadPatch(ModEntities.THREAD_PATCH.get(), level);
        patch.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        patch.setKind(kind);
        patch.lifeTicks = lifeTicks;
        // The owner is kept by UUID only, so the exemption still works if the player entity object
        // changes.
        patch.ownerId = owner == null ? null : owner.m_20148_();
        level.m_7967_(patch);
        return patch;
    }

    public Kind getKind() {
        return Kind.byId(this.f_19804_.m_135370_(DATA_KIND));
    }

    public void setKind(Kind kind) {
        this.f_19804_.m_135381_(DATA_KIND, kind.ordinal());
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_KIND, Kind.FROST.ordinal());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients stop after the base tick; all counting and effects happen on the server.
        if (this.m_9236_().f_46443_) return;

        // Pre-decrement means a lifetime of 1 or less removes the patch on its first tick, before
        // any effect.
        if (--this.lifeTicks <= 0) {
            this.m_146870_();
            return;
        }

        Kind kind = getKind();
        ServerLevel level = (ServerLevel) this.m_9236_();
        // Full size until the last 40 ticks, then linear shrink: with 20 ticks left a FROST ring
        // is drawn at 2.0 × 0.5 = 1.0.
        double fade = Math.min(1.0, this.lifeTicks / 40.0);

        if (this.f_19797_ % 4 == 0) {
            ShadowFx.ring(level, this.m_20182_(), kind.radius() * fade,
                    kind == Kind.FROST ? ParticleTypes.f_175821_ : ShadowFx.clothDust(1.0f), 10);
        }
        // Effects land every 10 ticks, rings every 4; on ticks such as 20 or 40 both happen.
        if (this.f_19797_ % 10 != 0) return;

        // The search is a box, not a circle: the bounding box grown by the kind's radius sideways
        // and 1.5 up and down, and unlike the ring it does not shrink as the patch fades.
        List<LivingEntity> victims = level.m_6443_(LivingEntity.class,
                this.m_20191_().m_82377_(kind.radius(), 1.5, kind.radius()),
                LivingEntity::m_6084_);
        for (LivingEntity victim : victims) {
            if (ownerId != null && ownerId.equals(victim.m_20148_())) continue;
            affect(victim, kind);
        }
    }

    private void affect(LivingEntity victim, Kind kind) {
        switch (kind) {
            case FROST -> {
                victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2, false, true));
                // Adds 20 frozen ticks per pulse but caps at 40 past the freeze threshold: with a
                // threshold of 140 and 170 frozen ticks, min(190, 180) gives 180.
                victim.m_146917_(Math.min(victim.m_146891_() + 20, victim.m_146888_() + 40));
            }
            case SNARE -> {
                victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, true));
                Vec3 pull = this.m_20182_().m_82546_(victim.m_20182_());
                // Squared length above 0.25 means farther than half a block, so entities already
                // near the centre are not pulled.
                if (pull.m_82556_() > 0.25) {
                    victim.m_20256_(victim.m_20184_().m_82549_(pull.m_82541_().m_82490_(0.16)));
                    // Marks the motion change so the server sends the new velocity to the client.
                    victim.f_19864_ = true;
                }
            }
        }
    }

    @Override
    public boolean m_6087_() { return false; }

    @Override
    public boolean m_5829_() { return false; }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A tag without Life reads as 0, which ends the patch on its next server tick.
        this.lifeTicks = tag.m_128451_("Life");
        this.setKind(Kind.byId(tag.m_128451_("Kind")));
        this.ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Life", this.lifeTicks);
        tag.m_128405_("Kind", this.getKind().ordinal());
        // The owner is written only when set, and loading checks for the key before reading it.
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
