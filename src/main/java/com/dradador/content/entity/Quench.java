/*
 * Runs a two-sword boss entity: the per-tick update counts down arrival, phase-change, stagger and
 * commit timers plus four move cooldowns, while the damage handler scales each blow by whether it
 * lands on his guard. The move goals registered below call commit, stagger, the cooldown starters
 * and layCut, and these all write the same counters and synced values. Stance, committed side,
 * phase flag, spent-cut counts and live-cut count are synced so clients can pick animations and
 * draw heat particles. Dropping to half health through the health setter starts the second phase,
 * which shortens cooldowns and doubles each laid cut.
 */
package com.dradador.content.entity;

import com.dradador.content.entity.ai.QuenchBackhandGoal;
import com.dradador.content.entity.ai.QuenchCrossStepGoal;
import com.dradador.content.entity.ai.QuenchPloughGoal;
import com.dradador.content.entity.ai.QuenchThrowGoal;
import com.dradador.content.entity.ai.QuenchbreakGoal;
import com.dradador.registry.ModDamageTypes;
import com.dradador.registry.ModItems;
import com.dradador.registry.ModSounds;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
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
 * Quench, a two-sword boss. He guards against blows from the front unless he
 * has committed to a side, lays ember and rime cuts on the floor, and below
 * half health turns into a faster second phase.
 */
public class Quench extends Monster implements GeoEntity {

    /**
     * Also the max-health attribute value, so the second phase starts when health crosses half of
     * it, 120.
     */
    public static final float FULL_HEALTH = 240f;
    public static final int BAR_NOTCHES = 6;

    // ---- stances / timings ----
    private static final int ARRIVAL_TICKS = 50;
    /**
     * Length of the death sequence in ticks; the entity is removed when the death counter reaches
     * it.
     */
    private static final int DEATH_TICKS = 70;
    private static final int STAGGER_TICKS = 24;
    private static final int PHASE_TWO_TICKS = 30;
    /** share of damage that gets through his guard */
    private static final float THROUGH_GUARD = 0.15f;
    /** share of damage that gets through his guard in phase two */
    private static final float THROUGH_GUARD_PHASE_TWO = 0.40f;
    /** share of damage taken while ploughing, guarded or not */
    private static final float THROUGH_WHILE_PLOUGHING = 0.75f;
    /** beyond this angle from his facing an attacker counts as behind him */
    private static final double GUARD_ARC = 100.0; // degrees
    /**
     * Upper bound on counted cuts, which limits the shown count and the speed bonus to 20 × 0.02 =
     * +40%.
     */
    public static final int CUT_CAP = 20;

    // Attribute modifier ids
    private static final UUID CUTS_SPEED_ID = UUID.fromString("6f5a35c2-0e5b-4c2e-9f36-3a1c1d5f7e01");
    /**
     * Fixed ids let each speed modifier be found by id: the cut modifier is removed and re-added
     * on every count change, and the phase modifier is added only when absent.
     */
    private static final UUID PHASE_SPEED_ID = UUID.fromString("6f5a35c2-0e5b-4c2e-9f36-3a1c1d5f7e02");

