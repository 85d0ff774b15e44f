/*
 * Runs a hostile mob whose server-side counters drive a cycle of watching, lunging, recoiling
 * after hits and fading from sight, and which syncs a single stance value so the client picks an
 * animation from it. Goals ask for and set its state through public hooks (watch, fade and lunge
 * counters, stance), while the per-tick update counts those timers down and ends a fade when its
 * count reaches zero. Damage can trigger a fade, and ending one tries to move the mob behind its
 * target. On death it drops shadow cloth whose grade rises with darkness, depth, a random roll and
 * looting.
 */
package com.dradador.content.entity;

import com.dradador.content.entity.ai.SeamerClothGoal;
import com.dradador.content.entity.ai.SeamerFadeGoal;
import com.dradador.content.entity.ai.SeamerLungeGoal;
import com.dradador.content.entity.ai.SeamerRecoilGoal;
import com.dradador.content.entity.ai.SeamerWatchGoal;
import com.dradador.content.item.ShadowClothItem;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.registry.ModItems;
import com.dradador.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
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
 * The Seamer — a stalker made of shadow thread.
 *
 * Mechanics:
 *   • Watches its target via {@link SeamerWatchGoal} before a
 *     {@link SeamerLungeGoal} strike.
 *   • Being hit opens a short {@link SeamerRecoilGoal} window.
 *   • {@link SeamerFadeGoal} lets it dissolve into the dark when hurt,
 *     reappearing behind its target with a short watch.
 *   • Drops shadow cloth, with the grade scaling by darkness, depth and looting.
 */
public class Seamer extends Monster implements GeoEntity {

    /** Compact stance enum synced to clients for the GeckoLib controller. */
    public enum Stance {
        /**
         * The stance is sent across the network as its ordinal, so reordering these constants
         * changes what every stored or synced id means.
         */
        IDLE, WATCHING, LUNGING, CLAWING, RECOILING, FADING, INTERESTED;

        private static final Stance[] VALUES = values();

        /**
         * Indexes the cached values array, so an id outside the constants is bounded into
         * 0..VALUES.length - 1 instead of throwing.
         */
        public static Stance byId(int id) {
            return VALUES[Mth.m_14045_(id, 0, VALUES.length - 1)];
        }
    }

    /**
     * Holds the stance as an integer ordinal in the synced entity data; getStance and setStance
     * convert it to and from the enum.
     */
    private static final EntityDataAccessor<Integer> DATA_STANCE =
            SynchedEntityData.m_135353_(Seamer.class, EntityDataSerializers.f_135028_);

    // ── Tunables ─────────────────────────────────────────────────────────────
    private static final int WATCH_MIN = 40;      // 2s minimum pacing before lunging
    private static final int WATCH_MAX = 90;      // 4.5s
    private static final int RECOIL_TICKS = 12;   // the exposure window after being hit
    public  static final int FADE_TICKS  = 60;    // invisibility window
    private static final int FADE_COOLDOWN = 300; // 15s between fades
    /** At or below this light level the Seamer can fade. */
    public static final int DARK_ENOUGH = 7;
    /** Maximum grade this mob drops. */
    public static final int MAX_DROPPED_GRADE = 7;

    // ── Runtime ──────────────────────────────────────────────────────────────
    private int watchTicks;
    /**
     * Set to RECOIL_TICKS on each successful server-side hit and counted down once per server
     * tick; isRecoiling and isBusy read it.
     */
    private int recoilTicks;
    /**
     * Nonzero only during a fade: beginFade sets it to FADE_TICKS, the tick counts it down, and
     * the tick that brings it to zero calls endFade.
     */
    private int fadeTicks;
    /**
     * Starts at FADE_COOLDOWN when a fade begins, so it keeps running through the 60-tick fade and
     * leaves 240 ticks after reappearing before canFade can pass again.
     */
    private int fadeCooldown;
    /**
     * Written only by goals through startLungeCooldown and counted down each tick; canLunge passes
     * once it reaches zero.
     */
    private int lungeCooldown;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    // ── Animations ───────────────────────────────────────────────────────────
    private static final RawAnimation ANIM_IDLE    = RawAnimation.begin().thenLoop("animation.seamer.idle");
    private static final RawAnimation ANIM_WALK    = RawAnimation.begin().thenLoop("animation.seamer.walk");
    private static final RawAnimation ANIM_STALK   = RawAnimation.begin().thenLoop("animation.seamer.stalk");
    private static final RawAnimation ANIM_WATCH   = RawAnimation.begin().thenLoop("animation.seamer.watch");
    private static final RawAnimation ANIM_LUNGE   = RawAnimation.begin().thenPlayAndHold("animation.seamer.lunge");
    private static final RawAnimation ANIM_CLAW    = RawAnimation.begin().thenPlayAndHold("animation.seamer.claw");
    private static final RawAnimation ANIM_RECOIL  = RawAnimation.begin().thenPlayAndHold("animation.seamer.recoil");
    private static final RawAnimation ANIM_FADE    = RawAnimation.begin().thenLoop("animation.seamer.fade");
    private static final RawAnimation ANIM_INTEREST = RawAnimation.begin().thenLoop("animation.seamer.interest");

