/*
 * A small melee monster tied to a Shortfall by a stored UUID, which is resolved through the server
 * level whenever the owner is needed. Vanilla goals make it wander, look around and bite players,
 * choosing first any attacker and then the nearest player. A synced biting flag is raised when it
 * attacks and cleared by the server on an 8-tick schedule, and clients read it to pick the
 * animation. Death reports the killer to the owner through markKilled. Recall only removes the
 * entity, with the same particle burst.
 */
package com.dradador.content.entity;

import com.dradador.content.count.CountFx;
import com.dradador.registry.ModSounds;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A Tally-Mark: a small biting monster summoned by the Shortfall.
 *
 * <p>It wanders, looks about, and bites any player it notices or that hurts it. When it dies it
 * reports its killer to its owner; the owner can also recall it, which removes it without dying.
 */
public class Tallymark extends Monster implements GeoEntity {

    /**
     * Set to true on the server when it attacks and cleared in m_8107_, so the flag lasts from 1
     * to 8 ticks depending on where the bite falls in the tick cycle.
     */
    private static final EntityDataAccessor<Boolean> DATA_BITING =
            SynchedEntityData.m_135353_(Tallymark.class, EntityDataSerializers.f_135035_);

    /**
     * Kept as a UUID rather than a reference so it survives save and load; null until setOwner is
     * called or a saved tag supplies it.
     */
    @Nullable private UUID ownerId;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private static final RawAnimation ANIM_SCUTTLE = RawAnimation.begin().thenLoop("animation.tallymark.scuttle");
    private static final RawAnimation ANIM_WAIT = RawAnimation.begin().thenLoop("animation.tallymark.wait");
    private static final RawAnimation ANIM_BITE = RawAnimation.begin().thenPlay("animation.tallymark.bite");

    public Tallymark(EntityType<? extends Tallymark> type, Level level) {
        super(type, level);
        this.f_21364_ = 3; // experience dropped
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 8.0)
                .m_22268_(Attributes.f_22281_, 2.0)
                .m_22268_(Attributes.f_22279_, 0.38)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22278_, 0.0);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence, so swimming comes first and biting outranks wandering and
        // looking around.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The true flag makes it keep chasing the target even after losing sight of it.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.25, true));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.9));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // In the target selector, striking back at whatever hurt it (priority 1) comes before
        // seeking the nearest player (priority 2).
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_BITING, false);
    }

    /** Bound to whoever counted it into being. */
    public void setOwner(Shortfall owner) {
        this.ownerId = owner.m_20148_();
    }

    @Nullable
    private Shortfall owner() {
        // Yields null on the client, when no id is set, when that entity is not loaded, or when it
        // is not a Shortfall.
        return ownerId != null && this.m_9236_() instanceof ServerLevel level
                && level.m_8791_(ownerId) instanceof Shortfall boss ? boss : null;
    }

    /** Called back by its owner: vanishes without dying. */
    public void recall() {
        if (this.m_9236_() instanceof ServerLevel level) {
            // The particle burst is raised 0.3 blocks, to about body height.
            CountFx.struck(level, this.m_20182_().m_82520_(0.0, 0.3, 0.0));
        }
        // Removal does not go through m_6667_, so a recalled mark never calls markKilled.
        this.m_146870_();
    }

    @Override
    public void m_6667_(DamageSource source) {
        Shortfall owner = owner();
        // Only a living cause is passed as the killer. Other deaths, such as one whose source has
        // no causing entity, report null, and nothing is reported when the owner cannot be
        // resolved.
        if (owner != null && source.m_7639_() instanceof LivingEntity killer) {
            owner.markKilled(this, killer);
        } else if (owner != null) {
            owner.markKilled(this, null);
        }
        if (this.m_9236_() instanceof ServerLevel level) {
            CountFx.struck(level, this.m_20182_().m_82520_(0.0, 0.3, 0.0));
        }
        super.m_6667_(source);
    }

    @Override
    public boolean m_7327_(Entity target) {
        this.f_19804_.m_135381_(DATA_BITING, true);
        return super.m_7327_(target);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Example: a bite at tick 17 stays flagged until tick 24, the next multiple of 8.
        if (!this.m_9236_().m_5776_() && this.f_19804_.m_135370_(DATA_BITING) && this.f_19797_ % 8 == 0) {
            this.f_19804_.m_135381_(DATA_BITING, false);
        }
        // A particle frame is drawn every 14 ticks, a quarter block above its feet.
        if (this.m_9236_() instanceof ServerLevel level && this.f_19797_ % 14 == 0) {
            CountFx.frame(level, this.m_20182_().m_82520_(0.0, 0.25, 0.0), 0.25F);
        }
    }

    @Override
    public boolean m_6785_(double distance) {
        // Returning false means it is never despawned for being far from players.
        return false;
    }

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.TALLYMARK_IDLE.get();
    }

    @Override
    public int m_8100_() {
        return 100;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.TALLYMARK_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.TALLYMARK_DIE.get();
    }

    // A high, steady pitch that barely wavers.
    @Override
    public float m_6100_() {
        // A random float in [0, 1) minus 0.5, scaled by 0.2, gives ±0.1, so the pitch falls
        // between 1.2 and 1.4.
        return 1.3F + (this.f_19796_.m_188501_() - 0.5F) * 0.2F;
    }

    @Override
    protected float m_6121_() {
        return 0.7F;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Set explicitly to null when the key is absent, so an id from earlier cannot carry over.
        this.ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 2 ticks blends the switch between bite, scuttle and wait.
        controllers.add(new AnimationController<>(this, "main", 2, this::play));
    }

    private PlayState play(AnimationState<Tallymark> state) {
        // While it is biting, the bite animation overrides movement; otherwise it scuttles when
        // moving and waits when still.
        if (this.f_19804_.m_135370_(DATA_BITING)) return state.setAndContinue(ANIM_BITE);
        return state.setAndContinue(state.isMoving() ? ANIM_SCUTTLE : ANIM_WAIT);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