    // ---- synced data ----
    private static final EntityDataAccessor<Integer> DATA_STANCE =
            SynchedEntityData.m_135353_(Quench.class, EntityDataSerializers.f_135028_);
    /** which side he has committed to with his current move */
    private static final EntityDataAccessor<Integer> DATA_COMMITTED =
            SynchedEntityData.m_135353_(Quench.class, EntityDataSerializers.f_135028_);
    /**
     * Set once by turn and never cleared here; cooldown pacing, bar colour, voice pitch, doubled
     * cuts and heat particles all read it.
     */
    private static final EntityDataAccessor<Boolean> DATA_QUENCHED =
            SynchedEntityData.m_135353_(Quench.class, EntityDataSerializers.f_135035_);
    /**
     * Element 0 cuts are counted as ember and any other element as rime; the two counts decide the
     * single death drop.
     */
    private static final EntityDataAccessor<Integer> DATA_EMBER_SPENT =
            SynchedEntityData.m_135353_(Quench.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_RIME_SPENT =
            SynchedEntityData.m_135353_(Quench.class, EntityDataSerializers.f_135028_);
    /**
     * Last value from countCuts, capped at CUT_CAP; it is not saved, so after loading it is
     * recomputed within ten ticks.
     */
    private static final EntityDataAccessor<Integer> DATA_LIVE_CUTS =
            SynchedEntityData.m_135353_(Quench.class, EntityDataSerializers.f_135028_);

    public enum Stance { ARRIVING, IDLE, CROSS_STEP, BACKHAND, THROW,
                         QUENCHBREAK, PLOUGH, STAGGERED, TURNING, DYING;
        /**
         * Clamps the id, so an out-of-range synced value maps to the first or last constant, e.g.
         * 99 gives DYING.
         */
        public static Stance byId(int id) { return values()[Mth.m_14045_(id, 0, values().length - 1)]; }
    }

    /** the side a committed move leaves open */
    public enum Commit { NONE, EMBER, RIME, BOTH;
        /**
         * Clamped the same way, e.g. 99 gives BOTH and -1 gives NONE.
         */
        public static Commit byId(int id) { return values()[Mth.m_14045_(id, 0, values().length - 1)]; }
    }

    // ---- state ----
    private final ServerBossEvent bossEvent =
            new ServerBossEvent(m_5446_(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_6);
    /**
     * Server-side counters: a positive value means that state is running, and the tick counts it
     * down to zero.
     */
    private int arrivalTicks = ARRIVAL_TICKS;
    private int staggerTicks;
    private int commitTicks;
    private int turningTicks;
    /**
     * Initial cooldowns, so after arrival the cross step can come first and the quenchbreak last.
     */
    private int crossStepCooldown = 20;
    private int backhandCooldown = 40;
    private int throwCooldown = 70;
    private int quenchbreakCooldown = 200;
    /**
     * Set on every blow that gets past the arrival check, so a steam killing blow is still known
     * when the drops are chosen.
     */
    private boolean lastBlowWasSteam;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("animation.quench.idle");
    private static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("animation.quench.walk");
    private static final RawAnimation ANIM_ARRIVE = RawAnimation.begin().thenPlayAndHold("animation.quench.arrive");
    private static final RawAnimation ANIM_CROSS_STEP = RawAnimation.begin().thenPlayAndHold("animation.quench.cross_step");
    private static final RawAnimation ANIM_BACKHAND = RawAnimation.begin().thenPlayAndHold("animation.quench.backhand");
    private static final RawAnimation ANIM_THROW = RawAnimation.begin().thenPlayAndHold("animation.quench.throw_cut");
    private static final RawAnimation ANIM_QUENCHBREAK = RawAnimation.begin().thenPlayAndHold("animation.quench.quenchbreak");
    private static final RawAnimation ANIM_PLOUGH = RawAnimation.begin().thenLoop("animation.quench.plough");
    private static final RawAnimation ANIM_STAGGER = RawAnimation.begin().thenPlayAndHold("animation.quench.stagger");
    private static final RawAnimation ANIM_TURN = RawAnimation.begin().thenPlayAndHold("animation.quench.phase_two");
    private static final RawAnimation ANIM_DEATH = RawAnimation.begin().thenPlayAndHold("animation.quench.death");

    public Quench(EntityType<? extends Quench> type, Level level) {
        super(type, level);
        this.f_21364_ = 220;
        this.m_21530_();
        this.bossEvent.m_7003_(false);
    }

    /**
     * Movement speed 0.3 is the base that both MULTIPLY_TOTAL modifiers scale.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, FULL_HEALTH)
                .m_22268_(Attributes.f_22284_, 4.0)
                .m_22268_(Attributes.f_22281_, 5.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22278_, 0.8)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    // =====================================================================
    // AI
    // =====================================================================

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence, so the plough outranks every other move, and the melee
        // and look goals run only when no higher goal holds their controls.
        this.f_21345_.m_25352_(0, new QuenchPloughGoal(this));
        this.f_21345_.m_25352_(1, new QuenchbreakGoal(this));
        this.f_21345_.m_25352_(2, new QuenchCrossStepGoal(this));
        this.f_21345_.m_25352_(3, new QuenchBackhandGoal(this));
        this.f_21345_.m_25352_(4, new QuenchThrowGoal(this));
        this.f_21345_.m_25352_(6, new MeleeAttackGoal(this, 1.15, true));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 24f));
        // Retaliation against whoever hurt him comes before picking the nearest player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // =====================================================================
    // DATA / API
    // =====================================================================

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starts in ARRIVING, so clients play the arrival animation from the first sync.
        this.f_19804_.m_135372_(DATA_STANCE, Stance.ARRIVING.ordinal());
        this.f_19804_.m_135372_(DATA_COMMITTED, Commit.NONE.ordinal());
        this.f_19804_.m_135372_(DATA_QUENCHED, false);
        this.f_19804_.m_135372_(DATA_EMBER_SPENT, 0);
        this.f_19804_.m_135372_(DATA_RIME_SPENT, 0);
        this.f_19804_.m_135372_(DATA_LIVE_CUTS, 0);
    }

    public Stance getStance() { return Stance.byId(this.f_19804_.m_135370_(DATA_STANCE)); }
    public void setStance(Stance s) { this.f_19804_.m_135381_(DATA_STANCE, s.ordinal()); }
    public Commit committed() { return Commit.byId(this.f_19804_.m_135370_(DATA_COMMITTED)); }
    public boolean isQuenched() { return this.f_19804_.m_135370_(DATA_QUENCHED); }
    public int emberSpent() { return this.f_19804_.m_135370_(DATA_EMBER_SPENT); }
    public int rimeSpent() { return this.f_19804_.m_135370_(DATA_RIME_SPENT); }
    public int liveCuts() { return this.f_19804_.m_135370_(DATA_LIVE_CUTS); }
    public boolean isArriving() { return arrivalTicks > 0; }
    public boolean isStaggered() { return staggerTicks > 0; }

    /**
     * True only when no timer runs and he is alive; an open commit window also blocks it, so a new
     * move waits until the current window ends.
     */
    public boolean isReady() {
        return arrivalTicks <= 0 && staggerTicks <= 0 && turningTicks <= 0
                && commitTicks <= 0 && !this.m_21224_();
    }

    /**
     * Exposes side c for windowTicks ticks; when the tick counts the window down to zero it clears
     * the side and returns the stance to IDLE unless he is ploughing.
     */
    public void commit(Commit c, Stance move, int windowTicks) {
        this.f_19804_.m_135381_(DATA_COMMITTED, c.ordinal());
        setStance(move);
        this.commitTicks = windowTicks;
    }

    /**
     * Cancels any commit window. During a phase change the TURNING stance is kept, and because the
     * stagger does not count down while turning, the tick switches to STAGGERED once turning ends.
     */
    public void stagger() {
        this.staggerTicks = STAGGER_TICKS;
        this.commitTicks = 0;
        this.f_19804_.m_135381_(DATA_COMMITTED, Commit.NONE.ordinal());
        if (turningTicks <= 0) setStance(Stance.STAGGERED);
        this.m_21573_().m_26573_();
    }

    // ---- cooldowns ----

    /** In phase two every cooldown is shorter. */
    private int paced(int base) { return isQuenched() ? Mth.m_14165_(base / 1.6D) : base; }

    public boolean crossStepReady() { return crossStepCooldown <= 0; }
    /**
     * In phase two each base is divided by 1.6 and rounded up: 52 becomes 33, 64 becomes 40, 90
     * becomes 57 and 280 becomes 175.
     */
    public void startCrossStepCooldown() { this.crossStepCooldown = paced(52); }
    public boolean backhandReady() { return backhandCooldown <= 0; }
    public void startBackhandCooldown() { this.backhandCooldown = paced(64); }
    public boolean throwReady() { return throwCooldown <= 0; }
    public void startThrowCooldown() { this.throwCooldown = paced(90); }
    public boolean quenchbreakReady() { return quenchbreakCooldown <= 0; }
    public void startQuenchbreakCooldown() { this.quenchbreakCooldown = paced(280); }

    /** Recovery after his own moves, shorter in phase two. */
    public int recovery(int base) { return isQuenched() ? Mth.m_14165_(base * 0.62) : base; }

    // ---- laying cuts ----

    /** Lays a cut of the given element; in phase two a cut of the other
     *  element is laid beside it as well. */
    public void layCut(byte element, Vec3 origin, double yaw, double length) {
        // Cuts are laid only on the server; on a client the call does nothing.
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;
        Cut.lay(sl, origin, yaw, element, length, this, false);
        spend(element);
        if (isQuenched()) {
            // Element 0 pairs with 1, and any other element pairs with 0.
            byte other = element == 0 ? (byte) 1 : (byte) 0;
            // The paired cut keeps the same yaw and length, shifted 1.4 blocks along (-sin yaw, 0,
            // cos yaw); Math.sin takes yaw in radians.
            Vec3 rear = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw)).m_82490_(1.4);
            Cut.lay(sl, origin.m_82549_(rear), yaw, other, length, this, false);
            spend(other);
        }
    }

