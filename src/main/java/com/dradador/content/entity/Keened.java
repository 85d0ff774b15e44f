/*
 * Defines a GeckoLib-animated hostile mob whose synced shape ordinal selects its attribute values,
 * size, sounds and per-tick habit. On the server, each tick counts down the rising and striking
 * timers and copies them into synced flags, which the client-side animation controller reads. The
 * same tick advances a habit counter that paces the Mourner's pulse and the Digger's jump. Damage
 * handling refuses all harm while rising and lets the Mute swallow one hit, and melee handling
 * starts the strike timer and adds the Mower's splash. On removal the body reports to the Trental
 * whose UUID it holds, unless strikeOut flagged it first.
 */
package com.dradador.content.entity;

import com.dradador.content.litany.LitanyFx;
import com.dradador.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attribute;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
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

/**
 * The Keened: raised bodies built in one of six shapes. The shape sets the body's attributes and
 * size, and decides which habit it follows each tick and how it reacts to hits and strikes.
 *
 * <p>A Keened raised by a {@link Trental} remembers it as its reader and tells it when the body
 * is removed, unless the body was struck out.
 */
public class Keened extends Monster implements GeoEntity {

    /**
     * Holds the Shape ordinal rather than the enum, so shape() must map it back and keep it within
     * the ordinal range.
     */
    private static final EntityDataAccessor<Integer> DATA_SHAPE =
            SynchedEntityData.m_135353_(Keened.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_SPENT =
            SynchedEntityData.m_135353_(Keened.class, EntityDataSerializers.f_135035_);
    /**
     * Mirrors of the server-only rising and striking counters, so that clients can pick the
     * matching animation without running the counters themselves.
     */
    private static final EntityDataAccessor<Boolean> DATA_RISING =
            SynchedEntityData.m_135353_(Keened.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_STRIKING =
            SynchedEntityData.m_135353_(Keened.class, EntityDataSerializers.f_135035_);

    /**
     * Counted down once per server tick, so a rise lasts 30 ticks and a strike pose 12 ticks.
     */
    private static final int RISE_TICKS = 30;
    private static final int STRIKE_TICKS = 12;

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.keened.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.keened.walk");
    private static final RawAnimation RISE = RawAnimation.begin().thenPlay("animation.keened.rise");
    private static final RawAnimation STRIKE = RawAnimation.begin().thenPlay("animation.keened.strike");
    private static final RawAnimation DIE = RawAnimation.begin().thenPlay("animation.keened.die");

    /**
     * Per-instance animation state that GeckoLib fetches through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /** The Trental that raised this body. */
    @Nullable private UUID reader;

    /**
     * Server-only countdowns: rising is saved to the tag, striking is not, so a reload drops any
     * strike pose in progress.
     */
    private int rising;
    private int striking;
    /**
     * Ticks since load, raised once per server tick and never saved; the Mourner acts when it is a
     * multiple of 40 and the Digger when it is a multiple of 90.
     */
    private int habit;
    /**
     * Set by strikeOut before removal so the removal hook skips telling the reader.
     */
    private boolean struck;

    public Keened(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 3;
        // Never despawns.
        m_21530_();
    }

    /**
     * Base values for a body before setShape runs. It then replaces the first five attributes with
     * its shape's values and leaves the sixth at 40. Until then, a body reads as MOWER by its
     * default ordinal of 0 but carries these values rather than MOWER's.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.26)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22284_, 2.0)
                .m_22268_(Attributes.f_22278_, 0.2)
                .m_22268_(Attributes.f_22277_, 40.0);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence, so floating outranks fighting, which outranks strolling
        // and looking about.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, true));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // The second selector picks targets, answering whoever hurt it ahead of hunting the
        // nearest player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Ordinal 0 makes an unshaped body MOWER by default.
        this.f_19804_.m_135372_(DATA_SHAPE, 0);
        this.f_19804_.m_135372_(DATA_SPENT, false);
        this.f_19804_.m_135372_(DATA_RISING, false);
        this.f_19804_.m_135372_(DATA_STRIKING, false);
    }

    /** The six bodies a Keened can be built in, with their base stats and size. */
    public enum Shape {
        /** Each successful strike also deals half damage to everything around it. */
        MOWER("mower", 14.0, 0.36, 5.0, 0.0, 0.92F, false),
        /** Slow, heavily armoured and anchored. */
        BEARER("bearer", 44.0, 0.15, 3.0, 8.0, 1.25F, true),
        /** Mends nearby Keened and slows nearby players. */
        MOURNER("mourner", 18.0, 0.24, 0.0, 0.0, 1.0F, false),
        /**
         * Has no habit of its own and differs from the others only in stats and size.
         */
        RINGER("ringer", 16.0, 0.28, 4.0, 2.0, 0.88F, false),
        /** Tunnels to just behind its target from middle distance. */
        DIGGER("digger", 20.0, 0.30, 6.0, 2.0, 1.0F, false),
        /** Silent; swallows the first qualifying hit without taking damage. */
        MUTE("mute", 22.0, 0.27, 5.0, 4.0, 1.05F, true);

        private final String id;
        private final double health;
        private final double speed;
        private final double damage;
        private final double armour;
        private final float bulk;
        /** Full knockback resistance. */
        private final boolean anchored;

        Shape(String id, double health, double speed, double damage, double armour, float bulk,
              boolean anchored) {
            this.id = id;
            this.health = health;
            this.speed = speed;
            this.damage = damage;
            this.armour = armour;
            this.bulk = bulk;
            this.anchored = anchored;
        }

        public String id() { return id; }
        /**
         * For DIGGER, key gives "entity.dradador.keened.shape.digger" and prop gives
         * "prop_digger".
         */
        public String key() { return "entity.dradador.keened.shape." + id; }
        /** The name of the prop layer this shape wears. */
        public String prop() { return "prop_" + id; }
        public double health() { return health; }
        public double speed() { return speed; }
        public double damage() { return damage; }
        public double armour() { return armour; }
        public float bulk() { return bulk; }
        public boolean anchored() { return anchored; }
    }

    // --- shape ---

    public Shape shape() {
        // A saved ordinal out of range is kept inside the enum, so a stray value never throws an
        // index error.
        return Shape.values()[Mth.m_14045_(this.f_19804_.m_135370_(DATA_SHAPE), 0, Shape.values().length - 1)];
    }

    public void setShape(Shape shape) {
        // The ordinal is written first so that the size recompute below reads the new shape's
        // bulk.
        this.f_19804_.m_135381_(DATA_SHAPE, shape.ordinal());
        set(Attributes.f_22276_, shape.health());
        set(Attributes.f_22279_, shape.speed());
        set(Attributes.f_22281_, shape.damage());
        set(Attributes.f_22284_, shape.armour());
        set(Attributes.f_22278_, shape.anchored() ? 1.0 : 0.2);
        // Refills health to the new maximum, so a BEARER starts at 44 instead of keeping the old
        // value. The size is then recomputed so its 1.25 bulk takes effect.
        m_21153_(m_21233_());
        m_6210_();
    }

    private void set(Attribute attribute, double value) {
        // The attribute instance may be absent; the value is then skipped without error.
        if (m_21051_(attribute) != null) {
            m_21051_(attribute).m_22100_(value);
        }
    }

    // --- the grave ---

    public void setReader(UUID reader) {
        this.reader = reader;
    }

    @Nullable
    public UUID reader() {
        return this.reader;
    }

    /** Rising is a state, not an entrance: until it ends, the body neither walks nor takes harm. */
    public void beginRising() {
        // Rising lasts RISE_TICKS server ticks, and calling this again restarts the full count.
        this.rising = RISE_TICKS;
    }

    public boolean isRising() {
        return this.rising > 0;
    }

    public boolean isSpent() {
        return this.f_19804_.m_135370_(DATA_SPENT);
    }

    // --- behaviour ---

    @Override
    public void m_8107_() {
        super.m_8107_();
        // All counters and habits run on the server only; clients learn of them through the synced
        // flags written below.
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.rising > 0) {
            this.rising--;
            // Held in place while rising.
            this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);
            this.m_21573_().m_26573_();
        }
        if (this.striking > 0) {
            this.striking--;
        }
        this.f_19804_.m_135381_(DATA_RISING, this.rising > 0);
        this.f_19804_.m_135381_(DATA_STRIKING, this.striking > 0);
        // Raised before the switch, so the first Mourner pulse comes at tick 40 and the first dig
        // at tick 90, not at tick 0.
        this.habit++;
        switch (shape()) {
            case MOURNER -> mourn();
            case DIGGER -> dig();
            // MOWER acts in m_7327_ and MUTE in m_6469_; the others have no habit.
            default -> {}
        }
    }

