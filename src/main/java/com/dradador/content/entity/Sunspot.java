/*
 * A small flying monster with a fixed lifetime that gives its melee victims stacking Sunstruck.
 * Its per-tick step counts lifeTicks down on the server, raises the synced flaring flag for the
 * last 60 ticks, and calls burnOut when time runs out or an early-exit condition holds. burnOut
 * plays a puff and a sound and removes it. The same flaring flag chooses the looping animation, so
 * one synced boolean drives both the server halo and the client visuals. Lifetime and owner id are
 * saved, and the owner id is only stored and returned here.
 */
package com.dradador.content.entity;

import com.dradador.content.sun.SunFx;
import com.dradador.registry.ModEffects;
import com.dradador.registry.ModSounds;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class Sunspot extends Monster implements GeoEntity {

    /**
     * Synced so the client animation controller can switch to the flare loop.
     */
    private static final EntityDataAccessor<Boolean> DATA_FLARING =
            SynchedEntityData.m_135353_(Sunspot.class, EntityDataSerializers.f_135035_);

    /**
     * Also used as the fallback when saved data has no Life key.
     */
    public static final int LIFETIME = 300; // 15 seconds
    /**
     * Each hit resets Sunstruck to this many ticks, 12 seconds at 20 ticks per second.
     */
    private static final int SUNSTRUCK_TICKS = 240;
    /**
     * Highest amplifier a hit can apply; SunMark's shadow shortening hits its cap of 0.85 at
     * amplifier 3.
     */
    private static final int MAX_STACKS = 3;

    private int lifeTicks = LIFETIME;
    @Nullable private UUID ownerId;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    private static final RawAnimation ANIM_DRIFT = RawAnimation.begin().thenLoop("animation.sunspot.drift");
    private static final RawAnimation ANIM_FLARE = RawAnimation.begin().thenLoop("animation.sunspot.flare");

    public Sunspot(EntityType<? extends Sunspot> type, Level level) {
        super(type, level);
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        this.m_20242_(true);
        this.m_21441_(BlockPathTypes.DANGER_FIRE, 0.0F);
        this.m_21441_(BlockPathTypes.WATER, -1.0F);
        this.f_21364_ = 2;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 4.0D)
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22280_, 0.6D)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.m_26440_(false);
        nav.m_7008_(false);
        nav.m_26443_(true);
        return nav;
    }

    @Override
    protected void m_8099_() {
        // Chasing to melee has top priority; wandering flight and looking at players only run when
        // no higher goal holds.
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomFlyingGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 12.0F));
        // Retaliating against an attacker outranks picking the nearest player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_FLARING, false);
    }

    public void setOwner(@Nullable Entity owner) {
        // Only the id is kept; this class never resolves it back to an entity.
        this.ownerId = owner == null ? null : owner.m_20148_();
    }

    @Nullable
    public UUID getOwnerId() {
        return ownerId;
    }

    /** Vanish. No explosion - just a puff of flame and gone. */
    public void burnOut() {
        // Particles and sound only play on a server level; the removal below happens in every
        // case.
        if (this.m_9236_() instanceof ServerLevel s) {
            s.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(), 10, 0.2, 0.2, 0.2, 0.02);
            s.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.SUNSPOT_DIE.get(), SoundSource.HOSTILE, 0.6F, 1.4F);
        }
        this.m_146870_();
    }

    public boolean isFlaring() { return this.f_19804_.m_135370_(DATA_FLARING); }

    @Override
    public void m_8107_() {
        // Base step first, then the lifetime logic, which runs only past the early return below.
        super.m_8107_();
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Set from the count before this tick's decrement: flaring is true once lifeTicks is below
        // 60, about the last 3 seconds.
        this.f_19804_.m_135381_(DATA_FLARING, lifeTicks < 60);

        // This condition ends the life early, before the counter is decremented.
        if (this.m_20070_()) {
            burnOut();
            return;
        }

        // Pre-decrement: starting from 300, the 300th step reaches 0 and burns out.
        if (--lifeTicks <= 0) {
            burnOut();
            return;
        }

        // Ambient particles every third tick, plus a halo while flaring.
        if (this.f_19797_ % 3 == 0 && this.m_9236_() instanceof ServerLevel s) {
            Vec3 at = this.m_20182_().m_82520_(0.0, 0.25, 0.0);
            s.m_8767_(ParticleTypes.f_175834_, at.f_82479_, at.f_82480_, at.f_82481_, 1, 0.1, 0.1, 0.1, 0.0);
            if (this.isFlaring()) {
                SunFx.halo(s, at, 0.45D, 0xFFF2C4, this.f_19797_ * 0.4F);
            }
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Sunstruck is applied only when the base attack reports a hit.
        boolean hit = super.m_7327_(target);
        if (hit) {
            if (target instanceof LivingEntity le) {
                MobEffectInstance cur = le.m_21124_(ModEffects.SUNSTRUCK.get());
                // Stacks by one per hit up to MAX_STACKS: the first hit applies amplifier 0, later
                // hits 1, 2 and 3, then it stays at 3 while the effect lasts.
                int amp = cur == null ? 0 : Math.min(MAX_STACKS, cur.m_19564_() + 1);
                // Re-adding with the full duration refreshes the timer on every hit.
                le.m_7292_(new MobEffectInstance(ModEffects.SUNSTRUCK.get(), SUNSTRUCK_TICKS, amp, false, true, true));
            }
            if (this.m_9236_() instanceof ServerLevel s) {
                s.m_8767_(ParticleTypes.f_123744_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 6, 0.2, 0.3, 0.2, 0.02);
            }
        }
        return hit;
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        // Floats.
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    protected SoundEvent m_7515_() { return ModSounds.SUNSPOT_IDLE.get(); }
    @Override
    public int m_8100_() { return 120; }
    @Override
    protected SoundEvent m_7975_(DamageSource source) { return ModSounds.SUNSPOT_DIE.get(); }
    @Override
    protected SoundEvent m_5592_() { return ModSounds.SUNSPOT_DIE.get(); }
    /**
     * Pitch 1.4 plus a random spread of up to 0.15 either way.
     */
    @Override
    public float m_6100_() { return 1.4F + (this.f_19796_.m_188501_() - 0.5F) * 0.3F; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Life and Owner are added to the base saved data.
        tag.m_128405_("Life", lifeTicks);
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing Life falls back to the full LIFETIME rather than 0, which would burn the
        // Sunspot out on its first step.
        lifeTicks = tag.m_128441_("Life") ? tag.m_128451_("Life") : LIFETIME;
        ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named main, with a 3-tick transition between the two loops.
        controllers.add(new AnimationController<>(this, "main", 3, this::play));
    }

    private PlayState play(AnimationState<Sunspot> state) {
        // Reads the synced flag each animation update, so the flare loop follows the server's last
        // 60 ticks.
        return state.setAndContinue(this.isFlaring() ? ANIM_FLARE : ANIM_DRIFT);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }
}
