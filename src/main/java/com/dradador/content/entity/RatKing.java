/*
 * Runs a boss whose health is divided into knots by Knot.of. Every damage and heal goes through
 * settleKnot, which updates the synced knot, the four knot-driven attributes, the size and the
 * boss bar, and spawns one shed rat per knot lost. The server counts down the arrival, stagger and
 * hidden timers and five move cooldowns. The move goals check the *Ready methods, call the
 * matching move method (callRats, breathe, sweep, diveUnder/surfaceNear, shatter) and restart its
 * cooldown. Rats he spawns are tracked by UUID in three lists, saved to NBT and rotted when he
 * dies. The client only reads the synced stance, knot and hidden flag.
 */
package com.dradador.content.entity;

import com.dradador.content.entity.ai.RatKingBreathGoal;
import com.dradador.content.entity.ai.RatKingBurrowGoal;
import com.dradador.content.entity.ai.RatKingCallGoal;
import com.dradador.content.entity.ai.RatKingShatterGoal;
import com.dradador.content.entity.ai.RatKingStalkGoal;
import com.dradador.content.entity.ai.RatKingSweepGoal;
import com.dradador.content.rat.Knot;
import com.dradador.content.rat.RatFx;
import com.dradador.content.rat.RatHide;
import com.dradador.registry.ModEffects;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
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
 * The Rat King boss. His health is split into knots; each knot lost sheds rats, and rats taken back heal him.
 *
 * <p>The fight is driven through {@link #getStance()}: the server owns every timer and roll, and the client reads
 * {@link #DATA_STANCE} to pick an animation. The Call / Breath / Sweep / Burrow / Shatter goals each run while their
 * move is off cooldown.
 */
public class RatKing extends Monster implements GeoEntity {

    /** The beats of the fight, networked so the model plays the matching animation. */
    public enum Stance {
        /**
         * The ordinal is the value stored in DATA_STANCE, so byId decodes it through this
         * declaration order.
         */
        IDLE, ARRIVING, CALLING, BREATHING, SWEEPING, BURROWING, SHATTERING, STAGGERED, DYING;
        /**
         * Cached once so that byId does not build a fresh array from values() on every call.
         */
        private static final Stance[] VALUES = values();

        /**
         * The id goes through Mth.m_14045_ with bounds 0 and VALUES.length - 1 (8 here) before
         * indexing, so an unexpected value never indexes outside the array.
         */
        public static Stance byId(int id) {
            return VALUES[Mth.m_14045_(id, 0, VALUES.length - 1)];
        }
    }

    /**
     * Holds a Stance ordinal. The server writes it through setStance and both sides read it
     * through getStance, which is how playStance picks an animation. Its default is ARRIVING.
     */
    private static final EntityDataAccessor<Integer> DATA_STANCE =
            SynchedEntityData.m_135353_(RatKing.class, EntityDataSerializers.f_135028_);
    /**
     * Starts at 10 and is rewritten only by settleKnot and on load. getKnot, knotScale, the size
     * and the voice pitch all read it, so the client follows the server's knot.
     */
    private static final EntityDataAccessor<Integer> DATA_KNOT =
            SynchedEntityData.m_135353_(RatKing.class, EntityDataSerializers.f_135028_);
    /**
     * Set true by shatter and false by reform. isHidden reads it, and it gates both damage and
     * isReady.
     */
    private static final EntityDataAccessor<Boolean> DATA_HIDDEN =
            SynchedEntityData.m_135353_(RatKing.class, EntityDataSerializers.f_135035_);

    /** Length of the arrival, during which he takes no damage. */
    public static final int ARRIVAL_TICKS = 70;
    /**
     * Length of the death sequence in m_6153_ before removal: 60 ticks, or 3 seconds at 20 ticks
     * per second.
     */
    public static final int DEATH_TICKS = 60;
    /**
     * Hidden window after a shatter, counted down by tickHidden: 260 ticks, or 13 seconds. When it
     * runs out while the carrier still lives, he reforms unstaggered at the carrier.
     */
    public static final int HIDDEN_TICKS = 260;
    /**
     * Set only by reform when he was found. For these ticks m_6469_ scales incoming damage by
     * STAGGER_MULTIPLIER, so a 10-point hit lands as 16.
     */
    public static final int STAGGER_TICKS = 70;
    /** Damage multiplier while staggered. */
    private static final float STAGGER_MULTIPLIER = 1.6F;
    /**
     * Caps live called rats, not calls. With 10 called rats still alive, a Call adds at most 2.
     */
    private static final int MAX_CALLED = 12;

    /**
     * updateBar sets the bar's title and progress. Players are added and removed through m_6457_
     * and m_6452_, and every player is dropped in m_142687_.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            m_5446_(), BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Starts at the full length, so a freshly constructed king begins in his arrival. While it is
     * above zero, m_6469_ refuses untagged damage and m_8024_ skips everything after tickArrival.
     */
    private int arrivalTicks = ARRIVAL_TICKS;
    private int staggerTicks;
    private int hiddenTicks;
    /**
     * The knot as of the last settleKnot. The difference from a newly computed knot is how many
     * rats get shed. It starts at 10 to match the DATA_KNOT default.
     */
    private int lastKnot = 10;
    /**
     * Cooldowns only count down after the arrival, so these are delays from the moment he finishes
     * arriving. For example, Call first becomes ready 100 ticks after arrival ends.
     */
    private int callCooldown = 100;
    private int breathCooldown = 160;
    private int sweepCooldown = 120;
    private int burrowCooldown = 240;
    private int shatterCooldown = 400;

    /** Rats he has put out, by kind. */
    private final List<UUID> shed = new ArrayList<>();
    /**
     * UUIDs of rats spawned by callRats. countLive prunes this list, so MAX_CALLED counts only
     * rats still present and alive.
     */
    private final List<UUID> called = new ArrayList<>();
    /**
     * Every rat from the latest shatter, including the carrier. reform empties it after absorbing
     * or rotting each one it can find.
     */
    private final List<UUID> decoys = new ArrayList<>();
    /**
     * The carrier rat's UUID. tickHidden moves him along with it. It is cleared by reform and
     * disperse, and restored from NBT when present.
     */
    @Nullable
    private UUID carrierId;

    /**
     * Per-instance GeckoLib animation state, handed back through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Idle and walk loop. Every move animation below plays once and holds its last frame until the
     * stance changes.
     */
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("animation.rat_king.idle");
    private static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("animation.rat_king.walk");
    private static final RawAnimation ANIM_ARRIVE =
            RawAnimation.begin().thenPlayAndHold("animation.rat_king.arrive");
    private static final RawAnimation ANIM_CALL = RawAnimation.begin().thenPlayAndHold("animation.rat_king.call");
    private static final RawAnimation ANIM_BREATH =
            RawAnimation.begin().thenPlayAndHold("animation.rat_king.breath");
    private static final RawAnimation ANIM_SWEEP =
            RawAnimation.begin().thenPlayAndHold("animation.rat_king.sweep");
    private static final RawAnimation ANIM_BURROW =
            RawAnimation.begin().thenPlayAndHold("animation.rat_king.burrow");
    private static final RawAnimation ANIM_SHATTER =
            RawAnimation.begin().thenPlayAndHold("animation.rat_king.shatter");
    private static final RawAnimation ANIM_STAGGER =
            RawAnimation.begin().thenPlayAndHold("animation.rat_king.stagger");
    private static final RawAnimation ANIM_DEATH =
            RawAnimation.begin().thenPlayAndHold("animation.rat_king.death");

    public RatKing(EntityType<? extends RatKing> type, Level level) {
        super(type, level);
        this.f_21364_ = 150;
        this.m_21530_();
        this.bossEvent.m_7003_(false);
    }

    /**
     * Armour, attack, speed and knockback resistance start at their knot-10 values to match the
     * initial knot. settleKnot rewrites only those four, so the 240.0 and 48.0 entries stay fixed
     * for the whole fight.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 240.0)
                .m_22268_(Attributes.f_22284_, Knot.armour(10))
                .m_22268_(Attributes.f_22281_, Knot.attack(10))
                .m_22268_(Attributes.f_22279_, Knot.speed(10))
                .m_22268_(Attributes.f_22278_, Knot.knockbackResistance(10))
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override
    protected void m_8099_() {
        // Moves are registered ahead of melee and stalking, in the order Shatter, Sweep, Burrow,
        // Breath, Call. When several are ready at once, the earlier one holds the lower priority
        // number.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new RatKingShatterGoal(this));
        this.f_21345_.m_25352_(2, new RatKingSweepGoal(this));
        this.f_21345_.m_25352_(3, new RatKingBurrowGoal(this));
        this.f_21345_.m_25352_(4, new RatKingBreathGoal(this));
        this.f_21345_.m_25352_(5, new RatKingCallGoal(this));
        // The claws are only his at knots 6-10.
        this.f_21345_.m_25352_(6, new MeleeAttackGoal(this, 1.0, true) {
            @Override
            public boolean m_8036_() {
                return RatKing.this.getKnot() >= 6 && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return RatKing.this.getKnot() >= 6 && super.m_8045_();
            }
        });
        this.f_21345_.m_25352_(7, new RatKingStalkGoal(this));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 24f));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));

        // Retaliation against whatever hurt him is registered before picking the nearest player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STANCE, Stance.ARRIVING.ordinal());
        this.f_19804_.m_135372_(DATA_KNOT, 10);
        this.f_19804_.m_135372_(DATA_HIDDEN, false);
    }

    // ---- knot --------------------------------------------------------------------------------------

    public int getKnot() {
        // Reads synced data rather than lastKnot, so the client sees the same value as the server.
        return this.f_19804_.m_135370_(DATA_KNOT);
    }

    /**
     * The shared size factor: it scales his dimensions, the breath range, the sweep radius, the
     * mouth position and the seep effect.
     */
    public float knotScale() {
        return Knot.scale(getKnot());
    }

    public Stance getStance() {
        return Stance.byId(this.f_19804_.m_135370_(DATA_STANCE));
    }

    /**
     * Only a write on the server reaches clients. Every caller shown here runs it server-side,
     * except m_6518_, whose caller is not shown.
     */
    public void setStance(Stance stance) {
        this.f_19804_.m_135381_(DATA_STANCE, stance.ordinal());
    }

    public boolean isHidden() {
        return this.f_19804_.m_135370_(DATA_HIDDEN);
    }

    /**
     * Unlike isHidden, this reads a plain field that is only set on the server side, not synced
     * data.
     */
    public boolean isStaggered() {
        return this.staggerTicks > 0;
    }

    public boolean isArriving() {
        return this.arrivalTicks > 0;
    }

    /** True when he has arrived, is alive, and is neither hidden nor staggered. */
    public boolean isReady() {
        // All four conditions must hold. Hidden and stagger are checked separately because a
        // hidden king is never staggered and a reformed-but-found king is staggered while visible.
        return this.arrivalTicks <= 0 && !this.m_21224_() && !isHidden() && this.staggerTicks <= 0;
    }

    /**
     * Recomputes the knot from his health, applies the knot's base attributes, and sheds one rat for every knot
     * lost.
     */
    private void settleKnot() {
        // Health that stays within one knot returns here without touching attributes or the bar's
        // title. The bar's progress is still refreshed every AI tick by m_8024_.
        int knot = Knot.of(this.m_21223_(), this.m_21233_());
        if (knot == this.lastKnot) {
            return;
        }
        // Positive on damage and negative on healing. From lastKnot 7 to knot 5, lost is 2 and two
        // rats are shed. From 5 back up to 6, lost is -1, so the attributes change but no rat is
        // spawned.
        int lost = this.lastKnot - knot;
        this.lastKnot = knot;
        // Written before the attribute and size updates because knotScale, and through it m_6972_,
        // read this synced value.
        this.f_19804_.m_135381_(DATA_KNOT, knot);

        applyBase(Attributes.f_22279_, Knot.speed(knot));
        applyBase(Attributes.f_22281_, Knot.attack(knot));
        applyBase(Attributes.f_22284_, Knot.armour(knot));
        applyBase(Attributes.f_22278_, Knot.knockbackResistance(knot));

        this.m_6210_(); // re-read the new size
        updateBar();

        // Not done when m_21224_ holds, the same check isReady uses to rule out a dead king, so a
        // killing blow drops no rats.
        if (lost > 0 && !this.m_21224_()) {
            shedRats(lost);
        }
    }

    /**
     * If the attribute has no instance on this entity, the value is silently skipped.
     */
    private void applyBase(Attribute attribute, double value) {
        AttributeInstance instance = this.m_21051_(attribute);
        if (instance != null) {
            instance.m_22100_(value);
        }
    }

    private void updateBar() {
        // The title is a translation key filled with his name and the current knot. Progress is
        // current over maximum, taken from the same pair of values passed to Knot.of.
        this.bossEvent.m_6456_(Component.m_237110_("entity.dradador.rat_king.bar", this.m_5446_(),
                getKnot()).m_130940_(ChatFormatting.WHITE));
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
    }

    // ---- the Shed half -----------------------------------------------------------------------------

    private void shedRats(int count) {
        // Spawning happens only on the server. On the client, shed rats simply do not exist.
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        for (int i = 0; i < count; i++) {
            // Each rat appears up to one block off his position on each horizontal axis, from
            // (random - 0.5) * 2.0, and 0.6 up.
            PlagueRat rat = spawnRat(level,
                    this.m_20182_().m_82520_((this.f_19796_.m_188500_() - 0.5) * 2.0, 0.6,
                            (this.f_19796_.m_188500_() - 0.5) * 2.0),
                    PlagueRat.Kind.SHED);
            if (rat != null) {
                // Each rat gets its own random direction and is flung at 0.42 horizontal speed
                // with 0.36 upward.
                double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
                rat.m_5997_(Math.cos(angle) * 0.42, 0.36, Math.sin(angle) * 0.42);
                rat.f_19864_ = true;
                // Recorded so takeBack can forget it and disperse can rot it later.
                this.shed.add(rat.m_20148_());
            }
        }
        // The particle count scales with the loss: 12 per knot, so a hit that costs three knots
        // scatters 36.
        RatFx.scatter(level, this.m_20182_().m_82520_(0.0, 0.8, 0.0), 12 * count);
        this.m_5496_(ModSounds.RAT_KING_SHED.get(), 1.2F, 1.0F + this.f_19796_.m_188501_() * 0.2F);
    }

    /** Takes a shed rat back in, healing him, unless he is at full knots. */
    public void takeBack(PlagueRat rat) {
        // At knot 10 the rat is left untouched: no heal, no absorb, and it stays in the shed list.
        if (!(this.m_9236_() instanceof ServerLevel level) || getKnot() >= 10) {
            return;
        }
        RatFx.rejoin(level, rat.m_20182_().m_82520_(0.0, 0.25, 0.0), this.m_20182_().m_82520_(0.0, 1.0, 0.0));
        // The heal is never below 12. A rat carrying 5 heals 12, and one carrying 20 heals 20. The
        // overridden m_5634_ already settles the knot, so the settleKnot at the end finds lastKnot
        // up to date and returns early.
        this.m_5634_(Math.max(rat.carrying(), 12.0F));
        this.shed.remove(rat.m_20148_());
        rat.absorb();
        this.m_5496_(ModSounds.RAT_KING_REJOIN.get(), 1.0F, 0.9F);
        settleKnot();
    }

    // ---- the moveset -------------------------------------------------------------------------------

    /** The Call: rats emerge from the ground around his target, up to a cap on live called rats. */
    public void callRats() {
        // The target is read before the server check. With no target, rats emerge around him
        // instead.
        LivingEntity target = this.m_5448_();
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        Vec3 around = target == null ? this.m_20182_() : target.m_20182_();
        // Bounded by the room left under MAX_CALLED after pruning dead rats, so at the cap this is
        // 0 and only the sound plays.
        int wanted = Math.min(3 + this.f_19796_.m_188503_(3), MAX_CALLED - countLive(this.called));
        for (int i = 0; i < wanted; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
            double reach = 2.0 + this.f_19796_.m_188500_() * 4.0;
            Vec3 at = around.m_82520_(Math.cos(angle) * reach, 0.0, Math.sin(angle) * reach);
            // Each spot is dropped to the top surface of its column, found from the heightmap.
            BlockPos floor = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    BlockPos.m_274561_(at.f_82479_, this.m_20186_(), at.f_82481_));
            // A rejected spot is not retried, so a Call on uneven ground can produce fewer rats
            // than wanted.
            if (Math.abs(floor.m_123342_() - this.m_20186_()) > 4.0) {
                continue; // no emerging far above or below him
            }
            Vec3 spot = new Vec3(at.f_82479_, floor.m_123342_(), at.f_82481_);
            PlagueRat rat = spawnRat(level, spot, PlagueRat.Kind.CALLED);
            if (rat != null) {
                // Called rats come up through the floor, marked by burrowMark at the spot, instead
                // of being flung out like shed rats.
                rat.emerge();
                this.called.add(rat.m_20148_());
                RatFx.burrowMark(level, spot, RatFx.floorAt(level, spot.m_82520_(0.0, 0.5, 0.0)));
            }
        }
        this.m_5496_(ModSounds.RAT_KING_CALL.get(), 2.0F, 0.9F);
    }

    /** The Murrain Breath: a cone whose range scales with the knot, stacking the Murrain effect. */
    public void breathe() {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        Vec3 mouth = this.mouth();
        Vec3 look = this.m_20154_().m_82541_();
        // The range grows with size: at a scale of 1.0 the breath reaches 9 blocks.
        double range = 7.0 * knotScale() + 2.0;
        RatFx.breath(level, mouth, look, range);
        this.m_5496_(ModSounds.RAT_KING_BREATH.get(), 1.6F, 0.8F);

        // The box query is only a coarse filter. Distance from the mouth and the angle against
        // look are checked below.
        for (LivingEntity victim : level.m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(range), e -> e != this && e.m_6084_())) {
            if (victim instanceof PlagueRat || victim instanceof RatKing) {
                continue;
            }
            // Aimed at the victim's mid-height, measured from the mouth rather than his feet.
            Vec3 toward = victim.m_20182_().m_82520_(0.0, victim.m_20206_() * 0.5, 0.0).m_82546_(mouth);
            if (toward.m_82553_() > range || look.m_82526_(toward.m_82541_()) < 0.6) {
                continue; // outside the cone
            }
            // Checked after the geometry, so ratkin inside the cone get neither the effect nor the
            // damage.
            if (RatHide.ratkin(victim)) {
                continue; // ratkin are spared
            }
            MobEffectInstance current = victim.m_21124_(ModEffects.MURRAIN.get());
            // The first hit applies amplifier 0. Each later hit applies one more than the existing
            // value, never above 3, and resets the duration to 600 ticks (30 seconds). A victim at
            // 1 goes to 2, and one at 3 stays at 3.
            int stacks = current == null ? 0 : Math.min(3, current.m_19564_() + 1);
            victim.m_147207_(new MobEffectInstance(ModEffects.MURRAIN.get(), 600, stacks, false, true, true), this);
            // The 2 damage comes after the effect, so even a hit that is blocked still stacks the
            // effect.
            victim.m_6469_(level.m_269111_().m_269333_(this), 2.0F);
        }
    }

    /** The Sweep: hits and knocks back everything around him at once. */
    public void sweep() {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // At a scale of 1.0 the radius is 4.5 blocks.
        double radius = 4.5 * knotScale();
        RatFx.sweep(level, this.m_20182_(), radius, this.f_19797_ * 0.2F);
        this.m_5496_(ModSounds.RAT_KING_SWEEP.get(), 1.5F, 1.0F);

        for (LivingEntity victim : level.m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(radius), e -> e != this && e.m_6084_())) {
            Vec3 away = victim.m_20182_().m_82546_(this.m_20182_());
            // Trims the square query down to the radius, so things in the box corners are not hit.
            if (away.m_165924_() > radius) {
                continue;
            }
            // Falls back to +Z when the victim is at his exact position, so normalising never
            // divides by a zero length.
            Vec3 push = away.m_165925_() < 0.0001 ? new Vec3(0.0, 0.0, 1.0) : away.m_82541_();
            if (victim instanceof PlagueRat rat) {
                // His own rats are not hurt but tossed toward his target.
                LivingEntity at = this.m_5448_();
                // Rats are thrown toward the target, or outward like other victims when he has
                // none. Unlike other victims, they take no damage.
                Vec3 toss = at == null ? push
                        : at.m_20182_().m_82546_(rat.m_20182_()).m_82541_();
                rat.m_5997_(toss.f_82479_ * 0.9, 0.5, toss.f_82481_ * 0.9);
                rat.f_19864_ = true;
            } else {
                // Damage is 4 plus half the knot: 9 at knot 10 and 6.5 at knot 5, which is the
                // lowest knot sweepReady allows.
                victim.m_6469_(level.m_269111_().m_269333_(this), 4.0F + getKnot() * 0.5F);
                victim.m_5997_(push.f_82479_ * 1.3, 0.5, push.f_82481_ * 1.3);
                victim.f_19864_ = true;
            }
        }
    }

    /** Digging effects and sound for sinking below ground. */
    public void diveUnder() {
        // Only effects and sound. He is neither moved nor hidden here, and surfaceNear moves him
        // later.
        if (this.m_9236_() instanceof ServerLevel level) {
            BlockState floor = RatFx.floorAt(level, this.m_20182_());
            RatFx.dig(level, this.m_20182_(), floor, 60);
            this.m_5496_(ModSounds.RAT_KING_BURROW.get(), 1.4F, 0.9F);
        }
    }

    /** Comes back up beside the target, hurting and lifting everything close by. */
    public void surfaceNear(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // He lands on a random side of the target, at a distance starting from 1.4 blocks.
        double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
        double reach = 1.4 + this.f_19796_.m_188500_();
        Vec3 wanted = target.m_20182_().m_82520_(Math.cos(angle) * reach, 0.0, Math.sin(angle) * reach);
        BlockPos floor = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.m_274446_(wanted));
        // Emerge no higher than two blocks above the target.
        Vec3 at = new Vec3(wanted.f_82479_, Math.min(floor.m_123342_(), target.m_20186_() + 2.0), wanted.f_82481_);
        // He is placed before the effects and before the hit query, so both centre on the landing
        // spot.
        this.m_6021_(at.f_82479_, at.f_82480_, at.f_82481_);

        RatFx.dig(level, at, RatFx.floorAt(level, at.m_82520_(0.0, 0.5, 0.0)), 70);
        this.m_5496_(ModSounds.RAT_KING_BURROW.get(), 1.6F, 1.2F);

        // Everything alive within 2.5 blocks of the new spot, except plague rats, takes 5 damage
        // and is lifted 0.55 straight up.
        for (LivingEntity victim : level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(2.5),
                e -> e != this && e.m_6084_() && !(e instanceof PlagueRat))) {
            victim.m_6469_(level.m_269111_().m_269333_(this), 5.0F);
            victim.m_5997_(0.0, 0.55, 0.0);
            victim.f_19864_ = true;
        }
    }

    /** The Shatter: he breaks into decoy rats and hides; one of them is the carrier he travels with. */
    public void shatter() {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        LivingEntity target = this.m_5448_();
        // The decoy count comes from the knot, and exactly one index is picked as the carrier
        // before any spawning.
        int count = Knot.decoys(getKnot());
        int carrier = this.f_19796_.m_188503_(count);
        for (int i = 0; i < count; i++) {
            // Evenly spaced around a 1.2-block ring with a little jitter. With 4 decoys the base
            // angles are 0, π/2, π and 3π/2, each plus up to 0.4 radians.
            double angle = 2.0 * Math.PI * i / count + this.f_19796_.m_188500_() * 0.4;
            Vec3 at = this.m_20182_().m_82520_(Math.cos(angle) * 1.2, 0.4, Math.sin(angle) * 1.2);
            // A failed spawn is skipped. If that happens to the carrier, carrierId stays unset,
            // and tickHidden's next pass finds no carrier and reforms him staggered at once.
            PlagueRat rat = spawnRat(level, at, i == carrier ? PlagueRat.Kind.CARRIER : PlagueRat.Kind.DECOY);
            if (rat == null) {
                continue;
            }
            rat.m_5997_(Math.cos(angle) * 0.55, 0.32, Math.sin(angle) * 0.55);
            rat.f_19864_ = true;
            if (target != null) {
                rat.m_6710_(target);
            }
            // Every decoy, the carrier included, is tracked so reform can absorb or rot it.
            this.decoys.add(rat.m_20148_());
            if (i == carrier) {
                this.carrierId = rat.m_20148_();
            }
        }
        RatFx.scatter(level, this.m_20182_().m_82520_(0.0, 0.8, 0.0), 40);
        this.m_5496_(ModSounds.RAT_KING_SHATTER.get(), 2.0F, 1.0F);

        // The hidden counter and the synced flag are set together. m_8119_ runs tickHidden while
        // the counter is positive, and isHidden blocks damage while the flag is set.
        this.hiddenTicks = HIDDEN_TICKS;
        this.f_19804_.m_135381_(DATA_HIDDEN, true);
        this.m_6842_(true);
        this.m_20331_(true);
        this.m_21557_(true);
    }

    /** Reforms at the given spot, staggered. */
    public void found(Vec3 at) {
        reform(at, true);
    }

    /** Ends the hidden window and reforms him at the given spot; found means he was caught and is staggered. */
    public void reform(Vec3 at, boolean found) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // The hidden state is cleared before he is moved, so the move happens with his normal
        // flags back in place.
        this.hiddenTicks = 0;
        this.carrierId = null;
        this.f_19804_.m_135381_(DATA_HIDDEN, false);
        this.m_6842_(false);
        this.m_20331_(false);
        this.m_21557_(false);
        this.m_6021_(at.f_82479_, at.f_82480_, at.f_82481_);

        int recovered = 0;
        // Iterates over a copy, then clears the real list afterwards. Decoys that cannot be found
        // are simply forgotten.
        for (UUID id : new ArrayList<>(this.decoys)) {
            if (level.m_8791_(id) instanceof PlagueRat rat) {
                // Only when not found are the first three decoys found absorbed, healing 24 each
                // (72 at most), and the rest rotted. When found, every decoy is rotted, the
                // carrier included.
                if (!found && recovered < 3) {
                    // Up to three decoys are taken back, each healing him.
                    RatFx.rejoin(level, rat.m_20182_(), at.m_82520_(0.0, 1.0, 0.0));
                    // This goes through the overridden m_5634_, so each heal settles the knot on
                    // its own and can raise it step by step.
                    this.m_5634_(24.0F);
                    recovered++;
                    rat.absorb();
                } else {
                    rat.rot();
                }
            }
        }
        this.decoys.clear();

        RatFx.scatter(level, at.m_82520_(0.0, 0.8, 0.0), 30);
        this.m_5496_(ModSounds.RAT_KING_REFORM.get(), 2.0F, found ? 0.7F : 1.1F);
        // Found means STAGGER_TICKS of amplified damage under the STAGGERED stance. A normal
        // return goes straight to IDLE.
        if (found) {
            this.staggerTicks = STAGGER_TICKS;
            setStance(Stance.STAGGERED);
        } else {
            setStance(Stance.IDLE);
        }
        // Picks up any knot change. After the heals above have already settled, this returns at
        // the first check.
        settleKnot();
    }

    public boolean isCarrier(PlagueRat rat) {
        return this.carrierId != null && this.carrierId.equals(rat.m_20148_());
    }

    // ---- summoning ---------------------------------------------------------------------------------

    @Nullable
    private PlagueRat spawnRat(ServerLevel level, Vec3 at, PlagueRat.Kind kind) {
        // The rat is created but not yet in the level. It is placed, initialised and given kind,
        // owner and target before m_7967_ adds it.
        PlagueRat rat = ModEntities.PLAGUE_RAT.get().m_20615_(level);
        if (rat == null) {
            return null;
        }
        rat.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, this.f_19796_.m_188501_() * 360.0F, 0.0F);
        rat.m_6518_(level, level.m_6436_(rat.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
        rat.setKind(kind);
        rat.setOwner(this);
        rat.setMade();
        rat.m_21530_();
        LivingEntity target = this.m_5448_();
        if (target != null) {
            rat.m_6710_(target);
        }
        level.m_7967_(rat);
        return rat;
    }

    /**
     * Prunes the list in place of ids whose entity is missing or not alive, then returns what
     * remains. Away from a ServerLevel it returns the raw size without pruning.
     */
    private int countLive(List<UUID> ids) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return ids.size();
        }
        ids.removeIf(id -> {
            Entity entity = level.m_8791_(id);
            return entity == null || !entity.m_6084_();
        });
        return ids.size();
    }

    /** Rots every rat he has put out and forgets them all. */
    private void disperse() {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // All three lists are emptied even when a rat is not found by UUID, so rats that cannot be
        // reached are dropped from tracking.
        for (List<UUID> group : List.of(this.shed, this.called, this.decoys)) {
            for (UUID id : new ArrayList<>(group)) {
                if (level.m_8791_(id) instanceof PlagueRat rat) {
                    rat.rot();
                }
            }
            group.clear();
        }
        this.carrierId = null;
    }

    // ---- fight-readable tells ----------------------------------------------------------------------

    /** Where the breath comes from, in world space, for his own facing. */
    public Vec3 mouth() {
        // The mouth sits 1.2 × scale ahead along f_20883_ and 1.9 × scale up. At a scale of 1.0
        // that is 1.2 blocks forward and 1.9 blocks up.
        Vec3 look = Vec3.m_82498_(0.0F, this.f_20883_);
        return this.m_20182_().m_82549_(look.m_82490_(1.2 * knotScale())).m_82520_(0.0, 1.9 * knotScale(), 0.0);
    }

    // ---- cooldowns ---------------------------------------------------------------------------------

    public boolean callReady() {
        return this.callCooldown <= 0;
    }

    public void startCallCooldown() {
        // Call and Burrow are the only cooldowns that depend on the knot at the moment the move
        // starts, through Knot.tightness with the values 180 and 300. Breath, sweep and shatter
        // use fixed lengths.
        this.callCooldown = Mth.m_14143_(Mth.m_14179_(Knot.tightness(getKnot()), 180.0F, 300.0F));
    }

    public boolean breathReady() {
        // Below knot 4 the breath never fires, whatever the cooldown.
        return this.breathCooldown <= 0 && getKnot() >= 4;
    }

    public void startBreathCooldown() {
        // 200 ticks is 10 seconds.
        this.breathCooldown = 200;
    }

    public boolean sweepReady() {
        // Below knot 5 the sweep never fires. Its fixed cooldown is 160 ticks, or 8 seconds.
        return this.sweepCooldown <= 0 && getKnot() >= 5;
    }

    public void startSweepCooldown() {
        this.sweepCooldown = 160;
    }

    public boolean burrowReady() {
        return this.burrowCooldown <= 0;
    }

    public void startBurrowCooldown() {
        this.burrowCooldown = Mth.m_14143_(Mth.m_14179_(Knot.tightness(getKnot()), 160.0F, 300.0F));
    }

    public boolean shatterReady() {
        // The knot rule comes from Knot.canShatter. The cooldown after a shatter is 500 ticks, or
        // 25 seconds.
        return this.shatterCooldown <= 0 && Knot.canShatter(getKnot());
    }

    public void startShatterCooldown() {
        this.shatterCooldown = 500;
    }

    // ---- ticking -----------------------------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        // shatter() sets NoAI, which stops m_8024_, so the hidden countdown runs here.
        if (!this.m_9236_().f_46443_ && this.hiddenTicks > 0) tickHidden();
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // The bar is refreshed every AI tick, so health changes that stay within a knot still move
        // its progress.
        updateBar();

        if (this.arrivalTicks > 0) {
            tickArrival();
            // Arrival returns early, so cooldowns and stagger are frozen while it runs; while
            // hidden, NoAI skips this method altogether.
            return;
        }
        // The pre-decrement returns him to IDLE on the exact tick the counter reaches zero: a
        // 70-tick stagger ends on its 70th decrement.
        if (this.staggerTicks > 0 && --this.staggerTicks == 0) {
            setStance(Stance.IDLE);
        }

        // Cooldowns only run here, after the arrival check, so they are frozen during the arrival
        // and while hidden.
        if (this.callCooldown > 0) this.callCooldown--;
        if (this.breathCooldown > 0) this.breathCooldown--;
        if (this.sweepCooldown > 0) this.sweepCooldown--;
        if (this.burrowCooldown > 0) this.burrowCooldown--;
        if (this.shatterCooldown > 0) this.shatterCooldown--;

        // Ambient seep particles every fifth value of f_19797_, sized by the knot.
        if (this.m_9236_() instanceof ServerLevel level && this.f_19797_ % 5 == 0) {
            RatFx.seep(level, this.m_20182_().m_82520_(0.0, 0.9 * knotScale(), 0.0), 0.8 * knotScale(), 2);
        }
    }

    private void tickArrival() {
        // Progress runs from about 0.014 on the first tick (1 - 69/70) up to 1.0 on the last,
        // lifting the scatter from 0.3 to 1.3 blocks above him.
        this.arrivalTicks--;
        // Rewritten every tick, so any other stance set during the arrival is overridden until it
        // ends.
        setStance(Stance.ARRIVING);
        if (this.m_9236_() instanceof ServerLevel level) {
            float progress = 1.0F - this.arrivalTicks / (float) ARRIVAL_TICKS;
            RatFx.scatter(level, this.m_20182_().m_82520_(0.0, 0.3 + progress, 0.0), 6);
            RatFx.smell(level, this.m_20182_(), progress);
        }
        // Reached only once, on the tick the counter hits zero, which switches him to IDLE and
        // plays the arrival sound.
        if (this.arrivalTicks == 0) {
            setStance(Stance.IDLE);
            this.m_5496_(ModSounds.RAT_KING_ARRIVE.get(), 3.0F, 1.0F);
        }
    }

    private void tickHidden() {
        // With carrierId null, the lookup uses his own UUID. That never resolves to a PlagueRat,
        // so the else branch reforms him, staggered.
        this.hiddenTicks--;
        // He travels with the carrier rat; if it is gone, he reforms where he is, staggered.
        if (this.m_9236_() instanceof ServerLevel level
                && level.m_8791_(this.carrierId == null ? this.m_20148_() : this.carrierId) instanceof PlagueRat carrier
                && carrier.m_6084_()) {
            // He is moved onto the living carrier each tick. When the counter runs out, he reforms
            // there unstaggered and absorbs up to three decoys.
            this.m_6021_(carrier.m_20185_(), carrier.m_20186_(), carrier.m_20189_());
            if (this.hiddenTicks <= 0) {
                reform(carrier.m_20182_(), false);
            }
        } else {
            // Covers a carrier that is gone or dead. He reforms where he last followed it, found
            // and staggered.
            reform(this.m_20182_(), true);
        }
    }

    // ---- damage and status -------------------------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No damage while arriving or hidden, except from sources carrying the tag below.
        if ((isArriving() || isHidden()) && !source.m_269533_(DamageTypeTags.f_268738_)) {
            // Returning false refuses the hit entirely, so the staggered multiplier and settleKnot
            // never run.
            return false;
        }
        if (isStaggered()) {
            // Applied before the superclass handles the hit, so whatever it does with the amount
            // sees the scaled value.
            amount *= STAGGER_MULTIPLIER;
        }
        boolean hurt = super.m_6469_(source, amount);
        if (hurt) {
            // Only a hit that landed can change the knot or shed rats.
            settleKnot();
        }
        return hurt;
    }

    @Override
    public void m_5634_(float amount) {
        // Every heal, including takeBack and the decoy heals in reform, recomputes the knot right
        // away.
        super.m_5634_(amount);
        settleKnot();
    }

    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        // Immune to these effects, murrain included.
        if (effect.m_19544_() == MobEffects.f_19614_ || effect.m_19544_() == MobEffects.f_19615_
                || effect.m_19544_() == ModEffects.MURRAIN.get()) {
            // Returning false for these three effects rejects them before the superclass is asked.
            return false;
        }
        return super.m_7301_(effect);
    }

    @Override
    public boolean m_6785_(double distance) {
        return false; // never despawns
    }

    // ---- size and rendering ------------------------------------------------------------------------

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // The knot is synced, so the client computes the same scaled size from DATA_KNOT.
        return super.m_6972_(pose).m_20388_(knotScale());
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions size) {
        // Eye height is 80% of the scaled size.f_20378_, so it grows and shrinks with the knot.
        return size.f_20378_ * 0.8F;
    }

    // ---- lifecycle ---------------------------------------------------------------------------------

    /** Places him for his arrival, facing the summoner and targeting them. */
    public void ariseFrom(ServerLevel level, Vec3 at, @Nullable Player summoner) {
        // With a summoner he faces back toward them (their yaw plus 180). Without one, yaw is 0.
        this.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, summoner == null ? 0.0F : summoner.m_146908_() + 180.0F, 0.0F);
        // Restarts the full arrival even on an entity whose counter had already run down.
        this.arrivalTicks = ARRIVAL_TICKS;
        setStance(Stance.ARRIVING);
        if (summoner != null) {
            this.m_6710_(summoner);
        }
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, ModSounds.RAT_KING_SUMMON.get(),
                SoundSource.HOSTILE, 3.0F, 1.0F);
    }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // Sets the stance before the superclass initialisation, matching the synced default.
        setStance(Stance.ARRIVING);
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    @Override
    protected void m_6153_() {
        // Only on the first call, while f_20919_ is still 0, does the dying stance, the dispersal
        // of all his rats and the crown effect run.
        if (this.f_20919_ == 0) {
            setStance(Stance.DYING);
            disperse();
            if (this.m_9236_() instanceof ServerLevel level) {
                RatFx.crownFall(level, this.m_20182_().m_82520_(0.0, 2.4 * knotScale(), 0.0));
            }
        }
        this.f_20919_++;
        // Particles fall on every third tick of the sequence.
        if (this.m_9236_() instanceof ServerLevel level && this.f_20919_ % 3 == 0) {
            RatFx.scatter(level, this.m_20182_().m_82520_(0.0, 0.5, 0.0), 6);
        }
        // After DEATH_TICKS calls, the burst, the entity event 60 and the removal happen, guarded
        // by the m_5776_ check.
        if (this.f_20919_ >= DEATH_TICKS && !this.m_9236_().m_5776_()) {
            if (this.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                        30, 0.6, 0.3, 0.6, 0.05);
            }
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // His rats rot both here and in the first m_6153_ call. Whichever runs second finds the
        // lists already empty.
        disperse();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        super.m_142687_(reason);
        // Runs for every removal reason, not only death, so the bar is cleared however he leaves
        // the level.
        this.bossEvent.m_7706_();
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // The boss bar's player set is kept in step with these two hooks.
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        // Renaming him refreshes the bar title, which embeds his name.
        updateBar();
    }

    // ---- sounds ------------------------------------------------------------------------------------

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.RAT_KING_IDLE.get();
    }

    @Override
    public int m_8100_() {
        return 140;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.RAT_KING_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.RAT_KING_DEATH.get();
    }

    @Override
    public float m_6100_() {
        // Voice pitch follows the knot.
        return Mth.m_14179_(Knot.tightness(getKnot()), 1.5F, 0.7F);
    }

    @Override
    protected float m_6121_() {
        return 1.4F;
    }

    // ---- persistence -------------------------------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The timers, lastKnot, the carrier and the three UUID lists are saved. Move cooldowns and
        // the stance are not written, so a reloaded king starts from the field initial values.
        tag.m_128405_("Arrival", this.arrivalTicks);
        tag.m_128405_("Stagger", this.staggerTicks);
        tag.m_128405_("Hidden", this.hiddenTicks);
        tag.m_128405_("LastKnot", this.lastKnot);
        if (this.carrierId != null) {
            tag.m_128362_("Carrier", this.carrierId);
        }
        tag.m_128365_("Shed", saveIds(this.shed));
        tag.m_128365_("Called", saveIds(this.called));
        tag.m_128365_("Decoys", saveIds(this.decoys));
    }

    /**
     * Each UUID becomes one NbtUtils element in the list, in list order.
     */
    private static ListTag saveIds(List<UUID> ids) {
        ListTag list = new ListTag();
        for (UUID id : ids) {
            list.add(NbtUtils.m_129226_(id));
        }
        return list;
    }

    private static void loadIds(CompoundTag tag, String key, List<UUID> ids) {
        // The target list is cleared first. A missing or non-list entry leaves it empty.
        ids.clear();
        if (tag.m_128423_(key) instanceof ListTag list) {
            for (Tag element : list) {
                ids.add(NbtUtils.m_129233_(element));
            }
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.arrivalTicks = tag.m_128451_("Arrival");
        this.staggerTicks = tag.m_128451_("Stagger");
        this.hiddenTicks = tag.m_128451_("Hidden");
        // The saved value is bounded to between 1 and 10 before use.
        this.lastKnot = Mth.m_14045_(tag.m_128451_("LastKnot"), 1, 10);
        if (tag.m_128403_("Carrier")) {
            this.carrierId = tag.m_128342_("Carrier");
        }
        loadIds(tag, "Shed", this.shed);
        loadIds(tag, "Called", this.called);
        loadIds(tag, "Decoys", this.decoys);
        // The hidden flag is derived from the saved counter, not stored on its own. Of the flags
        // shatter sets, only m_6842_ is re-applied here.
        boolean hidden = this.hiddenTicks > 0;
        this.f_19804_.m_135381_(DATA_HIDDEN, hidden);
        if (hidden) {
            this.m_6842_(true);
        }
        // Sync the knot from health without shedding rats.
        this.f_19804_.m_135381_(DATA_KNOT, Knot.of(this.m_21223_(), this.m_21233_()));
        // Resizes after the knot write so the loaded size matches.
        this.m_6210_();
        updateBar();
    }

    // ---- animation ---------------------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller drives every animation from the synced stance, blending over 4 ticks
        // between them.
        controllers.add(new AnimationController<>(this, "main", 4, this::playStance));
    }

    private PlayState playStance(AnimationState<RatKing> state) {
        // Evaluated on the client from the synced stance. IDLE falls through to the default case,
        // which picks walk or idle depending on whether he is moving.
        return switch (getStance()) {
            case ARRIVING -> state.setAndContinue(ANIM_ARRIVE);
            case CALLING -> state.setAndContinue(ANIM_CALL);
            case BREATHING -> state.setAndContinue(ANIM_BREATH);
            case SWEEPING -> state.setAndContinue(ANIM_SWEEP);
            case BURROWING -> state.setAndContinue(ANIM_BURROW);
            case SHATTERING -> state.setAndContinue(ANIM_SHATTER);
            case STAGGERED -> state.setAndContinue(ANIM_STAGGER);
            case DYING -> state.setAndContinue(ANIM_DEATH);
            default -> state.setAndContinue(state.isMoving() ? ANIM_WALK : ANIM_IDLE);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