    /**
     * Every two seconds, heals the other Keened nearby and slows the players close by.
     */
    private void mourn() {
        // At 20 ticks a second, 40 ticks give the two-second pulse.
        if (this.habit % 40 != 0 || !(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // The search box reaches 7 blocks past the body's own box for healing, and one block less
        // for slowing players.
        AABB near = this.m_20191_().m_82400_(7.0);
        for (Keened other : level.m_6443_(Keened.class, near, k -> k != this && k.m_6084_())) {
            // Heals 2 health, one heart, to every other living Keened in range, including those of
            // other shapes.
            other.m_5634_(2.0F);
            LitanyFx.returned(level, this.m_20182_().m_82520_(0, 1.2, 0), other.m_20182_().m_82520_(0, 1.0, 0));
        }
        for (Player player : level.m_45976_(Player.class, near.m_82400_(-1.0))) {
            if (player.m_5833_() || player.m_7500_()) {
                continue;
            }
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0, false, true));
        }
        // Pitch is drawn between 0.7 and 0.9.
        this.m_5496_(ModSounds.KEENED_MOURN.get(), 0.8F, 0.7F + this.f_19796_.m_188501_() * 0.2F);
    }

    /**
     * Every four and a half seconds, sinks into the ground and comes up behind its target.
     */
    private void dig() {
        LivingEntity target = this.m_5448_();
        // With no target the habit counter still runs, so a dig waits for the next multiple of 90
        // once a target is found.
        if (this.habit % 90 != 0 || target == null || !(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Only from the middle distance: not when already within 3 blocks, nor beyond 20.
        if (this.m_20280_(target) < 9.0 || this.m_20280_(target) > 400.0) {
            return;
        }
        // A spot just behind the target's back; the dig is refused unless there is room to stand.
        Vec3 behind = target.m_20182_().m_82546_(target.m_20154_().m_82542_(1, 0, 1).m_82541_().m_82490_(2.2));
        BlockPos foot = BlockPos.m_274446_(behind);
        // Both the block at the spot and the one above it must have an empty collision shape,
        // giving a two-high space to stand.
        if (!level.m_8055_(foot).m_60812_(level, foot).m_83281_()
                || !level.m_8055_(foot.m_7494_()).m_60812_(level, foot.m_7494_()).m_83281_()) {
            return;
        }
        LitanyFx.grave(level, this.m_20182_(), 1.0F);
        // X and z keep their fractional parts, but y snaps to the block's floor, so it lands on
        // the block's bottom face.
        this.m_6021_(behind.f_82479_, foot.m_123342_(), behind.f_82481_);
        LitanyFx.risen(level, this.m_20182_());
        this.m_5496_(ModSounds.KEENED_DIG.get(), 1.0F, 0.9F);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returning false reports that no damage was taken, so all harm is refused while rising.
        if (this.rising > 0) {
            return false;
        }
        // The Mute's first contact is not a hit.
        if (shape() == Shape.MUTE && !isSpent() && !source.m_269533_(DamageTypeTags.f_268738_)) {
            this.f_19804_.m_135381_(DATA_SPENT, true);
            this.m_5496_(ModSounds.KEENED_SWALLOW.get(), 1.0F, 0.8F);
            if (this.m_9236_() instanceof ServerLevel level) {
                LitanyFx.blot(level, this.m_20182_().m_82520_(0, 1.0, 0));
            }
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_7327_(Entity target) {
        // The shape's extra effects run only after a hit that landed and only on the server;
        // otherwise the result passes through unchanged.
        boolean hit = super.m_7327_(target);
        if (!hit || this.m_9236_().f_46443_) {
            return hit;
        }
        // Starts the 12-tick strike pose, which the synced flag carries to the animation.
        this.striking = STRIKE_TICKS;
        if (shape() == Shape.MOWER && this.m_9236_() instanceof ServerLevel level) {
            // Everything alive beside the struck, other than Keened, takes half a blow.
            List<LivingEntity> caught = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(2.5),
                    other -> other != this && other != target && !(other instanceof Keened));
            for (LivingEntity other : caught) {
                // Half the current attack damage, so a Mower with 5.0 deals 2.5 to each one
                // caught.
                other.m_6469_(this.m_269291_().m_269333_(this), (float) this.m_21133_(Attributes.f_22281_) * 0.5F);
            }
        }
        return hit;
    }

    /** Keened are allied with each other and with Trentals. */
    @Override
    public boolean m_7307_(Entity other) {
        // Adds to, and never narrows, whatever the parent already treats as allied.
        return super.m_7307_(other) || other instanceof Keened || other instanceof Trental;
    }

    /**
     * Struck out: the body bursts into a blot and is removed without notifying its reader.
     */
    public void strikeOut() {
        // Must be set before removal is requested, because the removal hook reads it to skip
        // notifying the reader.
        this.struck = true;
        if (this.m_9236_() instanceof ServerLevel level) {
            // The blot appears at 60% of the body's height.
            LitanyFx.blot(level, this.m_20182_().m_82520_(0, this.m_20206_() * 0.6, 0));
        }
        this.m_5496_(ModSounds.KEENED_STRUCK.get(), 1.2F, 0.7F);
        this.m_146870_();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Unless struck out, tell the living Trental that raised this body that it has returned.
        if (!this.struck && !this.m_9236_().f_46443_ && this.reader != null
                && this.m_9236_() instanceof ServerLevel level
                && level.m_8791_(this.reader) instanceof Trental trental && trental.m_6084_()) {
            // Runs before the parent removal, while this body still carries its position and data.
            // The reader is found by UUID in this level only and must still be alive, so a missing
            // or dead Trental is silently skipped.
            trental.nameReturns(this);
        }
        super.m_142687_(reason);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        // Drops nothing.
    }

    @Override
    protected boolean m_6125_() {
        return false;
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Scales the base size by bulk, so a BEARER is 1.25 times wider and taller and a RINGER
        // 0.88 times.
        return super.m_6972_(pose).m_20388_(shape().bulk());
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        // The Mute makes no idle sound.
        return shape() == Shape.MUTE ? null : ModSounds.KEENED_IDLE.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.KEENED_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.KEENED_DIE.get();
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // The Mute walks silently.
        if (shape() != Shape.MUTE) {
            m_5496_(SoundEvents.f_12395_, 0.5F, 0.7F);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The shape is saved as its raw ordinal, which shape() keeps in range when it is read
        // back.
        tag.m_128405_("Shape", this.f_19804_.m_135370_(DATA_SHAPE));
        tag.m_128379_("Spent", isSpent());
        // Saving the remaining count lets a body saved mid-rise stay still and unhurt for the rest
        // of its rise after loading.
        tag.m_128405_("Rising", this.rising);
        tag.m_128379_("Struck", this.struck);
        if (this.reader != null) {
            tag.m_128362_("Reader", this.reader);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(DATA_SHAPE, tag.m_128451_("Shape"));
        this.f_19804_.m_135381_(DATA_SPENT, tag.m_128471_("Spent"));
        this.rising = tag.m_128451_("Rising");
        this.struck = tag.m_128471_("Struck");
        // A tag without a reader leaves it null, so the removal hook notifies no one.
        this.reader = tag.m_128403_("Reader") ? tag.m_128342_("Reader") : null;
        // The shape restored above changes bulk, so the size must be recomputed here.
        m_6210_();
    }

    // --- animation ---

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Blends between animations over 4 ticks and asks playPose for the animation to play.
        controllers.add(new AnimationController<>(this, "main", 4, this::playPose));
    }

    /**
     * Checks in order dying, rising, striking and then walking or idle, so the earliest true state
     * wins: a body that rises while moving shows RISE, not WALK.
     */
    private PlayState playPose(AnimationState<Keened> state) {
        if (m_21224_()) {
            return state.setAndContinue(DIE);
        }
        if (this.f_19804_.m_135370_(DATA_RISING)) {
            return state.setAndContinue(RISE);
        }
        if (this.f_19804_.m_135370_(DATA_STRIKING)) {
            return state.setAndContinue(STRIKE);
        }
        return state.setAndContinue(state.isMoving() ? WALK : IDLE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
