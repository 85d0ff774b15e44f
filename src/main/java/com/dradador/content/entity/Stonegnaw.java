/*
 * Defines a GeckoLib-animated animal whose behaviour comes from the goals registered in m_8099_
 * and three countdown fields. The current activity is published as a GnawPose in synced data, and
 * playPose maps that pose to a looping or held animation. While the pose is IDLE, playPose picks
 * idle, walk or run instead. Taking damage either provokes this one, or, when any Stonegnaw with
 * m_6162_ true is within CUB_RADIUS, every nearby adult too; otherwise it flees. m_8107_ counts
 * anger down and turns its end into a flee. The static tag checks and the pebble cooldown
 * accessors are public.
 */
package com.dradador.content.entity;

import com.dradador.content.entity.ai.StonegnawBiteGoal;
import com.dradador.content.entity.ai.StonegnawDigGoal;
import com.dradador.content.entity.ai.StonegnawFleeGoal;
import com.dradador.content.entity.ai.StonegnawGnawGoal;
import com.dradador.content.entity.ai.StonegnawGroomGoal;
import com.dradador.content.entity.ai.StonegnawNibbleItemGoal;
import com.dradador.content.entity.ai.StonegnawShyGoal;
import com.dradador.content.entity.ai.StonegnawSniffGoal;
import com.dradador.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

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
 * A small gnawing animal. It chews wood and stone, flees when hurt, and adults turn on an
 * attacker together when cubs are nearby.
 */
public class Stonegnaw extends Animal implements GeoEntity {

    // ── AI pose ───────────────────────────────────────────────────────────────
    public enum GnawPose {
        IDLE, GNAWING, SNIFFING, DIGGING, GROOMING, BITING, TUMBLING;
        private static final GnawPose[] VALUES = values();
        /**
         * Clamps out-of-range ids instead of throwing, so byId(9) returns TUMBLING and byId(-1)
         * returns IDLE. Reordering the constants changes what stored ordinals mean.
         */
        public static GnawPose byId(int id) { return VALUES[Mth.m_14045_(id, 0, VALUES.length - 1)]; }
    }

    /**
     * Holds a GnawPose ordinal. It is written by setGnawPose and reset to IDLE by the damage
     * handler.
     */
    private static final EntityDataAccessor<Integer> DATA_POSE_STATE =
            SynchedEntityData.m_135353_(Stonegnaw.class, EntityDataSerializers.f_135028_);

    // ── Behavior constants ────────────────────────────────────────────────────
    private static final int   ANGER_TICKS            = 50;
    /**
     * Anger lasts 50 updates of m_8107_ for a plain attack and 220 when defending. When either
     * runs out, a 120-update flee follows.
     */
    private static final int   ANGER_DEFENDING_TICKS  = 220;
    private static final int   FLEE_TICKS             = 120;
    /**
     * Grows the bounding box by this many blocks on each side, for both the cub search and the
     * adult search.
     */
    private static final double CUB_RADIUS            = 8.0;
    /**
     * 1200 updates. It is counted down in m_8107_, set through startPebbleCooldown and read
     * through isPebbleReady.
     */
    public static final int    PEBBLE_COOLDOWN         = 20 * 60;

    /**
     * The single item used both for tempting and for m_6898_; isChewToy also accepts it.
     */
    private static final Ingredient FOOD =
            Ingredient.m_43929_(new ItemLike[]{ Items.f_42398_ });

    private int angerTicks;
    private int fleeTicks;
    private int pebbleCooldown;

    // ── GeckoLib ──────────────────────────────────────────────────────────────
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private static final RawAnimation ANIM_IDLE   = RawAnimation.begin().thenLoop  ("animation.stonegnaw.idle");
    private static final RawAnimation ANIM_WALK   = RawAnimation.begin().thenLoop  ("animation.stonegnaw.walk");
    private static final RawAnimation ANIM_RUN    = RawAnimation.begin().thenLoop  ("animation.stonegnaw.run");
    private static final RawAnimation ANIM_GNAW   = RawAnimation.begin().thenLoop  ("animation.stonegnaw.gnaw");
    private static final RawAnimation ANIM_SNIFF  = RawAnimation.begin().thenLoop  ("animation.stonegnaw.sniff");
    private static final RawAnimation ANIM_DIG    = RawAnimation.begin().thenLoop  ("animation.stonegnaw.dig");
    private static final RawAnimation ANIM_GROOM  = RawAnimation.begin().thenLoop  ("animation.stonegnaw.groom");
    /**
     * Bite and tumble play once and hold their last frame while that pose stays set; the other
     * animations loop.
     */
    private static final RawAnimation ANIM_BITE   = RawAnimation.begin().thenPlayAndHold("animation.stonegnaw.bite");
    private static final RawAnimation ANIM_TUMBLE = RawAnimation.begin().thenPlayAndHold("animation.stonegnaw.tumble");