    public Seamer(EntityType<? extends Seamer> type, Level level) {
        super(type, level);
        this.f_21364_ = 8;   // experience reward
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 24.0)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22281_, 4.5)
                .m_22268_(Attributes.f_22284_, 0.0)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22278_, 0.0);
    }

    // ── AI ───────────────────────────────────────────────────────────────────
    @Override
    protected void m_8099_() {
        // Lower numbers take precedence in this selector, so recoiling outranks fading, fading
        // outranks watching, and watching outranks lunging.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SeamerRecoilGoal(this));
        this.f_21345_.m_25352_(2, new SeamerFadeGoal(this));
        this.f_21345_.m_25352_(3, new SeamerWatchGoal(this));
        this.f_21345_.m_25352_(4, new SeamerLungeGoal(this));
        this.f_21345_.m_25352_(6, new SeamerClothGoal(this));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));

        // Targeting: retaliation against whatever hurt it comes first, then the nearest player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the stance entry with IDLE as its starting value; it must be defined here
        // before getStance or setStance is called.
        this.f_19804_.m_135372_(DATA_STANCE, Stance.IDLE.ordinal());
    }

    public Stance getStance() {
        return Stance.byId(this.f_19804_.m_135370_(DATA_STANCE));
    }

    public void setStance(Stance stance) {
        this.f_19804_.m_135381_(DATA_STANCE, stance.ordinal());
    }

    // ── Stance goal hooks ────────────────────────────────────────────────────
    public boolean isWatching() { return watchTicks > 0; }

    public void tickWatch() {
        if (watchTicks > 0) watchTicks--;
    }

    public void setWatchTicks(int ticks) { this.watchTicks = ticks; }

    public int rollWatchTicks() {
        // Adds a random amount below WATCH_MAX - WATCH_MIN to WATCH_MIN, so each new target gets
        // 40 ticks of watching plus up to 50 more.
        return WATCH_MIN + this.f_19796_.m_188503_(WATCH_MAX - WATCH_MIN);
    }

    public boolean isRecoiling() { return recoilTicks > 0; }

    public boolean isFading() { return fadeTicks > 0; }

    public int getFadeTicks() { return fadeTicks; }

    public void setFadeTicks(int ticks) { this.fadeTicks = ticks; }

    public boolean canLunge() { return lungeCooldown <= 0; }

    public void startLungeCooldown(int ticks) { this.lungeCooldown = ticks; }

    /**
     * Fading needs three things at once: the cooldown has run out, a target is set, and the light
     * level at the mob's block is at most DARK_ENOUGH (7).
     */
    public boolean canFade() {
        return fadeCooldown <= 0 && m_5448_() != null
                && m_9236_().m_46803_(m_20183_()) <= DARK_ENOUGH;
    }

    /**
     * Arms both the fade countdown and the cooldown, then sets the stance and the flag that
     * endFade clears; the burst and sound play only on a server level.
     */
    public void beginFade() {
        this.fadeTicks = FADE_TICKS;
        this.fadeCooldown = FADE_COOLDOWN;
        setStance(Stance.FADING);
        m_6842_(true);
        if (m_9236_() instanceof ServerLevel level) {
            ShadowFx.threadBurst(level, m_20182_().m_82520_(0, 1.0, 0), 24, 0.4);
            ShadowFx.sound(this, ModSounds.SEAMER_VANISH.get(), 0.9F, 0.8F);
        }
    }

    public void endFade() {
        this.fadeTicks = 0;
        m_6842_(false);
        setStance(Stance.WATCHING);
        // Gives a short 20-tick watch after reappearing, not a fresh roll from rollWatchTicks.
        this.watchTicks = 20;
        // Reappear somewhere behind the target.
        LivingEntity target = m_5448_();
        if (target != null && m_9236_() instanceof ServerLevel level) {
            stepOutBehind(level, target);
            ShadowFx.threadBurst(level, m_20182_().m_82520_(0, 1.0, 0), 20, 0.4);
            ShadowFx.sound(this, ModSounds.SEAMER_VANISH.get(), 0.8F, 1.2F);
        }
    }

    /**
     * Tries up to eight random spots behind the target and teleports to the centre of the first
     * block that passes all three block checks; if none passes, the mob stays where the fade
     * began.
     */
    private void stepOutBehind(ServerLevel level, LivingEntity target) {
        // Flattens the target's look vector to the horizontal plane, normalises it and negates it,
        // giving a unit direction pointing behind the target.
        Vec3 back = target.m_20154_().m_82542_(1, 0, 1).m_82541_().m_82490_(-1);
        for (int i = 0; i < 8; i++) {
            // Each try uses a distance of 4 to 8 blocks and one offset between -3 and 3 that is
            // added to both x and z, so spots scatter along a diagonal.
            double spread = (this.f_19796_.m_188500_() - 0.5) * 6.0;
            double dist = 4.0 + this.f_19796_.m_188500_() * 4.0;
            Vec3 pos = target.m_20182_().m_82549_(back.m_82490_(dist)).m_82520_(spread, 0, spread);
            BlockPos bp = BlockPos.m_274446_(pos);
            if (level.m_46859_(bp) && level.m_46859_(bp.m_7494_())
                    && !level.m_46859_(bp.m_7495_())) {
                m_6021_(bp.m_123341_() + 0.5, bp.m_123342_(), bp.m_123343_() + 0.5);
                return;
            }
        }
    }

    // ── Hit reaction: being struck opens a recoil window ─────────────────────
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The fade roll and the recoil window happen only when the parent accepted the damage, and
        // only on the server.
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !m_9236_().f_46443_) {
            this.recoilTicks = RECOIL_TICKS;
            // The more wounded the Seamer, the likelier it fades away.
            float health = 1.0F - m_21223_() / m_21233_();
            // The chance is 0.25 plus 0.4 times the fraction of health lost; for example, at 12 of
            // 24 health, 0.25 + 0.5 × 0.4 = 0.45.
            if (canFade() && this.f_19796_.m_188501_() < 0.25F + health * 0.4F) {
                beginFade();
            }
        }
        return hurt;
    }

    // ── Tick ─────────────────────────────────────────────────────────────────
    @Override
    protected void m_8024_() {
        // All three cooldowns tick down here, on the server side only, so the client never sees
        // these counters.
        super.m_8024_();
        if (recoilTicks > 0) recoilTicks--;
        if (fadeCooldown > 0) fadeCooldown--;
        if (lungeCooldown > 0) lungeCooldown--;

        // Runs after the fade cooldown has been decremented, so endFade is called on the same tick
        // the fade count reaches zero.
        if (fadeTicks > 0) {
            fadeTicks--;
            if (fadeTicks == 0) endFade();
        }

        // Ambient threadwisps — thicker when dissolving.
        if (m_9236_() instanceof ServerLevel level && this.f_19797_ % (isFading() ? 3 : 25) == 0) {
            // Fires every 3 ticks with 3 particles while fading, otherwise every 25 ticks with 1.
            ShadowFx.threadBurst(level, m_20182_().m_82520_(0, 1.2, 0), isFading() ? 3 : 1, 0.3);
        }
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // Captures the old target before the parent replaces it, so a new target can be detected.
        LivingEntity previous = m_5448_();
        super.m_6710_(target);
        // Noticing a new target kicks off the watching phase.
        if (target != null && target != previous) {
            // Only a different non-null target rolls a new watch time; setting the same target
            // again keeps the current countdown, and clearing the target stops watching.
            this.watchTicks = rollWatchTicks();
        } else if (target == null) {
            this.watchTicks = 0;
        }
    }

    // ── Spawning ─────────────────────────────────────────────────────────────
    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData data,
                                  @Nullable CompoundTag tag) {
        // Resets the synced stance to IDLE when the mob is spawned, before the parent's spawn
        // handling runs.
        setStance(Stance.IDLE);
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    // ── Loot ─────────────────────────────────────────────────────────────────
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // Grade scales with darkness, depth and looting.
        int grade = 1;
        // Starts at grade 1 and adds 1 each for light of 3 or less, y below 0 and y below -40,
        // then 0 or 1 at random; at y = -50 in light 2 with no looting, that gives 4 or 5.
        if (m_9236_().m_46803_(m_20183_()) <= 3) grade++;
        if (m_20186_() < 0) grade++;
        if (m_20186_() < -40) grade++;
        grade += this.f_19796_.m_188503_(2);
        // Each looting level has a 50% chance to add one grade, so looting 3 can push the grade
        // past 7 before the clamp below brings it back to MAX_DROPPED_GRADE.
        for (int i = 0; i < looting; i++) {
            if (this.f_19796_.m_188501_() < 0.5F) grade++;
        }
        grade = Mth.m_14045_(grade, 1, MAX_DROPPED_GRADE);

        // A roll of 0, 1 or 2 sets the stack size, and 0 means no regular cloth drops.
        int cloth = this.f_19796_.m_188503_(3);
        if (cloth > 0) {
            m_19983_(ShadowClothItem.withGrade(ModItems.SHADOW_CLOTH.get(), grade, cloth));
        }
        // A rare deep shadow cloth drop, one grade higher.
        if (this.f_19796_.m_188501_() < 0.05F + looting * 0.02F) {
            // The chance is 5% plus 2% per looting level (11% at looting 3); the grade is one
            // above the regular drop's grade but never above 7.
            m_19983_(ShadowClothItem.withGrade(ModItems.DEEP_SHADOW_CLOTH.get(),
                    Math.min(MAX_DROPPED_GRADE, grade + 1)));
        }
    }

    // ── Persistence ──────────────────────────────────────────────────────────
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the fade cooldown is saved, so the watch, recoil, fade and lunge counters start at
        // zero after a reload.
        tag.m_128405_("FadeCooldown", fadeCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag saved without this key reads back as zero here, which means the mob can fade right
        // away.
        fadeCooldown = tag.m_128451_("FadeCooldown");
    }

    // ── Sounds ───────────────────────────────────────────────────────────────
    @Override
    protected SoundEvent m_7515_() { return ModSounds.SEAMER_IDLE.get(); }

    @Override
    public int m_8100_() { return 200; }

    @Override
    protected SoundEvent m_7975_(DamageSource source) { return ModSounds.SEAMER_HURT.get(); }

    @Override
    protected SoundEvent m_5592_() { return ModSounds.SEAMER_DEATH.get(); }

    /**
     * Returns a value in the range 0.55 to 0.65, centred on 0.6.
     */
    @Override
    public float m_6100_() { return 0.6F + (this.f_19796_.m_188501_() - 0.5F) * 0.1F; }

    public static boolean checkSpawnRules(EntityType<Seamer> type, ServerLevelAccessor level,
                                          MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Uses the parent class's monster spawn check unchanged; no extra rule applies to this
        // mob.
        return Monster.m_219013_(type, level, reason, pos, random);
    }

    // ── GeckoLib ─────────────────────────────────────────────────────────────
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller named "main" uses a transition time of 4 and asks playStance for its
        // animation every time it runs.
        controllers.add(new AnimationController<>(this, "main", 4, this::playStance));
    }

    private PlayState playStance(AnimationState<Seamer> state) {
        // Only the WATCHING branch and the default branch look at movement: WATCHING picks stalk
        // or watch, and IDLE (or any other stance) picks walk or idle.
        return switch (getStance()) {
            case WATCHING   -> state.setAndContinue(state.isMoving() ? ANIM_STALK : ANIM_WATCH);
            case LUNGING    -> state.setAndContinue(ANIM_LUNGE);
            case CLAWING    -> state.setAndContinue(ANIM_CLAW);
            case RECOILING  -> state.setAndContinue(ANIM_RECOIL);
            case FADING     -> state.setAndContinue(ANIM_FADE);
            case INTERESTED -> state.setAndContinue(ANIM_INTEREST);
            default         -> state.setAndContinue(state.isMoving() ? ANIM_WALK : ANIM_IDLE);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    /** Preferred distance to keep while watching. */
    public static double preferredWatchDistance() { return 7.0; }

    /**
     * True during either the recoil window or a fade, both of which come from the counters kept in
     * this class.
     */
    public boolean isBusy() { return isRecoiling() || isFading(); }
}