    private void spend(byte element) {
        if (element == 0) this.f_19804_.m_135381_(DATA_EMBER_SPENT, emberSpent() + 1);
        else this.f_19804_.m_135381_(DATA_RIME_SPENT, rimeSpent() + 1);
    }

    /** approximate position of one of his hands, in front of his body */
    public Vec3 hand(boolean rightHand) {
        // With fwd = (0, 0, 1), side is (-1, 0, 0) scaled by -0.6 for the right hand, so the right
        // hand sits at (+0.6, +1.5, +0.6) from his feet and the left at (-0.6, +1.5, +0.6).
        Vec3 fwd = Vec3.m_82498_(0, this.f_20883_);
        Vec3 side = new Vec3(-fwd.f_82481_, 0, fwd.f_82479_).m_82490_(rightHand ? -0.6 : 0.6);
        return this.m_20182_().m_82520_(0, 1.5, 0).m_82549_(fwd.m_82490_(0.6)).m_82549_(side);
    }

    /**
     * Per-tick update; the order of branches matters because arrival and turning return early and
     * freeze every later counter.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients only draw heat; every timer and the boss bar live on the server.
        if (this.m_9236_().f_46443_) { drawHeat(); return; }

        // Bar progress is health over max health, e.g. 180 / 240 = 0.75.
        bossEvent.m_142711_(this.m_21223_() / this.m_21233_());

        if (arrivalTicks > 0) { tickArrival(); return; }

        // While turning he is held still, and stagger, commit and cooldown counters are paused.
        if (turningTicks > 0) {
            turningTicks--;
            this.m_20256_(Vec3.f_82478_);
            // A stagger taken during the turn is shown only after the turn ends.
            if (turningTicks == 0) setStance(staggerTicks > 0 ? Stance.STAGGERED : Stance.IDLE);
            return;
        }
        if (staggerTicks > 0) {
            staggerTicks--;
            if (staggerTicks == 0) setStance(Stance.IDLE);
        }
        if (commitTicks > 0) {
            commitTicks--;
            if (commitTicks == 0) {
                this.f_19804_.m_135381_(DATA_COMMITTED, Commit.NONE.ordinal());
                // The PLOUGH stance is left as it is when the window closes.
                if (getStance() != Stance.PLOUGH) setStance(Stance.IDLE);
            }
        }
        if (crossStepCooldown > 0) crossStepCooldown--;
        if (backhandCooldown > 0) backhandCooldown--;
        if (throwCooldown > 0) throwCooldown--;
        if (quenchbreakCooldown > 0) quenchbreakCooldown--;

        // Scanning for cuts every 10 ticks rather than every tick keeps the entity search less
        // frequent.
        if (this.f_19797_ % 10 == 0) countCuts();
    }

    /** Counts the live, harmful cuts nearby and updates his speed and bar name. */
    private void countCuts() {
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;
        // Counts alive, non-benign Cut entities within 40 blocks of his bounding box.
        int n = sl.m_6443_(Cut.class,
                this.m_20191_().m_82400_(40.0), c -> c.m_6084_() && !c.isBenign()).size();
        n = Math.min(n, CUT_CAP);
        // Synced value, speed modifier and bar name change only when the count changes, so an
        // unchanged count costs nothing more.
        if (n != liveCuts()) {
            this.f_19804_.m_135381_(DATA_LIVE_CUTS, n);
            applyCutSpeed(n);
            bossEvent.m_6456_(barName(n));
        }
    }