    public Stonegnaw(EntityType<? extends Stonegnaw> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 8.0D)
                .m_22268_(Attributes.f_22279_, 0.26D)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    /**
     * Lower numbers win when goals compete. So biting at 1 outranks fleeing at 2 and shyness at 3,
     * and every custom activity from 7 onward yields to breeding, tempting and following.
     */
    @Override
    protected void m_8099_() {
        // Survival layer
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new StonegnawBiteGoal(this));
        this.f_21345_.m_25352_(2, new StonegnawFleeGoal(this));
        this.f_21345_.m_25352_(3, new StonegnawShyGoal(this));
        // Breeding / following
        this.f_21345_.m_25352_(4, new BreedGoal(this, 1.0D));
        this.f_21345_.m_25352_(5, new TemptGoal(this, 1.1D, FOOD, false));
        this.f_21345_.m_25352_(6, new FollowParentGoal(this, 1.2D));
        // Item nibbling
        this.f_21345_.m_25352_(7, new StonegnawNibbleItemGoal(this));
        // Gnawing, digging, grooming and sniffing
        this.f_21345_.m_25352_(8,  new StonegnawGnawGoal(this));
        this.f_21345_.m_25352_(9,  new StonegnawDigGoal(this));
        this.f_21345_.m_25352_(10, new StonegnawGroomGoal(this));
        this.f_21345_.m_25352_(11, new StonegnawSniffGoal(this));
        // Idle drift
        this.f_21345_.m_25352_(12, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        this.f_21345_.m_25352_(13, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(14, new RandomLookAroundGoal(this));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registered after super, so the pose entry starts as IDLE.
        this.f_19804_.m_135372_(DATA_POSE_STATE, GnawPose.IDLE.ordinal());
    }

    // ── Static helpers ────────────────────────────────────────────────────────

    /** True if this block is wood or stone the Stonegnaw can gnaw. */
    public static boolean isGnawable(BlockState state) {
        return isWood(state) || isStone(state);
    }

    public static boolean isWood(BlockState state) {
        return state.m_204336_(BlockTags.f_13106_);
    }

    public static boolean isStone(BlockState state) {
        return state.m_204336_(BlockTags.f_13061_);
    }

    /** True if this item is a chew-toy the Stonegnaw might gnaw. */
    public static boolean isChewToy(ItemStack stack) {
        return stack.m_204117_(ItemTags.f_13182_)
            || stack.m_204117_(ItemTags.f_13168_)
            || stack.m_150930_(Items.f_42398_);
    }

    // ── AI state ──────────────────────────────────────────────────────────────

    public GnawPose getGnawPose()                  { return GnawPose.byId(this.f_19804_.m_135370_(DATA_POSE_STATE)); }
    public void     setGnawPose(GnawPose pose)     { this.f_19804_.m_135381_(DATA_POSE_STATE, pose.ordinal()); }
    /**
     * Every non-IDLE pose counts as busy, including BITING and TUMBLING.
     */
    public boolean  isBusy()                       { return this.getGnawPose() != GnawPose.IDLE; }
    /**
     * Anger and flee are separate counters. provoke clears fleeing, and anger running out starts
     * it.
     */
    public boolean  isAngry()                      { return this.angerTicks > 0; }
    public boolean  isFleeing()                    { return this.fleeTicks > 0; }
    public boolean  isPebbleReady()                { return this.pebbleCooldown <= 0; }
    public void     startPebbleCooldown()          { this.pebbleCooldown = PEBBLE_COOLDOWN; }
    public void     startFleeing()                 { this.fleeTicks = FLEE_TICKS; }

    // ── Damage & defense ──────────────────────────────────────────────────────

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The handler reacts only when super reports damage and f_46443_ is false; otherwise it
        // returns super's result unchanged. Past that guard it always returns true.
        boolean hurt = super.m_6469_(source, amount);
        if (!hurt || this.m_9236_().f_46443_) {
            return hurt;
        }
        // Interrupts any activity pose, so the animation falls back to IDLE movement.
        this.setGnawPose(GnawPose.IDLE);
        // Example: an adult hit by a living attacker with a cub 5 blocks away gets 220 anger, and
        // so does each other adult in range. With no cub nearby, only this one gets 50. One with
        // m_6162_ true, or one hit by a source that is not living, flees for 120 instead.
        if (!this.m_6162_() && source.m_7639_() instanceof LivingEntity attacker) {
            boolean defending = this.hasCubsNearby();
            this.provoke(attacker, defending ? ANGER_DEFENDING_TICKS : ANGER_TICKS);
            if (defending) {
                // Nearby adults join in defending the cubs.
                for (Stonegnaw other : this.nearbyAdults()) {
                    other.provoke(attacker, ANGER_DEFENDING_TICKS);
                }
            }
        } else {
            this.startFleeing();
        }
        return true;
    }

