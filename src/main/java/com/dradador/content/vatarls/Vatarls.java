/*
 * Runs a boss fight on the server in which the entity counts how players fight him and replies
 * with one of five timed answers, while GeckoLib animates him from a synced pose number. Each AI
 * step checks a fixed priority: the arrival countdown, the half-health headphones trigger, the
 * headphone routine, a meal, a running answer, and, only when none of these applies, the idle
 * branch that watches, decays the tally, waits out the cooldown and starts the next meal or
 * answer. Habit marks come from the periodic watch and from the damage override, and both feed the
 * shared tally array that read() scans. Tact, style, pose and deafness live in synced entity data
 * so that the client animation and the boss bar name can follow them. Tact, deafness, the
 * headphones flag and the tally are also saved and restored.
 */
package com.dradador.content.vatarls;

import com.dradador.content.item.HeartItem;
import com.dradador.registry.ModBor;
import com.dradador.registry.ModSounds;
import com.dradador.registry.ModVatarls;

import java.util.Arrays;
import java.util.Iterator;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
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
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A tactician boss: he notes the habits of the players fighting him and answers the one they lean on most.
 *
 * <p><strong>Stats.</strong> Health, damage and armour scale with the tact he is summoned at
 * (HP {@code 260 + 70·T}, damage {@code 9 + 1.5·T}, armour {@code 5 + 0.8·T}). On death he drops a
 * {@link HeartItem Heart} matching his tact.</p>
 *
 * <p><strong>Attitude.</strong> Every {@value #WATCH} ticks, and whenever a player hits him, he notes habits
 * into a small tally that decays. Once one habit leads with at least three marks he answers that habit;
 * otherwise he picks an answer at random.</p>
 *
 * <p><strong>Headphones.</strong> At half health he warns the party over chat, puts on his headphones for
 * {@value #DEAF_TICKS} ticks and then stays deaf for good: he stops noting habits and answers at random.</p>
 *
 * <p><strong>Eating.</strong> Below 35% health he may sit down and eat for {@value #EAT_TICKS} ticks,
 * healing {@value #EAT_HEAL} of his max health. Enough damage mid-meal makes him choke instead.</p>
 */
public class Vatarls extends Monster implements GeoEntity {

    /** Highest the tact may climb. */
    public static final int MAX_TACT = 10;

    /**
     * Length of the arrival countdown in ticks. While it runs he is held in place and the damage
     * override rejects any source that lacks the tag checked there.
     */
    private static final int ARRIVAL = 50;

    // --- pose (synced; drives the GeckoLib state machine) --------------------------------------
    private static final int POSE_IDLE = 0;
    /**
     * These pose numbers are written into DATA_POSE on the server and mapped to animations in
     * playPose. A new value needs its own case there, or it falls through to the walk or idle loop
     * like POSE_IDLE.
     */
    private static final int POSE_ARRIVE = 1;
    private static final int POSE_RUSH = 2;
    private static final int POSE_LEAP = 3;
    private static final int POSE_SLAM = 4;
    private static final int POSE_THROW = 5;
    private static final int POSE_BLINK = 6;
    private static final int POSE_WRECK = 7;
    private static final int POSE_EAT = 8;

    private static final int POSE_DEAF = 9;

    // --- answers -------------------------------------------------------------------------------
    private static final int RUSH_WINDUP = 12;
    /**
     * A rush lasts RUSH_WINDUP + RUSH_RUN = 34 ticks. tickRush treats the ticks while actTimer is
     * above RUSH_RUN as windup and the remaining ticks as the run.
     */
    private static final int RUSH_RUN = 22;
    private static final double RUSH_SPEED = 1.15D;
    /**
     * Counted in ticks elapsed since begin (LEAP_MAX minus actTimer). Take-off happens on the tick
     * where the elapsed count equals this value, so with a 70-tick budget there are 58 ticks left
     * for the flight and landing.
     */
    private static final int LEAP_WINDUP = 12;
    /** Ticks the leap answer may last. */
    private static final int LEAP_MAX = 70;
    /**
     * Used both to inflate the search box around him and as the divisor in the slam falloff, so
     * enemies in the box corners, beyond 7.5 blocks, still take the 0.4 floor.
     */
    private static final double SLAM_RADIUS = 7.5D;
    /**
     * Pucks are released on the tick where actTimer equals THROW_TICKS - 9, that is 13. On the
     * other ticks he only turns to face the target.
     */
    private static final int THROW_TICKS = 22;
    /**
     * The per-puck spread value (i - 1) * 7 is centred on i = 1, which gives -7, 0 and 7 for three
     * pucks. A different count makes the fan lopsided.
     */
    private static final int PUCKS = 3;
    /**
     * He teleports on the tick where actTimer equals BLINK_TICKS - 9, that is 9.
     */
    private static final int BLINK_TICKS = 18;
    /**
     * The wreck fires once, when actTimer equals WRECK_TICKS - 16, that is 16.
     */
    private static final int WRECK_TICKS = 32;
    /**
     * Horizontal half-width of the wreck box. With the vertical span of -1..3 the box covers 7 × 5
     * × 7 = 245 positions around the target's block.
     */
    private static final int WRECK_RADIUS = 3;

    // --- eating --------------------------------------------------------------------------------
    private static final int EAT_TICKS = 70;
    /**
     * The heal is split into seven equal parts, one every ten ticks of a meal, so the whole meal
     * restores 16% of max health.
     */
    private static final float EAT_HEAL = 0.16F;
    /** Damage taken while eating that makes him choke. */
    private static final float EAT_INTERRUPT = 26F;

    // --- headphones ----------------------------------------------------------------------------
    private static final int DEAF_TICKS = 46;

    // --- attitude ------------------------------------------------------------------------------
    private static final int WATCH = 20;
    /**
     * Idle ticks between decay passes. Each pass lowers every mark by one, so a habit at the cap
     * of 24 fades to zero after 24 × 60 = 1440 idle ticks.
     */
    private static final int FORGET = 60;
    /**
     * Upper bound for a single habit's marks, applied in note() so that a long fight can't build a
     * lead the decay would take ages to undo.
     */
    private static final int TALLY_CAP = 24;

    /**
     * Three of the four accessors carry integers and DATA_DEAF a boolean. All four are registered
     * against this class and given their defaults in m_8097_.
     */
    private static final EntityDataAccessor<Integer> DATA_TACT =
            SynchedEntityData.m_135353_(Vatarls.class, EntityDataSerializers.f_135028_);
    /**
     * Holds the ordinal of the habit chosen last, which bar() shows in the boss bar name.
     */
    private static final EntityDataAccessor<Integer> DATA_STYLE =
            SynchedEntityData.m_135353_(Vatarls.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_POSE =
            SynchedEntityData.m_135353_(Vatarls.class, EntityDataSerializers.f_135028_);
    /** True once the headphones are on for good. */
    private static final EntityDataAccessor<Boolean> DATA_DEAF =
            SynchedEntityData.m_135353_(Vatarls.class, EntityDataSerializers.f_135035_);

    // --- animations ----------------------------------------------------------------------------
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("animation.vatarls.idle");
    private static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("animation.vatarls.walk");
    private static final RawAnimation ANIM_ARRIVE = RawAnimation.begin().thenPlay("animation.vatarls.arrive");
    private static final RawAnimation ANIM_RUSH = RawAnimation.begin().thenPlay("animation.vatarls.rush");
    private static final RawAnimation ANIM_LEAP = RawAnimation.begin().thenPlay("animation.vatarls.leap");
    private static final RawAnimation ANIM_SLAM = RawAnimation.begin().thenPlay("animation.vatarls.slam");
    private static final RawAnimation ANIM_THROW = RawAnimation.begin().thenPlay("animation.vatarls.throw");
    private static final RawAnimation ANIM_BLINK = RawAnimation.begin().thenPlay("animation.vatarls.blink");
    private static final RawAnimation ANIM_WRECK = RawAnimation.begin().thenPlay("animation.vatarls.wreck");
    private static final RawAnimation ANIM_EAT = RawAnimation.begin().thenPlay("animation.vatarls.eat");
    private static final RawAnimation ANIM_DEAF = RawAnimation.begin().thenPlay("animation.vatarls.headphones");
    private static final RawAnimation ANIM_DIE = RawAnimation.begin().thenPlay("animation.vatarls.die");

    /**
     * Per-instance GeckoLib cache, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Players are added and removed in the two overrides after barName. The same player list is
     * used for the headphones warning and the advancement grant.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237115_("entity.dradador.vatarls"),
            BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * One slot per Habit constant, indexed by ordinal. note() fills it, forget() decays it, read()
     * scans it, and it is cleared when deafness sets in.
     */
    private final int[] tally = new int[Habit.values().length];

    // Per-fight state, driven from the server AI step.
    private int arriving = ARRIVAL;
    /**
     * First rest after the arrival ends, before any meal or answer can start.
     */
    private int cooldown = 40;
    private int watchClock;
    private int forgetClock;

    /**
     * The answer being played, or null when none is. tickAnswer dispatches on it, and finish() and
     * startHeadphones clear it.
     */
    @Nullable
    private Habit acting;
    private int actTimer;
    /**
     * Set on take-off in tickLeap and cleared by the landing slam. The landing check needs it
     * because he stands on the ground both before and after the jump.
     */
    private boolean airborne;
    /**
     * Horizontal unit direction fixed during the rush windup, so the run keeps a straight line
     * even if the target moves away.
     */
    private Vec3 rushWay = Vec3.f_82478_;

    private int eatLeft;
    /** Damage taken during the current meal. */
    private float eaten;

    private int deafLeft;
    private boolean headphonesOn;

    /** Last style pushed to the bar, so the bar name is only rewritten on a change. */
    private int lastStyle = -1;

    public Vatarls(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.f_21364_ = 250; // experience reward
        this.m_274367_(1.5F); // step-up height
    }

    /**
     * The base max health of 330 equals the tact-1 value from setTact (260 + 70), and the base
     * damage and armour sit close to theirs (10.5 and 5.8). setTact overwrites those three on
     * summon and on load.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 330.0)
                .m_22268_(Attributes.f_22279_, 0.32)
                .m_22268_(Attributes.f_22281_, 10.0)
                .m_22268_(Attributes.f_22284_, 6.0)
                .m_22268_(Attributes.f_22282_, 2.0)
                .m_22268_(Attributes.f_22278_, 0.9)
                .m_22268_(Attributes.f_22277_, 64.0);
    }

    // ------------------------------------------------------------------------------------------
    // Data
    // ------------------------------------------------------------------------------------------

    @Override
    protected void m_8099_() {
        // The melee goal lets him attack between answers. During arrivals, meals, headphones and
        // answers, seizeMovement stops his navigation on each tick.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 32.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // Attackers are targeted first, then the nearest player. The idle branch only starts an
        // answer when the target is a live Player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The arrive pose is the default, so a freshly spawned entity plays the arrival animation
        // while the ARRIVAL countdown runs.
        this.f_19804_.m_135372_(DATA_TACT, 1);
        this.f_19804_.m_135372_(DATA_STYLE, Habit.RUSH.ordinal());
        this.f_19804_.m_135372_(DATA_POSE, POSE_ARRIVE);
        this.f_19804_.m_135372_(DATA_DEAF, false);
    }

    public int tact() {
        return this.f_19804_.m_135370_(DATA_TACT);
    }

    /** Sets the tact, clamped to 1..{@value #MAX_TACT}, rescales his stats and refills his health. */
    public void setTact(int tact) {
        // Out-of-range input is pulled in: 0 becomes 1 and 15 becomes 10. For example, tact 4
        // gives health 540, damage 15, armour 8.2 and an experience reward of 430.
        int clamped = Mth.m_14045_(tact, 1, MAX_TACT);
        this.f_19804_.m_135381_(DATA_TACT, clamped);
        rewrite(Attributes.f_22276_, 260.0D + 70.0D * clamped);
        rewrite(Attributes.f_22281_, 9.0D + 1.5D * clamped);
        rewrite(Attributes.f_22284_, 5.0D + 0.8D * clamped);
        // The health refill happens after the max-health rewrite, so it fills to the new maximum.
        // The load method then overrides this with the saved health.
        this.m_21153_(this.m_21233_());
        // Experience reward grows with the tact.
        this.f_21364_ = 150 + 70 * clamped;
    }

    private void rewrite(Attribute attribute, double value) {
        // If the attribute is absent, the value is skipped.
        AttributeInstance inst = this.m_21051_(attribute);
        if (inst != null) {
            inst.m_22100_(value);
        }
    }

    /**
     * Rest between answers. It shortens with the tact, and is halved (with a lower floor) once he is deaf.
     */
    private int restLength() {
        // For example, tact 1 gives 74 ticks and tact 10 gives 38. Deaf, these become 37 and 19.
        // For tacts 1..10 the results stay above both floors.
        int len = 78 - 4 * this.tact();
        if (this.isDeaf()) {
            return Math.max(14, len / 2);
        }
        return Math.max(24, len);
    }

    // ------------------------------------------------------------------------------------------
    // Brain
    // ------------------------------------------------------------------------------------------

    public boolean isDeaf() {
        return this.f_19804_.m_135370_(DATA_DEAF);
    }

    public Habit style() {
        return Habit.byOrdinal(this.f_19804_.m_135370_(DATA_STYLE));
    }

    public boolean isArriving() {
        return this.arriving > 0;
    }

    public boolean isActing() {
        return this.acting != null || this.eatLeft > 0 || this.deafLeft > 0;
    }

    public boolean isEating() {
        return this.eatLeft > 0;
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();

        // Arrival comes first and returns early, so nothing else, not even the headphones check,
        // runs until the countdown ends. On its final tick the pose switches to idle.
        if (this.arriving > 0) {
            this.arriving--;
            seizeMovement();
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            pose(this.arriving > 0 ? POSE_ARRIVE : POSE_IDLE);
            bar();
            return;
        }

        // This check comes before the routine checks, so crossing half health interrupts an answer
        // or a meal. The flag makes it fire once per entity, and it is saved.
        if (!this.headphonesOn && this.m_21223_() <= this.m_21233_() * 0.5F) {
            this.headphonesOn = true;
            startHeadphones();
        }

        // Headphones, meal and answer are mutually exclusive, and each returns early. Since
        // startHeadphones clears the answer and the meal, the order here decides which routine
        // wins.
        if (this.deafLeft > 0) {
            tickHeadphones();
            bar();
            return;
        }

        if (this.eatLeft > 0) {
            tickEating();
            bar();
            return;
        }

        if (this.acting != null) {
            tickAnswer();
            bar();
            return;
        }

        // Idle: read the room, then answer the dominant habit.
        watch();
        forget();
        // Once the cooldown reaches zero it stays there. Each idle tick then retries the eat roll
        // and the target check until one of them starts something.
        if (this.cooldown > 0) {
            this.cooldown--;
        } else if (wantsToEat()) {
            startEating();
        } else if (this.m_5448_() instanceof Player player && player.m_6084_()) {
            begin(pick());
        }
        // A meal or answer started just above has already set its own pose, so idle is only forced
        // when nothing began.
        if (!this.isActing()) {
            pose(POSE_IDLE);
        }
        bar();
    }

    /** Every {@value #WATCH} ticks, notes whether the target keeps far away or out of his sight. */
    private void watch() {
        this.watchClock++;
        // While deaf, the clock keeps counting but nothing is recorded.
        if (this.watchClock < WATCH || this.isDeaf()) {
            return;
        }
        this.watchClock = 0;
        if (!(this.m_5448_() instanceof Player player)) {
            return;
        }
        // One sample can add both marks, a BLINK for standing over 14 blocks away and a WRECK for
        // being out of his sight.
        if (this.m_20270_(player) > 14.0F) {
            note(Habit.BLINK);
        }
        if (!this.m_142582_(player)) {
            note(Habit.WRECK);
        }
    }

    private void forget() {
        this.forgetClock++;
        if (this.forgetClock < FORGET) {
            return;
        }
        this.forgetClock = 0;
        // Marks drop by one per pass and never go below zero.
        for (int i = 0; i < this.tally.length; i++) {
            this.tally[i] = Math.max(0, this.tally[i] - 1);
        }
    }

    public void note(Habit habit) {
        int i = habit.ordinal();
        // The mark is added even while deaf. Deafness is enforced by the callers, watch and the
        // damage override.
        this.tally[i] = Math.min(TALLY_CAP, this.tally[i] + 1);
    }

    /** The habit the fight has taught him, or a random one if no habit has reached three marks yet. */
    private Habit read() {
        int best = -1;
        int at = 0;
        for (int i = 0; i < this.tally.length; i++) {
            // The strict comparison makes ties go to the lower ordinal. Since best starts at -1,
            // an all-zero tally picks index 0 and then falls to the random branch.
            if (this.tally[i] > best) {
                best = this.tally[i];
                at = i;
            }
        }
        // For example, a tally of {2, 5, 5, 0, 1} gives best 5 at index 1, so the second habit is
        // answered. A tally whose highest count is 2 rolls a random habit.
        if (best < 3) {
            return Habit.byOrdinal(this.f_19796_.m_188503_(Habit.values().length));
        }
        return Habit.byOrdinal(at);
    }

    private Habit pick() {
        Habit habit = this.isDeaf() ? Habit.byOrdinal(this.f_19796_.m_188503_(Habit.values().length)) : read();
        // The chosen habit is pushed to DATA_STYLE, which is what changes the boss bar name on the
        // next bar() call.
        this.f_19804_.m_135381_(DATA_STYLE, habit.ordinal());
        return habit;
    }

    private void begin(Habit habit) {
        this.acting = habit;
        this.airborne = false;
        // The answers last 34, 70, 22, 18 and 32 ticks, in switch order. Rush and leap can cut
        // their own timer short.
        this.actTimer = switch (habit) {
            case RUSH -> RUSH_WINDUP + RUSH_RUN;
            case CRIT -> LEAP_MAX;
            case PUCK -> THROW_TICKS;
            case BLINK -> BLINK_TICKS;
            case WRECK -> WRECK_TICKS;
        };
        pose(switch (habit) {
            case RUSH -> POSE_RUSH;
            case CRIT -> POSE_LEAP;
            case PUCK -> POSE_THROW;
            case BLINK -> POSE_BLINK;
            case WRECK -> POSE_WRECK;
        });
        // Each answer opens with its own sound and a 24-particle dust burst in the habit's colour.
        this.m_5496_(voice(habit), 2.0F, 0.9F);
        spark(habit.colour(), 24);
    }

    private void tickAnswer() {
        Habit habit = this.acting;
        if (habit == null) {
            return;
        }
        // The decrement comes before the per-answer tick, so the answer methods see the lowered
        // timer. Their trigger checks (13, 9, 16) rely on that.
        seizeMovement();
        this.actTimer--;
        switch (habit) {
            case RUSH -> tickRush();
            case CRIT -> tickLeap();
            case PUCK -> tickThrow();
            case BLINK -> tickBlink();
            case WRECK -> tickWreck();
        }
        // finish() runs on the same tick the timer reaches zero, after that tick's answer logic.
        if (this.actTimer <= 0) {
            finish();
        }
    }

    private void finish() {
        this.acting = null;
        this.actTimer = 0;
        // Every completed answer is followed by a rest whose length depends on tact and deafness.
        this.cooldown = restLength();
        pose(POSE_IDLE);
    }

    // --- answers -------------------------------------------------------------------------------

    private void tickRush() {
        LivingEntity target = this.m_5448_();
        // While the timer is above RUSH_RUN he keeps re-aiming rushWay at the target's current
        // position, flattened to the horizontal plane and normalised.
        if (this.actTimer > RUSH_RUN) {
            // Windup: square up on a line so the run is in a straight, readable direction.
            if (target != null) {
                this.m_21563_().m_24960_(target, 60.0F, 30.0F);
                this.rushWay = target.m_20182_().m_82546_(this.m_20182_())
                        .m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
            }
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            return;
        }

        // He moves 1.15 blocks per tick along rushWay. The vertical velocity is kept so that
        // gravity still applies.
        this.m_20334_(this.rushWay.f_82479_ * RUSH_SPEED, this.m_20184_().f_82480_, this.rushWay.f_82481_ * RUSH_SPEED);
        this.f_19812_ = true;
        // Only the first enemy found is struck.
        Iterator<LivingEntity> iterator = this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(1.2D), this::isEnemy).iterator();
        if (iterator.hasNext()) {
            LivingEntity hit = iterator.next();
            // The first enemy found takes 1.35 times his attack damage and is launched along the
            // rush line at 1.4 horizontally and 0.6 upward.
            hit.m_6469_(this.m_269291_().m_269333_(this), (float) damage() * 1.35F);
            hit.m_20334_(this.rushWay.f_82479_ * 1.4D, 0.6D, this.rushWay.f_82481_ * 1.4D);
            hit.f_19864_ = true;
            this.m_5496_(ModSounds.VATARLS_RUSH.get(), 2.0F, 0.8F);
            this.actTimer = Math.min(this.actTimer, 4); // keep going a beat past the hit
        }
        spark(Habit.RUSH.colour(), 4);
    }

    private void tickLeap() {
        LivingEntity target = this.m_5448_();
        // actTimer was already lowered this tick, so elapsed is 1 on the first leap tick.
        int elapsed = LEAP_MAX - this.actTimer;

        if (elapsed < LEAP_WINDUP) {
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            if (target != null) {
                this.m_21563_().m_24960_(target, 60.0F, 30.0F);
            }
            return;
        }

        if (elapsed == LEAP_WINDUP) {
            // Take off towards where the target stands.
            Vec3 way = target == null ? this.m_20154_().m_82542_(1.0D, 0.0D, 1.0D)
                    : target.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82490_(0.14D);
            this.m_20334_(way.f_82479_, 1.35D, way.f_82481_);
            this.f_19812_ = true;
            this.airborne = true;
            return;
        }

        if (this.airborne && !this.m_20096_()) {
            // Steer gently towards the target while in the air.
            if (target != null) {
                // Each airborne tick adds 0.05 of horizontal velocity toward the target's current
                // position, so the landing can follow a target that moves.
                Vec3 nudge = target.m_20182_().m_82546_(this.m_20182_())
                        .m_82542_(1.0D, 0.0D, 1.0D).m_82541_().m_82490_(0.05D);
                this.m_20256_(this.m_20184_().m_82549_(nudge));
            }
            return;
        }

        // Reached on the first grounded tick after take-off. If he is still airborne when the
        // 70-tick budget ends, finish() runs without a slam.
        if (this.airborne) {
            slam();
            // Resetting the timer to 12 replaces whatever budget remained, so he stands for 12
            // more ticks before resting.
            this.actTimer = 12; // brief stagger on landing
            this.airborne = false;
        }
    }

    private void slam() {
        pose(POSE_SLAM);
        this.m_5496_(ModSounds.VATARLS_SLAM.get(), 3.0F, 0.7F);
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_() + 0.2D, this.m_20189_(),
                    8, 2.5D, 0.2D, 2.5D, 0.0D);
            server.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.2D, this.m_20189_(),
                    60, 3.0D, 0.1D, 3.0D, 0.12D);
        }
        for (LivingEntity hit : this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(SLAM_RADIUS), this::isEnemy)) {
            // Falloff example: an enemy at distance 0 takes 1.6 times his damage, at 3 blocks 0.6
            // × 1.6 = 0.96 times, and from 4.5 blocks out the 0.4 floor gives 0.64 times.
            double away = Math.max(0.4D, 1.0D - this.m_20270_(hit) / SLAM_RADIUS);
            hit.m_6469_(this.m_269291_().m_269333_(this), (float) (damage() * away * 1.6D));
            Vec3 push = hit.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
            // Knockback is pushed away from him horizontally and scaled by the same falloff, up to
            // 0.75 upward at point blank.
            hit.m_20334_(push.f_82479_ * away, 0.75D * away, push.f_82481_ * away);
            hit.f_19864_ = true;
        }
    }

    private void tickThrow() {
        LivingEntity target = this.m_5448_();
        // With no target the whole tick is skipped, so losing the target on tick 13 means no pucks
        // are thrown.
        if (target == null) {
            return;
        }
        if (this.actTimer == THROW_TICKS - 9) {
            for (int i = 0; i < PUCKS; i++) {
                Puck puck = new Puck(this.m_9236_(), this, (float) damage() * 0.55F);
                puck.m_6034_(this.m_20185_(), this.m_20188_() - 0.8D, this.m_20189_());
                double dx = target.m_20185_() - this.m_20185_();
                // The vertical aim is measured from the puck's spawn height, 0.8 below his eyes.
                double dy = target.m_20188_() - puck.m_20186_();
                double dz = target.m_20189_() - this.m_20189_();
                float spread = (i - 1) * 7.0F;
                // The aim is raised by 5% of the horizontal distance, so a target 20 blocks away
                // is aimed at 1 block above its eyes. Each puck carries 0.55 times his damage.
                puck.m_6686_(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.05D, dz, 1.5F, spread);
                this.m_9236_().m_7967_(puck);
            }
            this.m_5496_(ModSounds.VATARLS_THROW.get(), 2.0F, 1.0F);
        } else {
            this.m_21563_().m_24960_(target, 60.0F, 30.0F);
        }
    }

    private void tickBlink() {
        LivingEntity target = this.m_5448_();
        if (target == null) {
            return;
        }
        if (this.actTimer == BLINK_TICKS - 9) {
            // Reappear a short way behind them.
            Vec3 behind = target.m_20182_().m_82546_(target.m_20154_()
                    .m_82542_(1.0D, 0.0D, 1.0D).m_82541_().m_82490_(2.6D));
            double landingY = target.m_20186_();
            // His bounding box is shifted to that spot and tested by the level. If the test fails,
            // he lands on the target's own position instead.
            if (!this.m_9236_().m_45756_(this,
                    this.m_20191_().m_82386_(behind.f_82479_ - this.m_20185_(),
                            landingY - this.m_20186_(), behind.f_82481_ - this.m_20189_()))) {
                behind = target.m_20182_();
            }
            // The two bursts go off before and after the teleport, marking both the spot he left
            // and the one he arrived at.
            spark(Habit.BLINK.colour(), 40);
            this.m_5496_(ModSounds.VATARLS_BLINK.get(), 2.0F, 1.1F);
            this.m_6021_(behind.f_82479_, landingY, behind.f_82481_);
            this.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());
            spark(Habit.BLINK.colour(), 40);
            // The blink hit uses his full attack damage and lands on the same tick as the
            // teleport.
            target.m_6469_(this.m_269291_().m_269333_(this), (float) damage());
        } else {
            this.m_21563_().m_24960_(target, 60.0F, 30.0F);
        }
    }

    private void tickWreck() {
        LivingEntity target = this.m_5448_();
        if (target == null) {
            return;
        }
        if (this.actTimer != WRECK_TICKS - 16) {
            this.m_21563_().m_24960_(target, 60.0F, 30.0F);
            return;
        }
        this.m_5496_(ModSounds.VATARLS_WRECK.get(), 2.4F, 0.8F);
        // Blocks are only broken when the game rule checked here allows it. The pull below applies
        // either way.
        if (this.m_9236_().m_46469_().m_46207_(GameRules.f_46132_)) {
            BlockPos centre = target.m_20183_();
            // The box spans from one block below to three above the target's block position, 3
            // blocks out on each side.
            for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-WRECK_RADIUS, -1, -WRECK_RADIUS),
                    centre.m_7918_(WRECK_RADIUS, 3, WRECK_RADIUS))) {
                BlockState state = this.m_9236_().m_8055_(pos);
                if (protectedBlock(state)) {
                    continue;
                }
                this.m_9236_().m_46953_(pos, true, this);
            }
        }
        Vec3 pull = this.m_20182_().m_82546_(target.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        // The target is pulled toward him horizontally at 1.1 and lifted by 0.35, which is the
        // reverse direction of the slam and rush knockbacks.
        target.m_20334_(pull.f_82479_ * 1.1D, 0.35D, pull.f_82481_ * 1.1D);
        target.f_19864_ = true;
    }

    /** Leaves air, unbreakable blocks, the tagged immune blocks and bor stumps alone. */
    private boolean protectedBlock(BlockState state) {
        return state.m_60795_()
                || state.m_60800_(this.m_9236_(), BlockPos.f_121853_) < 0.0F
                || state.m_204336_(BlockTags.f_13070_)
                || state.m_60713_(ModBor.BOR_STUMP.get());
    }

    // --- eating --------------------------------------------------------------------------------

    private boolean wantsToEat() {
        // The one-in-three roll runs on every idle tick once the cooldown is zero, so below 35%
        // health with a target a meal usually begins within a few ticks.
        return this.m_21223_() < this.m_21233_() * 0.35F
                && this.f_19796_.m_188503_(3) == 0
                && this.m_5448_() != null;
    }

    private void startEating() {
        // Starting a meal resets the damage counter that decides choking.
        this.eatLeft = EAT_TICKS;
        this.eaten = 0.0F;
        pose(POSE_EAT);
        this.m_5496_(ModSounds.VATARLS_EAT.get(), 2.0F, 1.0F);
    }

    private void tickEating() {
        this.eatLeft--;
        seizeMovement();
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        pose(POSE_EAT);
        // The heal fires when eatLeft reaches 60, 50, 40, 30, 20, 10 and 0, seven times in all,
        // each adding a seventh of EAT_HEAL times his max health.
        if (this.eatLeft % 10 == 0) {
            this.m_5634_(this.m_21233_() * EAT_HEAL / 7.0F);
            if (this.m_9236_() instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_123748_, this.m_20185_(), this.m_20188_(), this.m_20189_(),
                        6, 0.8D, 0.5D, 0.8D, 0.02D);
            }
        }
        if (this.eatLeft <= 0) {
            this.cooldown = restLength();
            pose(POSE_IDLE);
        }
    }

    /** Enough damage mid-meal makes him choke: the meal ends and he rests longer. */
    private void chokeOn() {
        this.eatLeft = 0;
        this.eaten = 0.0F;
        // For example, at tact 5 and not deaf, the rest is 58 + 30 = 88 ticks.
        this.cooldown = restLength() + 30;
        pose(POSE_IDLE);
        this.m_5496_(ModSounds.VATARLS_CHOKE.get(), 2.4F, 1.2F);
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123792_, this.m_20185_(), this.m_20188_(), this.m_20189_(),
                    12, 0.9D, 0.6D, 0.9D, 0.02D);
        }
    }

    // --- headphones ----------------------------------------------------------------------------

    private void startHeadphones() {
        // Any running answer and any meal are dropped here. airborne isn't reset, but begin clears
        // it before the next leap.
        this.acting = null;
        this.eatLeft = 0;
        this.deafLeft = DEAF_TICKS;
        pose(POSE_DEAF);
        this.m_5496_(ModSounds.VATARLS_HEADPHONES.get(), 3.0F, 1.0F);
        // The warning goes only to players currently on the boss bar's list.
        for (ServerPlayer player : this.bossEvent.m_8324_()) {
            player.m_5661_(Component.m_237115_("message.dradador.vatarls.headphones")
                    .m_130940_(ChatFormatting.RED), true);
        }
    }

    private void tickHeadphones() {
        this.deafLeft--;
        seizeMovement();
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        pose(POSE_DEAF);
        spark(0x2E2E33, 3);
        if (this.deafLeft <= 0) {
            // Permanent: deaf, he stops noting habits and forgets what he had noted.
            this.f_19804_.m_135381_(DATA_DEAF, true);
            Arrays.fill(this.tally, 0);
            // The first answer after the headphones comes 20 ticks later, whatever the tact.
            this.cooldown = 20;
            pose(POSE_IDLE);
        }
    }

    // --- hostility reads -----------------------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // During arrival every damage source is refused unless it carries the tag checked here.
        if (this.arriving > 0 && !source.m_269533_(DamageTypeTags.f_268738_)) {
            return false;
        }
        // Habits are noted before the damage is applied, so a hit counts even if the call below
        // then reports no damage. Deaf, nothing is noted.
        if (source.m_7639_() instanceof Player player && !isDeaf()) {
            if (player.m_20142_()) {
                note(Habit.RUSH);
            }
            // A hit made while the player's f_19789_ is positive and the player is off the ground
            // counts as a CRIT mark.
            if (player.f_19789_ > 0.0F && !player.m_20096_()) {
                note(Habit.CRIT);
            }
            // One hit can add up to three marks, for example a sprinting player hitting from over
            // 6 blocks away adds both RUSH and PUCK.
            if (this.m_20270_(player) > 6.0F) {
                note(Habit.PUCK);
            }
        }
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && this.eatLeft > 0) {
            // The raw incoming amount is summed, not the health actually lost. For example, three
            // hits of 9 make 27, which passes the 26 limit and chokes him.
            this.eaten += amount;
            if (this.eaten >= EAT_INTERRUPT) {
                chokeOn();
            }
        }
        return hurt;
    }

    private boolean isEnemy(LivingEntity other) {
        // Other Vatarls and entities he counts as allied are excluded, so bosses don't strike each
        // other with area answers.
        return other != this && !(other instanceof Vatarls) && other.m_6084_() && !this.m_7307_(other);
    }

    private double damage() {
        return this.m_21133_(Attributes.f_22281_);
    }

    // ------------------------------------------------------------------------------------------
    // Boss bar & lifecycle
    // ------------------------------------------------------------------------------------------

    private void bar() {
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        // Deafness maps the style to -1, so the name is rewritten once when deafness starts and
        // then stays put. lastStyle starts at -1 so the first non-deaf call writes a name.
        int style = this.isDeaf() ? -1 : this.f_19804_.m_135370_(DATA_STYLE);
        if (style != this.lastStyle) {
            this.lastStyle = style;
            this.bossEvent.m_6456_(barName());
        }
    }

    private Component barName() {
        Component name = Component.m_237115_("entity.dradador.vatarls");
        if (this.isDeaf()) {
            // The deaf name takes the base name and tact as arguments. The other name also takes
            // the current style's translation key.
            return Component.m_237110_("entity.dradador.vatarls.deaf", name, this.tact());
        }
        return Component.m_237110_("entity.dradador.vatarls.bar",
                name, this.tact(), Component.m_237115_(style().nameKey()));
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Players who can see the entity are added to the bar, and the next method removes them
        // when they can't.
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // Drops a heart matching his tact.
        this.m_19983_(HeartItem.of(this.tact()));
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (this.m_9236_() instanceof ServerLevel server) {
            // The burst is spawned 3 blocks above his feet.
            server.m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20186_() + 3.0D, this.m_20189_(),
                    30, 1.5D, 1.5D, 1.5D, 0.05D);
        }
        // Every player tracking the boss bar gets the advancement.
        awardEveryone();
    }

    private void awardEveryone() {
        ResourceLocation id = new ResourceLocation("dradador", "boss/vatarls");
        for (ServerPlayer player : this.bossEvent.m_8324_()) {
            // An advancement missing from the server's set is skipped for that player. Others
            // still receive the "kill" criterion.
            Advancement advancement = player.f_8924_.m_129889_().m_136041_(id);
            if (advancement != null) {
                player.m_8960_().m_135988_(advancement, "kill");
            }
        }
    }

    private void seizeMovement() {
        // Stops the path navigation and zeroes two movement inputs so that the AI goals don't
        // steer him during scripted phases.
        this.m_21573_().m_26573_();
        this.m_21564_(0.0F);
        this.m_21570_(0.0F);
    }

    private void pose(int pose) {
        // The value is written only when it differs, which avoids setting the synced entry to the
        // same number on every tick.
        if (this.f_19804_.m_135370_(DATA_POSE) != pose) {
            this.f_19804_.m_135381_(DATA_POSE, pose);
        }
    }

    private void spark(int colour, int count) {
        if (this.m_9236_() instanceof ServerLevel server) {
            // The colour is packed as 0xRRGGBB. For example, 0xFF8000 unpacks to r 1.0, g about
            // 0.5 and b 0.
            float r = ((colour >> 16) & 0xFF) / 255.0F;
            float g = ((colour >> 8) & 0xFF) / 255.0F;
            float b = (colour & 0xFF) / 255.0F;
            // Particles spawn at 70% of his height, scattered by 1.2 on each axis, with dust of
            // size 2.4.
            server.m_8767_(new DustParticleOptions(new Vector3f(r, g, b), 2.4F),
                    this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.7D, this.m_20189_(),
                    count, 1.2D, 1.2D, 1.2D, 0.02D);
        }
    }

    private static SoundEvent voice(Habit habit) {
        return switch (habit) {
            case RUSH -> ModSounds.VATARLS_RUSH.get();
            case CRIT -> ModSounds.VATARLS_LEAP.get();
            case PUCK -> ModSounds.VATARLS_THROW.get();
            case BLINK -> ModSounds.VATARLS_BLINK.get();
            case WRECK -> ModSounds.VATARLS_WRECK.get();
        };
    }

    // ------------------------------------------------------------------------------------------
    // Summoning & persistence
    // ------------------------------------------------------------------------------------------

    /** Summons him with the given tact, already arriving. */
    @Nullable
    public static Vatarls summon(ServerLevel level, BlockPos at, int tact) {
        // If the registry can't create the entity, nothing is spawned, and callers get null to
        // handle.
        Vatarls boss = ModVatarls.VATARLS.get().m_20615_(level);
        if (boss == null) {
            return null;
        }
        // He is centred on the block with a random yaw.
        boss.m_7678_(at.m_123341_() + 0.5D, at.m_123342_(), at.m_123343_() + 0.5D,
                level.m_213780_().m_188501_() * 360.0F, 0.0F);
        // The tact is applied before the entity is added to the level, so he enters already scaled
        // and at full health, and the constructor's arrival countdown plays from the summon.
        boss.setTact(tact);
        level.m_7967_(boss);
        level.m_5594_(null, at, ModSounds.VATARLS_SUMMON.get(), SoundSource.HOSTILE, 4.0F, 1.0F);
        level.m_8767_(ParticleTypes.f_123755_, at.m_123341_() + 0.5D, at.m_123342_() + 1.0D, at.m_123343_() + 0.5D,
                80, 2.0D, 1.5D, 2.0D, 0.06D);
        return boss;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Tact", this.tact());
        tag.m_128379_("Deaf", this.isDeaf());
        tag.m_128379_("HeadphonesOn", this.headphonesOn);
        // The tally is written as a copy of the current counts.
        tag.m_128385_("Tally", this.tally.clone());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Tact")) {
            // setTact runs again here so that the attributes match the saved tact. It then refills
            // health, which the next line overwrites with the saved value, capped at the new max.
            setTact(tag.m_128451_("Tact"));
            // setTact refills him; restore the saved health.
            this.m_21153_(Math.min(this.m_21233_(), tag.m_128457_("Health")));
        }
        this.f_19804_.m_135381_(DATA_DEAF, tag.m_128471_("Deaf"));
        this.headphonesOn = tag.m_128471_("HeadphonesOn");
        int[] saved = tag.m_128465_("Tally");
        // At most tally.length entries are copied, so a saved array of a different length neither
        // overflows nor leaves stale slots beyond its size.
        System.arraycopy(saved, 0, this.tally, 0, Math.min(saved.length, this.tally.length));
        // A loaded boss skips the arrival, so he is open to damage straight away.
        this.arriving = 0; // he was already here
        // Set directly because bar() may not rewrite it. A deaf boss gives style -1, which matches
        // lastStyle's starting value.
        this.bossEvent.m_6456_(barName());
    }

    // ------------------------------------------------------------------------------------------
    // Sounds & flags
    // ------------------------------------------------------------------------------------------

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.VATARLS_IDLE.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.VATARLS_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.VATARLS_DEATH.get();
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    // ------------------------------------------------------------------------------------------
    // GeckoLib
    // ------------------------------------------------------------------------------------------

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Each client-side frame, the "main" controller asks playPose for an animation, blending
        // transitions over 2 ticks.
        controllers.add(new AnimationController<>(this, "main", 2, this::playPose));
    }

    private PlayState playPose(AnimationState<Vatarls> state) {
        // The death animation takes precedence over any pose left in the synced data.
        if (this.m_21224_()) {
            return state.setAndContinue(ANIM_DIE);
        }
        return switch (this.f_19804_.m_135370_(DATA_POSE)) {
            case POSE_ARRIVE -> state.setAndContinue(ANIM_ARRIVE);
            case POSE_RUSH -> state.setAndContinue(ANIM_RUSH);
            case POSE_LEAP -> state.setAndContinue(ANIM_LEAP);
            case POSE_SLAM -> state.setAndContinue(ANIM_SLAM);
            case POSE_THROW -> state.setAndContinue(ANIM_THROW);
            case POSE_BLINK -> state.setAndContinue(ANIM_BLINK);
            case POSE_WRECK -> state.setAndContinue(ANIM_WRECK);
            case POSE_EAT -> state.setAndContinue(ANIM_EAT);
            case POSE_DEAF -> state.setAndContinue(ANIM_DEAF);
            // POSE_IDLE and any unknown value reach this branch, which picks walking or idle from
            // whether the animation state reports movement.
            default -> state.setAndContinue(state.isMoving() ? ANIM_WALK : ANIM_IDLE);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