    /**
     * Builds his display name, two spaces, then the translated cut count, coloured red in phase
     * two and gold before it.
     */
    private Component barName(int cuts) {
        return Component.m_237119_().m_7220_(this.m_5446_()).m_7220_(Component.m_237113_("  "))
                .m_7220_(Component.m_237110_("bossbar.dradador.quench.cuts", cuts)
                .m_130940_(isQuenched() ? ChatFormatting.RED : ChatFormatting.GOLD));
    }

    /**
     * Replaces the cut modifier with n × 0.02: 10 cuts give +20% total speed, and 0 cuts leave
     * none.
     */
    private void applyCutSpeed(int n) {
        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        if (speed == null) return;
        speed.m_22120_(CUTS_SPEED_ID);
        if (n > 0) speed.m_22118_(new AttributeModifier(CUTS_SPEED_ID, "quench cuts",
                n * 0.02, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    /**
     * Holds him in place and keeps the ARRIVING stance for each of the 50 ticks; the idle stance
     * and arrival sound come only on the last tick.
     */
    private void tickArrival() {
        arrivalTicks--;
        setStance(Stance.ARRIVING);
        this.m_20256_(Vec3.f_82478_);
        this.m_21573_().m_26573_();
        if (this.m_9236_() instanceof ServerLevel sl) {
            // t grows from 0.02 after the first tick to 1.0 on the last, so particles rise from
            // his feet to 2 blocks up, e.g. 25 ticks left gives y + 1.0.
            double t = 1.0 - arrivalTicks / (double) ARRIVAL_TICKS;
            sl.m_8767_(ParticleTypes.f_123756_,
                    this.m_20185_() - 0.6, this.m_20186_() + t * 2.0, this.m_20189_(), 2, 0.1, 0.1, 0.1, 0);
            sl.m_8767_(ParticleTypes.f_175821_,
                    this.m_20185_() + 0.6, this.m_20186_() + t * 2.0, this.m_20189_(), 3, 0.1, 0.1, 0.1, 0);
        }
        if (arrivalTicks == 0) {
            setStance(Stance.IDLE);
            this.m_5496_(ModSounds.QUENCH_ARRIVE.get(), 2.6f, 1.0f);
        }
    }

    /**
     * Client-only: in phase two, on about half the ticks, draws 1 to 4 particles, more as health
     * falls.
     */
    private void drawHeat() {
        if (!isQuenched() || f_19796_.m_188503_(2) != 0) return;
        // At 60 of 240 health, hurt = 1 - 60/120 = 0.5, giving 1 + 1 = 2 particles; just after
        // turning at 120 it gives 1, and near 0 it gives 4.
        double hurt = 1.0 - this.m_21223_() / (this.m_21233_() * 0.5);
        for (int i = 0; i < 1 + (int) (hurt * 3); i++) {
            this.m_9236_().m_7106_(ParticleTypes.f_123762_,
                    this.m_20185_() + (f_19796_.m_188500_() - 0.5) * 1.0,
                    this.m_20186_() + f_19796_.m_188500_() * 2.4,
                    this.m_20189_() + (f_19796_.m_188500_() - 0.5) * 1.0, 0, 0.02, 0);
        }
    }

    // =====================================================================
    // DAMAGE
    // =====================================================================

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // While arriving, only damage types in that tag get through; everything else is refused.
        if (this.isArriving() && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
        lastBlowWasSteam = source.m_276093_(ModDamageTypes.STEAM);
        if (lastBlowWasSteam) return super.m_6469_(source, amount); // steam always goes through in full

        // A staggered boss is open to every blow, not only to blows from behind or on the
        // committed side.
        boolean open = isStaggered() || isOpenTo(source);
        float keep;
        // For a 20-point blow: ploughing takes 15 whether open or not, open takes 20, guarded in
        // phase two takes 8, guarded before it takes 3.
        if (getStance() == Stance.PLOUGH)      keep = THROUGH_WHILE_PLOUGHING;
        else if (open)                         keep = 1.0f;
        else if (isQuenched())                 keep = THROUGH_GUARD_PHASE_TWO;
        else                                   keep = THROUGH_GUARD;
        // hit is false when the superclass refuses the reduced damage, and then neither reaction
        // below runs.
        boolean hit = super.m_6469_(source, amount * keep);

        // Only a hit by a living attacker staggers him, and a hit that lands while he is already
        // staggered does not restart the stagger.
        if (hit && open && !isStaggered() && source.m_7639_() instanceof LivingEntity) {
            stagger();
            this.m_5496_(ModSounds.QUENCH_PARRY.get(), 1.4f, 1.4f);
        } else if (hit && !open && this.m_9236_() instanceof ServerLevel sl) {
            // A blocked hit that still lands shows particles and a lower-pitched parry sound
            // instead of staggering him.
            sl.m_8767_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.6, this.m_20189_(), 6, 0.4, 0.4, 0.4, 0.1);
            this.m_5496_(ModSounds.QUENCH_PARRY.get(), 0.9f, 0.8f);
        }
        return hit;
    }

    /** Whether the blow comes from behind him or from the side he has committed to. */
    private boolean isOpenTo(DamageSource source) {
        // Blows with no living attacker behind them count as guarded.
        if (!(source.m_7639_() instanceof LivingEntity attacker)) return false;
        Vec3 toAttacker = attacker.m_20182_().m_82546_(this.m_20182_());
        // An attacker at his exact position has no direction, so the blow counts as guarded.
        if (toAttacker.m_165925_() < 1.0e-4) return false;
        Vec3 fwd = Vec3.m_82498_(0, this.f_20883_);
        // The clamp keeps rounding from pushing the dot product outside acos's range of -1 to 1.
        double arc = Math.toDegrees(Math.acos(Mth.m_14008_(
                fwd.m_82541_().m_82526_(toAttacker.m_82541_().m_82542_(1, 0, 1)), -1.0, 1.0)));
        if (arc > GUARD_ARC) return true; // attacker is behind him
        Commit c = committed();
        if (c == Commit.NONE) return false;
        if (c == Commit.BOTH) return true;
        // sign tells which side of his facing the attacker stands on
        double cross = fwd.f_82479_ * toAttacker.f_82481_ - fwd.f_82481_ * toAttacker.f_82479_;
        return c == Commit.EMBER ? cross < 0 : cross > 0;
    }

    // ---- steam ----

    /** Deals steam damage, ignoring his invulnerability frames. */
    public void takeSteam(float amount, @Nullable Entity cause) {
        // The arrival check in the damage handler still applies, so steam is refused while he
        // arrives unless its type is in that tag.
        this.f_19802_ = 0;
        this.m_6469_(ModDamageTypes.steam(this.m_9236_(), cause), amount);
    }

    /**
     * Watches the health change to start phase two exactly when health crosses half from above.
     */
    @Override
    public void m_21153_(float health) {
        float old = this.m_21223_();
        super.m_21153_(health);
        // Going from 121 to 119 triggers the turn, going from 120 to 110 does not because the old
        // value is not above 120, and the quenched flag stops it from firing twice.
        if (!this.m_9236_().f_46443_ && !isQuenched()
                && old > this.m_21233_() * 0.5f && health <= this.m_21233_() * 0.5f) {
            turn();
        }
    }

    /**
     * Enters phase two: sets the synced flag, holds him for 30 ticks and cancels any commit window
     * so he is not left open through the turn.
     */
    private void turn() {
        this.f_19804_.m_135381_(DATA_QUENCHED, true);
        this.turningTicks = PHASE_TWO_TICKS;
        setStance(Stance.TURNING);
        this.commitTicks = 0;
        this.f_19804_.m_135381_(DATA_COMMITTED, Commit.NONE.ordinal());

        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        // Added only when absent, so the phase bonus never stacks with itself; it multiplies
        // together with the cut bonus.
        if (speed != null && speed.m_22111_(PHASE_SPEED_ID) == null) {
            speed.m_22118_(new AttributeModifier(PHASE_SPEED_ID, "quench phase two",
                    0.25, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        // The effect lasts 12000 ticks at amplifier 0, with no ambient flag and no visible
        // particles.
        this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 12000, 0, false, false));

        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123747_, this.m_20185_(), this.m_20186_() + 1.6, this.m_20189_(), 1, 0, 0, 0, 0);
            sl.m_8767_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_() + 1.2, this.m_20189_(), 40, 0.8, 1.0, 0.8, 0.2);
            sl.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.QUENCH_TURN.get(),
                    SoundSource.HOSTILE, 3.0f, 1.0f);
        }
        // Refreshes the bar so the count turns red at once instead of waiting for the cut count to
        // change.
        bossEvent.m_6456_(barName(liveCuts()));
    }

    // =====================================================================
    // DEATH
    // =====================================================================

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // A steam killing blow drops both items and skips the element choice.
        if (lastBlowWasSteam || source.m_276093_(ModDamageTypes.STEAM)) {
            this.m_19983_(new ItemStack(ModItems.FIRSTHEAT.get()));
            this.m_19983_(new ItemStack(ModItems.LASTCOLD.get()));
            return;
        }
        // The element laid less often, or ember on a tie, decides the drop: ember 3 and rime 5
        // drop FIRSTHEAT, and ember 5 and rime 3 drop LASTCOLD.
        boolean embersLeft = emberSpent() <= rimeSpent();
        this.m_19983_(new ItemStack(embersLeft ? ModItems.FIRSTHEAT.get() : ModItems.LASTCOLD.get()));
    }

    @Override
    protected void m_6153_() {
        // Sets DYING once, on the first death tick, then shows particles every 4 ticks.
        if (this.f_20919_ == 0) setStance(Stance.DYING);
        this.f_20919_++;
        if (this.m_9236_() instanceof ServerLevel sl && this.f_20919_ % 4 == 0) {
            sl.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 1.2, this.m_20189_(), 10, 0.6, 0.8, 0.6, 0.05);
        }
        // After DEATH_TICKS (70) ticks the server broadcasts entity event 60 and removes him as
        // killed.
        if (this.f_20919_ >= DEATH_TICKS && !this.m_9236_().m_5776_()) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(RemovalReason.KILLED);
        }
    }

    // =====================================================================
    // ARRIVAL / SUMMONING
    // =====================================================================

    @Override
    public @Nullable SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                            MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // The arrival counter already starts at ARRIVAL_TICKS from its field, so a natural spawn
        // also goes through the full arrival.
        this.setStance(Stance.ARRIVING);
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    /** Places him at the station facing the challenger and starts his arrival. */
    public void arriveAt(ServerLevel sl, Vec3 station, @Nullable Player challenger) {
        // Turning the challenger's yaw round by 180 makes him face back along the challenger's
        // view; with no challenger he faces yaw 0.
        float yaw = challenger == null ? 0 : challenger.m_146908_() + 180;
        this.m_7678_(station.f_82479_, station.f_82480_, station.f_82481_, yaw, 0);
        this.arrivalTicks = ARRIVAL_TICKS;
        setStance(Stance.ARRIVING);
        if (challenger != null) this.m_6710_(challenger);
        sl.m_6263_(null, station.f_82479_, station.f_82480_, station.f_82481_, ModSounds.QUENCH_SUMMON.get(),
                SoundSource.HOSTILE, 3.0f, 1.0f);
        sl.m_8767_(ParticleTypes.f_123755_, station.f_82479_, station.f_82480_ + 1.0, station.f_82481_, 60, 0.6, 1.2, 0.6, 0.05);
        // The count starts at 0 because no cut has been counted yet.
        bossEvent.m_6456_(barName(0));
    }

    /** Room to appear in: three blocks without collision at the station. */
    public static boolean canArriveAt(Level level, BlockPos station) {
        // Checks the station block and the two above it, and fails on the first one with a
        // non-empty collision shape.
        for (int i = 0; i < 3; i++) {
            if (!level.m_8055_(station.m_6630_(i)).m_60812_(level, station.m_6630_(i)).m_83281_()) {
                return false;
            }
        }
        return true;
    }

    // =====================================================================
    // PRESENCE RULES
    // =====================================================================

    @Override public boolean m_6785_(double d) { return false; }
    /**
     * Refuses two specific effects and otherwise follows the superclass rule.
     */
    @Override public boolean m_7301_(MobEffectInstance e) {
        return e.m_19544_() != MobEffects.f_19602_ && e.m_19544_() != MobEffects.f_19620_
                && super.m_7301_(e);
    }
    @Override public boolean m_5825_() { return true; }

    /**
     * Players are added to the boss bar when they start tracking him and taken off when they stop.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        super.m_142687_(reason);
        // Clears every player from the bar so none keep a bar for a removed boss.
        this.bossEvent.m_7706_();
    }

    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        // Rebuilds the bar so it shows the new name with the current cut count.
        bossEvent.m_6456_(barName(liveCuts()));
    }

    // =====================================================================
    // ETC
    // =====================================================================

    @Override protected SoundEvent m_7515_() { return ModSounds.QUENCH_IDLE.get(); }
    @Override public int m_8100_() { return 160; }
    @Override protected SoundEvent m_7975_(DamageSource s) { return ModSounds.QUENCH_HURT.get(); }
    @Override protected SoundEvent m_5592_() { return ModSounds.QUENCH_DEATH.get(); }
    /**
     * Returns 0.7 in phase two and 1.0 before it.
     */
    @Override public float m_6100_() { return isQuenched() ? 0.7f : 1.0f; }
    @Override protected float m_6121_() { return 1.2f; }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Stance, commit side and live cuts are not written here; the stance and commit side stay
        // at their defined defaults after loading, and the cut count is recomputed by the tick.
        super.m_7380_(tag);
        tag.m_128405_("Arrival", arrivalTicks);
        tag.m_128405_("Stagger", staggerTicks);
        tag.m_128405_("Commit", commitTicks);
        tag.m_128405_("CrossStep", crossStepCooldown);
        tag.m_128405_("Backhand", backhandCooldown);
        tag.m_128405_("Throw", throwCooldown);
        tag.m_128405_("Quenchbreak", quenchbreakCooldown);
        tag.m_128405_("EmberSpent", emberSpent());
        tag.m_128405_("RimeSpent", rimeSpent());
        tag.m_128379_("Quenched", isQuenched());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Restored before the superclass load, so if the saved health goes through the health
        // setter above, he is already quenched and turn does not run again.
        this.f_19804_.m_135381_(DATA_QUENCHED, tag.m_128471_("Quenched"));
        super.m_7378_(tag);
        arrivalTicks = tag.m_128451_("Arrival");
        staggerTicks = tag.m_128451_("Stagger");
        commitTicks = tag.m_128451_("Commit");
        crossStepCooldown = tag.m_128451_("CrossStep");
        backhandCooldown = tag.m_128451_("Backhand");
        throwCooldown = tag.m_128451_("Throw");
        quenchbreakCooldown = tag.m_128451_("Quenchbreak");
        this.f_19804_.m_135381_(DATA_EMBER_SPENT, tag.m_128451_("EmberSpent"));
        this.f_19804_.m_135381_(DATA_RIME_SPENT, tag.m_128451_("RimeSpent"));
        this.f_19804_.m_135381_(DATA_QUENCHED, tag.m_128471_("Quenched"));
        // liveCuts is 0 at this point for a freshly loaded entity, so the bar shows 0 until the
        // next count.
        bossEvent.m_6456_(barName(liveCuts()));
    }

    // =====================================================================
    // GECKOLIB
    // =====================================================================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named main, with a 3-tick transition between animations, driven only by
        // the synced stance.
        controllers.add(new AnimationController<>(this, "main", 3, this::playStance));
    }

    private PlayState playStance(AnimationState<Quench> state) {
        return switch (getStance()) {
            case ARRIVING -> state.setAndContinue(ANIM_ARRIVE);
            case CROSS_STEP -> state.setAndContinue(ANIM_CROSS_STEP);
            case BACKHAND -> state.setAndContinue(ANIM_BACKHAND);
            case THROW -> state.setAndContinue(ANIM_THROW);
            case QUENCHBREAK -> state.setAndContinue(ANIM_QUENCHBREAK);
            case PLOUGH -> state.setAndContinue(ANIM_PLOUGH);
            case STAGGERED -> state.setAndContinue(ANIM_STAGGER);
            case TURNING -> state.setAndContinue(ANIM_TURN);
            case DYING -> state.setAndContinue(ANIM_DEATH);
            // IDLE falls here and chooses between walking and standing by whether he is moving.
            default -> state.setAndContinue(state.isMoving() ? ANIM_WALK : ANIM_IDLE);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
