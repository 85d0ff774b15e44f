/*
 * Implements a thrown spear on top of vanilla arrow behaviour, with the spear kind held as a
 * synced ordinal and the thrown item stack kept for pickup and saving. Before the vanilla tick,
 * coral spears underwater get a minimum speed and no gravity; hit handlers then add kind-specific
 * effects: doubled coral damage in water, Needled from cactus, and a freezing ring of nearby water
 * from frost. Landing effects and sounds go through SpearFx on entity hits and once on the first
 * block hit.
 */
package com.dradador.content.entity;

import com.dradador.content.spear.Spear;
import com.dradador.content.spear.SpearFx;
import com.dradador.registry.ModEffects;
import com.dradador.registry.ModSpoils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A thrown spear. Its damage comes from the spear kind; coral spears keep their speed in water
 * and hit twice as hard there, cactus spears apply Needled, and frost spears freeze the water
 * around the block they strike. It carries the thrown stack so that stack can be picked up again.
 */
public class ThrownSpear extends AbstractArrow implements ItemSupplier {

    /**
     * Spear ordinal, defined as 0, set by the throwing constructor and by loading, and read back
     * through Spear.byId.
     */
    private static final EntityDataAccessor<Integer> DATA_KIND =
            SynchedEntityData.m_135353_(ThrownSpear.class, EntityDataSerializers.f_135028_);

    /**
     * Starts empty; the throwing constructor stores a copy so later changes to the player's stack
     * do not reach it.
     */
    private ItemStack thrown = ItemStack.f_41583_;
    /**
     * Keeps block-landing effects to the first block hit, since the vanilla arrow code can report
     * more than one.
     */
    private boolean dealtLanding;

    public ThrownSpear(EntityType<? extends ThrownSpear> type, Level level) {
        super(type, level);
    }

    public ThrownSpear(Level level, LivingEntity shooter, ItemStack stack, Spear spear) {
        super(ModSpoils.THROWN_SPEAR.get(), shooter, level);
        this.thrown = stack.m_41777_();
        this.f_19804_.m_135381_(DATA_KIND, spear.ordinal());
        this.m_36781_(spear.damage());
        // Lets the stack be collected again after landing, subject to the owner check in
        // m_142470_.
        this.f_36705_ = Pickup.ALLOWED;
    }

    public Spear spear() {
        return Spear.byId(this.f_19804_.m_135370_(DATA_KIND));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_KIND, 0);
    }

    @Override
    protected ItemStack m_7941_() {
        // Falls back to a fresh stack of the matching spear item when no stack was recorded, and
        // otherwise hands out a copy so callers cannot change the stored one.
        return thrown.m_41619_() ? new ItemStack(ModSpoils.spear(spear()).get()) : thrown.m_41777_();
    }

    @Override
    public ItemStack m_7846_() {
        // Exposes the same stack through ItemSupplier as the one given on pickup.
        return m_7941_();
    }

    @Override
    public void m_8119_() {
        Spear kind = spear();
        // Coral holds its track through the water instead of dropping like a stone.
        if (kind == Spear.CORAL && this.m_20069_() && !this.f_36703_) {
            Vec3 motion = this.m_20184_();
            this.m_20256_(motion.m_82541_().m_82490_(Math.max(motion.m_82553_(), 0.8)));
            this.m_20242_(true);
        } else if (kind == Spear.CORAL) {
            // Once the coral spear leaves water or sticks, gravity is restored.
            this.m_20242_(false);
        }

        super.m_8119_();

        // Streak particles only on clients and only while flying.
        if (this.m_9236_().m_5776_() && !this.f_36703_) {
            SpearFx.streak(this.m_9236_(), kind, this.m_20182_(), this.m_20184_(), this.f_19797_);
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Spear kind = spear();
        // Doubled before the vanilla hit, which reads the base damage when it deals the blow.
        if (kind == Spear.CORAL && this.m_20069_()) {
            this.m_36781_(kind.damage() * 2.0);
        }
        super.m_5790_(result);
        // Kind effects are applied only on the server and only when the struck entity is living.
        if (!this.m_9236_().m_5776_() && result.m_82443_() instanceof LivingEntity struck) {
            if (kind == Spear.CACTUS) {
                struck.m_7292_(new MobEffectInstance(ModEffects.NEEDLED.get(), 160, 0));
            }
            if (this.m_9236_() instanceof ServerLevel server) {
                // The landing effect is centred at half the struck entity's height, not at its
                // feet.
                SpearFx.land(server, kind, struck.m_20182_().m_82520_(0, struck.m_20206_() * 0.5, 0),
                        this.m_20184_(), this.m_7941_());
            }
            SpearFx.thud(this.m_9236_(), kind, struck.m_20182_());
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // The vanilla handler changes the motion when the spear sticks, so the flight direction is
        // read first and passed to the landing effect.
        Vec3 heading = this.m_20184_();
        super.m_8060_(result);
        if (this.m_9236_().m_5776_() || dealtLanding) return;
        dealtLanding = true;

        if (this.m_9236_() instanceof ServerLevel server) {
            SpearFx.land(server, this.spear(), this.m_20182_(), heading, this.m_7941_());
        }
        SpearFx.thud(this.m_9236_(), this.spear(), this.m_20182_());

        if (this.spear() == Spear.FROST) {
            BlockPos centre = result.m_82425_();
            // Covers a 5 × 3 × 5 box around the struck block, 75 positions in all.
            for (BlockPos at : BlockPos.m_121940_(centre.m_7918_(-2, -1, -2), centre.m_7918_(2, 1, 2))) {
                BlockState state = this.m_9236_().m_8055_(at);
                // Only water source blocks freeze; flowing water is left alone.
                if (state.m_60819_().m_205070_(FluidTags.f_13131_) && state.m_60819_().m_76170_()) {
                    this.m_9236_().m_46597_(at, Blocks.f_50449_.m_49966_());
                    // Schedules a block tick on the new frosted ice 60 to 99 ticks later,
                    // differing per position through the random offset.
                    this.m_9236_().m_186460_(at.m_7949_(), Blocks.f_50449_,
                            60 + this.f_19796_.m_188503_(40));
                }
            }
            if (this.m_9236_() instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_175821_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        24, 1.2, 0.4, 1.2, 0.02);
            }
            this.m_9236_().m_5594_(null, centre, SoundEvents.f_11986_, SoundSource.PLAYERS, 0.8f, 1.2f);
        }
    }

    @Override
    public boolean m_142470_(Player player) {
        // Pickup needs both ownership by this player and the vanilla conditions.
        return this.m_150171_(player) && super.m_142470_(player);
    }

    @Override
    protected SoundEvent m_7239_() {
        return SoundEvents.f_12515_;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saves the kind ordinal and the full thrown stack beside the vanilla arrow data.
        tag.m_128405_("Kind", this.f_19804_.m_135370_(DATA_KIND));
        tag.m_128365_("Spear", thrown.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(DATA_KIND, tag.m_128451_("Kind"));
        // A missing Spear compound reads as an empty stack, which m_7941_ then replaces with a
        // fresh spear of the saved kind.
        this.thrown = ItemStack.m_41712_(tag.m_128469_("Spear"));
    }
}
