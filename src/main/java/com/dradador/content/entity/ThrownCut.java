/*
 * Drives a thrown crescent entity that throwAt spawns on the server with a fixed straight-line
 * velocity and an owner UUID. Each server tick advances a synced spin value, damages living
 * non-Quench bodies in reach until the first tick that hits any, then ray-casts the next step
 * against blocks. A block hit or passing the flight limit calls plant, which lays a Cut across the
 * flight line and discards the crescent. Clients only draw trail particles; flight ticks, the
 * clipped flag and the owner are saved so a reloaded crescent continues where it stopped.
 */
package com.dradador.content.entity;

import com.dradador.registry.ModDamageTypes;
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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import org.jetbrains.annotations.Nullable;

/**
 * A Quench's thrown crescent. It flies in a straight line, damaging the living bodies it
 * first passes through, and when it strikes a block (or flies too long) it lays a Cut
 * across its path and disappears.
 */
public class ThrownCut extends Entity {

    /**
     * Synced float grown by 40 each server tick, so clients can read the turn through spin().
     */
    private static final EntityDataAccessor<Float> SPIN =
            SynchedEntityData.m_135353_(ThrownCut.class, EntityDataSerializers.f_135029_);

    /** Flight ceiling — past this the crescent plants where it is. */
    private static final int FLIGHT_LIMIT = 60;
    /** Damage dealt to each body clipped. */
    private static final float CLIP_DAMAGE = 5.0f;
    /** Half-length of the Cut laid when the crescent plants. */
    private static final double PLANTED_HALF_LENGTH = 2.2;

    @Nullable
    private UUID ownerId;
    /**
     * Server ticks flown, compared against FLIGHT_LIMIT.
     */
    private int flightTicks;
    /**
     * Set once any body has been damaged; from then on clip is skipped, so only one tick ever
     * deals damage.
     */
    private boolean clipped;

    public ThrownCut(EntityType<? extends ThrownCut> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public ThrownCut(PlayMessages.SpawnEntity packet, Level level) {
        this(ModEntities.THROWN_CUT.get(), level);
    }

    public static void throwAt(ServerLevel level, Quench thrower, Vec3 from, Vec3 towards) {
        // Entity creation can yield null, in which case nothing is thrown and no sound plays.
        ThrownCut crescent = ModEntities.THROWN_CUT.get().m_20615_(level);
        if (crescent == null) return;
        crescent.m_146884_(from);
        crescent.ownerId = thrower.m_20148_();
        // Unit direction times 0.95 blocks per tick; if towards equals from the normalised vector
        // is zero, so the crescent hangs in place until the flight limit plants it.
        crescent.m_20256_(towards.m_82546_(from).m_82541_().m_82490_(0.95));
        level.m_7967_(crescent);
        level.m_6263_(null, from.f_82479_, from.f_82480_, from.f_82481_,
                SoundEvents.f_12520_,
                SoundSource.HOSTILE, 1.2f, 1.5f);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(SPIN, 0f);
    }

    public float spin() {
        return this.f_19804_.m_135370_(SPIN);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients only spawn trail particles; all movement and damage run on the server.
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            trail();
            return;
        }

        this.flightTicks++;
        // Read-modify-write of synced data, so the value seen by clients climbs 40 per tick.
        this.f_19804_.m_135381_(SPIN, this.spin() + 40f);

        Vec3 from = this.m_20182_();
        Vec3 to = from.m_82549_(this.m_20184_());

        // Bodies are checked before the block ray, so something in reach still takes damage on the
        // tick the crescent hits a wall.
        if (!this.clipped) {
            clip(level);
        }
        // Casts only the current step, from position to position plus velocity, against block
        // colliders and ignoring fluids.
        BlockHitResult hit = level.m_45547_(new ClipContext(from, to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            // Backs the plant point 0.3 blocks along the flight direction from the hit, so the Cut
            // sits in front of the struck face.
            plant(level, hit.m_82450_().m_82546_(this.m_20184_().m_82541_().m_82490_(0.3)));
            return;
        }
        // Motion is applied by setting the position directly, so the crescent keeps a constant
        // velocity with no gravity or drag.
        this.m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);

        // Checked after moving, so the plant happens on the 61st tick, about 61 × 0.95 ≈ 58 blocks
        // from the throw.
        if (this.flightTicks > FLIGHT_LIMIT) plant(level, this.m_20182_());
    }

    /** Damages the living bodies in reach; once any is hit, the crescent stops clipping. */
    private void clip(ServerLevel level) {
        // Bounding box grown by 0.4 on every side.
        AABB reach = this.m_20191_().m_82400_(0.4);
        List<LivingEntity> bodies = level.m_6443_(LivingEntity.class, reach, living ->
                living.m_6084_() && !(living instanceof Quench));
        // Every body found this tick is hurt, with the owner as source when it can be found, so
        // several bodies can be hit at once.
        for (LivingEntity body : bodies) {
            body.m_6469_(ModDamageTypes.cut(level, owner(level)), CLIP_DAMAGE);
            this.clipped = true;
        }
    }

    /** Lays a Cut across the flight line at the given point and removes the crescent. */
    private void plant(ServerLevel level, Vec3 at) {
        // Turns the horizontal flight angle by a quarter turn so the Cut lies across the path:
        // flying along +x gives atan2(0, 1) + π/2 = π/2.
        double heading = Math.atan2(this.m_20184_().f_82481_, this.m_20184_().f_82479_) + Math.PI / 2;
        Cut.lay(level, at, heading, (byte) 1,
                PLANTED_HALF_LENGTH, owner(level), false);
        this.m_146870_();
    }

    /** Client-side flight particles. */
    private void trail() {
        this.m_9236_().m_7106_(ParticleTypes.f_175821_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 0, 0);
        if (this.f_19796_.m_188499_()) {
            this.m_9236_().m_7106_(ParticleTypes.f_123754_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.6,
                    this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 0.4,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.6, 0, 0, 0);
        }
    }

    @Nullable
    private Entity owner(ServerLevel level) {
        // Null when no owner was set or that UUID is not present in this level, so damage and the
        // Cut then carry no owner.
        return ownerId == null ? null : level.m_8791_(ownerId);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.flightTicks = tag.m_128451_("Flight");
        // Saving the flag keeps a reloaded crescent from damaging again.
        this.clipped = tag.m_128471_("Clipped");
        this.ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Flight", this.flightTicks);
        tag.m_128379_("Clipped", this.clipped);
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }

    @Override
    public boolean m_6087_() { return false; }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
