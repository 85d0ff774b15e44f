/*
 * Models a globule projectile that a Prill spawns through fling, carrying a synced tint index and
 * damage power. Each update first hit-tests for living entities when f_46443_ is false, then
 * advances the globule by its own motion with horizontal drag and fixed gravity. A hit, a block
 * collision or outliving LIFETIME all end in land, which pours Litharge and removes the globule. A
 * fluid tagged f_13131_, or a position where m_46758_ holds, removes it with no pool. Age, power
 * and tint survive saving under the keys Age, Power and Tint.
 */
package com.dradador.content.entity;

import com.dradador.registry.ModDamageTypes;
import com.dradador.registry.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

/**
 * A globule flung by a Prill. It carries the Prill's charge as its tint and pours a pool of
 * Litharge wherever it lands.
 */
public class Spatter extends Projectile {

    /**
     * TINT holds an index taken from the Prill's charge ordinal, and only colour() turns it into
     * an RGB value. POWER is the damage dealt on an entity hit. m_8097_ defaults them to 0 and
     * 4.0.
     */
    private static final EntityDataAccessor<Integer> TINT = SynchedEntityData.m_135353_(Spatter.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> POWER = SynchedEntityData.m_135353_(Spatter.class, EntityDataSerializers.f_135029_);

    /**
     * Counted only in updates where f_46443_ is false. Age must exceed 120, so the globule lands
     * on its 121st such update at the latest.
     */
    private static final int LIFETIME = 120;
    /**
     * Subtracted from vertical motion after the 0.99 horizontal damping on every update.
     */
    private static final double GRAVITY = 0.045;
    private static final double POOL_RADIUS = 1.15;

    private int age;

    public Spatter(EntityType<? extends Spatter> type, Level level) {
        super(type, level);
    }

    /**
     * Spawn-message constructor paired with the packet built by NetworkHooks in m_5654_. The
     * message itself is ignored and the registered type is used, so tint and power arrive through
     * synced data.
     */
    public Spatter(PlayMessages.SpawnEntity packet, Level level) {
        this(ModEntities.SPATTER.get(), level);
    }

    /**
     * Sets the owner, position, velocity, power and tint before adding the globule to the level.
     * Returns null when the registered type yields no entity, so callers must check. The tint is
     * the ordinal of from.charge(), so reordering that enum changes the colours.
     */
    public static Spatter fling(ServerLevel level, Prill from, Vec3 at, Vec3 velocity, float power) {
        Spatter drop = ModEntities.SPATTER.get().m_20615_(level);
        if (drop == null) {
            return null;
        }
        drop.m_5602_(from);
        drop.m_6027_(at.f_82479_, at.f_82480_, at.f_82481_);
        drop.m_20256_(velocity);
        drop.f_19804_.m_135381_(POWER, power);
        drop.f_19804_.m_135381_(TINT, from.charge().ordinal());
        level.m_7967_(drop);
        return drop;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(TINT, 0);
        this.f_19804_.m_135372_(POWER, 4.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = this.m_20184_();

        // The filter skips whatever m_19749_ returns and any non-living entity. A non-miss result
        // goes to m_6532_, and the update returns before the globule moves.
        if (!this.m_9236_().f_46443_) {
            HitResult hit = ProjectileUtil.m_278158_(this, entity -> entity != this.m_19749_() && entity instanceof LivingEntity);
            if (hit.m_6662_() != HitResult.Type.MISS) {
                this.m_6532_(hit);
                return;
            }
        }

        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
        // Example: motion (1.0, 0.2, 0.0) becomes (0.99, 0.155, 0.0) for the next update.
        this.m_20256_(motion.m_82542_(0.99, 1.0, 0.99).m_82492_(0.0, GRAVITY, 0.0));

        if (this.m_9236_().f_46443_) {
            this.m_9236_().m_7106_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0, 0.0, 0.0);
            // Trail particles move at a tenth of the pre-damping motion, in the opposite
            // direction.
            this.m_9236_().m_7106_(ParticleTypes.f_175834_, this.m_20185_(), this.m_20186_(), this.m_20189_(), -motion.f_82479_ * 0.1, -motion.f_82480_ * 0.1, -motion.f_82481_ * 0.1);
            return;
        }

        // Unlike land(), this path discards the globule without pouring a pool.
        if (this.m_9236_().m_6425_(this.m_20183_()).m_205070_(FluidTags.f_13131_) || this.m_9236_().m_46758_(this.m_20183_())) {
            this.m_146870_();
            return;
        }

        // Pre-increment: a loaded Age of 120 lands on the very next update.
        if (++this.age > LIFETIME) {
            this.land();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Only living non-Prill targets take POWER damage and the m_20254_(4) call. Any entity
        // hit, including a Prill other than the owner, still lands the globule.
        if (result.m_82443_() instanceof LivingEntity victim && !(victim instanceof Prill)) {
            victim.m_6469_(ModDamageTypes.litharge(this.m_9236_(), this.m_19749_()), this.f_19804_.m_135370_(POWER));
            victim.m_20254_(4);
        }
        this.land();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        this.land();
    }

    private void land() {
        // The pool and the particle burst need a ServerLevel, but m_146870_ runs either way, so
        // the globule is always removed.
        if (this.m_9236_() instanceof ServerLevel server) {
            Litharge.pour(server, this.m_20182_(), POOL_RADIUS, this.colour());
            server.m_8767_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 4, 0.15, 0.05, 0.15, 0.0);
        }
        this.m_146870_();
    }

    private int colour() {
        // Tint values 1 to 5 pick fixed colours. 0, the default TINT, and every other value fall
        // to the default branch.
        return switch (this.f_19804_.m_135370_(TINT)) {
            case 1 -> 0xD08C44;
            case 2 -> 0x58906A;
            case 3 -> 0xE0C844;
            case 4 -> 0xAEB05A;
            case 5 -> 0x90909C;
            default -> 0xC69440;
        };
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Restoring Age lets a reloaded globule keep only its remaining lifetime instead of a
        // fresh 120.
        this.age = tag.m_128451_("Age");
        this.f_19804_.m_135381_(POWER, tag.m_128457_("Power"));
        this.f_19804_.m_135381_(TINT, tag.m_128451_("Tint"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", this.age);
        tag.m_128350_("Power", this.f_19804_.m_135370_(POWER));
        tag.m_128405_("Tint", this.f_19804_.m_135370_(TINT));
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