    public void provoke(LivingEntity attacker, int ticks) {
        // Math.max means a repeated provoke never shortens anger: with 180 left, provoke with 50
        // keeps 180. The 0.38 upward hop and setting f_19812_ happen only while m_20096_ is true.
        this.angerTicks = Math.max(this.angerTicks, ticks);
        this.fleeTicks  = 0;
        this.m_6710_(attacker);
        this.m_5496_(SoundEvents.f_12353_, 0.8F, 1.7F);
        if (this.m_20096_()) {
            this.m_20256_(this.m_20184_().m_82520_(0.0, 0.38, 0.0));
            this.f_19812_ = true;
        }
    }

    private boolean hasCubsNearby() {
        // Returns true as soon as one living Stonegnaw other than this one, with m_6162_ true,
        // lies in the grown box.
        return !this.m_9236_().m_6443_(Stonegnaw.class,
                this.m_20191_().m_82400_(CUB_RADIUS),
                other -> other != this && other.m_6162_() && other.m_6084_()).isEmpty();
    }

    private List<Stonegnaw> nearbyAdults() {
        // Uses the same box as hasCubsNearby but keeps the ones with m_6162_ false. It excludes
        // this one, which the handler has already provoked.
        return this.m_9236_().m_6443_(Stonegnaw.class,
                this.m_20191_().m_82400_(CUB_RADIUS),
                other -> other != this && !other.m_6162_() && other.m_6084_());
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    @Override
    public void m_8107_() {
        super.m_8107_();
        // The counters change only after super's update and only when f_46443_ is false.
        if (this.m_9236_().f_46443_) return;
        if (this.pebbleCooldown > 0) this.pebbleCooldown--;
        if (this.fleeTicks > 0)      this.fleeTicks--;
        if (this.angerTicks > 0) {
            this.angerTicks--;
            // Hitting exactly zero clears the target and starts a 120-update flee. fleeTicks was
            // already decremented above, so the new flee is not cut short on this same update.
            // Example: provoked with 50, it keeps its target for 50 updates, then flees for 120.
            if (this.angerTicks == 0) {
                this.m_6710_(null);
                this.startFleeing();
            }
        }
    }

    // ── Food & breeding ───────────────────────────────────────────────────────

    @Override
    public boolean m_6898_(ItemStack stack) { return FOOD.test(stack); }

    /**
     * The offspring is a fresh instance from the registered type and ignores the partner. m_20615_
     * can yield null, so the result may be null.
     */
    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return ModEntities.STONEGNAW.get().m_20615_(level);
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only the pebble cooldown is written here. angerTicks and fleeTicks are not, so a
        // reloaded one starts neither angry nor fleeing.
        super.m_7380_(tag);
        tag.m_128405_("PebbleCooldown", this.pebbleCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.pebbleCooldown = tag.m_128451_("PebbleCooldown");
    }

    // ── Eye height & sounds ───────────────────────────────────────────────────

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dim) {
        // Depends only on m_6162_, not on the pose or the dimensions.
        return this.m_6162_() ? 0.30f : 0.50f;
    }

    @Override protected SoundEvent m_7515_() { return SoundEvents.f_12297_; }
    @Override public int m_8100_()           { return 160; }
    @Override protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.f_12353_; }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_12352_; }
    /**
     * Footsteps play quietly, at 0.12 volume and 1.6 pitch.
     */
    @Override protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(SoundEvents.f_12435_, 0.12F, 1.6F);
    }
    @Override public float m_6100_() {
        // Base pitch is 1.9 when m_6162_ is true and 1.4 otherwise, shifted by (r - 0.5) * 0.15.
        // With r = 0.9, an adult gets 1.4 + 0.06 = 1.46.
        return (this.m_6162_() ? 1.9F : 1.4F) + (this.f_19796_.m_188501_() - 0.5F) * 0.15F;
    }

    // ── GeckoLib ──────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller, named main, with a 3-tick transition, so pose changes blend rather than
        // snap.
        controllers.add(new AnimationController<>(this, "main", 3, this::playPose));
    }

    /**
     * Reads the synced pose each time it is called. Each of the six activity poses maps straight
     * to its own animation, leaving IDLE for the default branch.
     */
    private PlayState playPose(AnimationState<Stonegnaw> state) {
        return switch (this.getGnawPose()) {
            case GNAWING  -> state.setAndContinue(ANIM_GNAW);
            case SNIFFING -> state.setAndContinue(ANIM_SNIFF);
            case DIGGING  -> state.setAndContinue(ANIM_DIG);
            case GROOMING -> state.setAndContinue(ANIM_GROOM);
            case BITING   -> state.setAndContinue(ANIM_BITE);
            case TUMBLING -> state.setAndContinue(ANIM_TUMBLE);
            default -> {
                // While IDLE, standing still plays idle. Moving plays run if fleeing or angry, and
                // walk otherwise.
                if (!state.isMoving()) yield state.setAndContinue(ANIM_IDLE);
                yield state.setAndContinue(this.isFleeing() || this.isAngry() ? ANIM_RUN : ANIM_WALK);
            }
        };
    }

    /**
     * Returns the one cache created with this instance, which holds its animation state for
     * GeckoLib.
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }
}
