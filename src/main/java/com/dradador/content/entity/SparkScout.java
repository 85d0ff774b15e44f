package com.dradador.content.entity;

import com.dradador.content.entity.ai.SparkScoutDigGoal;
import com.dradador.content.entity.ai.SparkScoutGlitchGoal;
import com.dradador.content.entity.ai.SparkScoutObserveGoal;
import com.dradador.content.entity.ai.SparkScoutSeekAncientGoal;
import com.dradador.content.entity.ai.SparkScoutShyGoal;
import com.dradador.content.entity.ai.SparkScoutStargazeGoal;
import com.dradador.registry.ModBlocks;
import com.dradador.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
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
 * The Spark Scout — a small, shy mob that senses rustavite ore. Its eye-spark glows
 * brighter near rustavite, it slowly builds trust with players that stay close, and
 * once calm it points out the nearest vein when tapped with an empty hand.
 *
 * <p>The goals are priority-ordered:
 * <ol>
 *   <li>{@link SparkScoutGlitchGoal}</li>
 *   <li>{@link SparkScoutShyGoal}</li>
 *   <li>{@link SparkScoutDigGoal}</li>
 *   <li>{@link SparkScoutStargazeGoal}</li>
 *   <li>{@link SparkScoutSeekAncientGoal}</li>
 *   <li>{@link SparkScoutObserveGoal}</li>
 * </ol>
 * ...with {@code FloatGoal} above them and wandering and looking around below.
 */
public class SparkScout extends PathfinderMob implements GeoEntity {

    // ---------------------------------------------------------------- data sync

    /** Which GeckoLib animation the client should play. */
    public enum ScoutPose {
        IDLE,
        OBSERVING,
        FLEEING,
        GLITCHED,
        DIGGING,
        STARGAZING;

        private static final ScoutPose[] VALUES = values();

        public static ScoutPose byId(int id) {
            // Clamps out-of-range ids to the nearest end, so a bad synced value shows IDLE or
            // STARGAZING instead of throwing an index error.
            return VALUES[Mth.m_14045_(id, 0, VALUES.length - 1)];
        }
    }

    private static final EntityDataAccessor<Integer> DATA_POSE_STATE =
            SynchedEntityData.m_135353_(SparkScout.class, EntityDataSerializers.f_135028_);

    /**
     * 0..1: how brightly the eye-spark is burning. Rises with the amount of rustavite
     * nearby.
     */
    private static final EntityDataAccessor<Float> DATA_GLOW =
            SynchedEntityData.m_135353_(SparkScout.class, EntityDataSerializers.f_135029_);

    /**
     * 0..100: the scout's trust in players. Feeding rustavite and calm company raise it;
     * being hurt empties it. At {@link #TRUST_CALM} the scout points out ore veins.
     */
    private static final EntityDataAccessor<Integer> DATA_TRUST =
            SynchedEntityData.m_135353_(SparkScout.class, EntityDataSerializers.f_135028_);

    // ---------------------------------------------------------------- constants

    /** The spark's own colour (#70f2e5), used by its particles. */
    public static final Vector3f SPARK_COLOUR = new Vector3f(0.439f, 0.949f, 0.898f);

    public static final int TRUST_MAX = 100;
    /** At this much trust the scout will point out ore veins. */
    public static final int TRUST_CALM = 60;
    /** Ticks a nearby player must stay close to earn one point (4s; about 4 min from zero to calm). */
    private static final int TRUST_TICK_COST = 80;
    /** Trust gained per rustavite fed. */
    private static final int FEED_TRUST = 25;

    /** Radius of the rustavite scan that drives the eye-glow. */
    private static final int GLOW_SCAN_RADIUS = 4;
    /** Ore count at which the glow is full. */
    private static final int GLOW_FULL_AT = 6;
    /** Ticks between glow scans. */
    private static final int GLOW_SCAN_INTERVAL = 60;
    /** Ticks between two vein pointings. */
    private static final int POINT_COOLDOWN = 200;

    // ---------------------------------------------------------------- state

    private int trustProgress;
    private int panicTicks;
    private int digCooldown;

    private int pointCooldown;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("animation.spark_scout.idle");
    private static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("animation.spark_scout.walk");
    private static final RawAnimation ANIM_OBSERVE = RawAnimation.begin().thenLoop("animation.spark_scout.observe");
    private static final RawAnimation ANIM_FLEE = RawAnimation.begin().thenLoop("animation.spark_scout.flee");
    private static final RawAnimation ANIM_GLITCH = RawAnimation.begin().thenLoop("animation.spark_scout.glitch");
    private static final RawAnimation ANIM_DIG = RawAnimation.begin().thenLoop("animation.spark_scout.dig");
    private static final RawAnimation ANIM_STARGAZE = RawAnimation.begin().thenLoop("animation.spark_scout.stargaze");
    /** The death clip plays once and holds its last frame — the little machine's power going out. */
    private static final RawAnimation ANIM_SHUTDOWN = RawAnimation
            .begin().thenPlayAndHold("animation.spark_scout.shutdown");

    public SparkScout(EntityType<? extends SparkScout> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 10.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22284_, 2.0)
                .m_22268_(Attributes.f_22277_, 24.0);
    }

    public static boolean checkSpawnRules(EntityType<SparkScout> type, ServerLevelAccessor level,
                                          MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // The vanilla mob check runs first, so even eggs and spawners fail where it fails.
        if (!Mob.m_217057_(type, level, spawnType, pos, random)) return false;
        // Eggs and spawners bypass the rules.
        if (spawnType == MobSpawnType.SPAWN_EGG || spawnType == MobSpawnType.SPAWNER) return true;
        // Natural spawns: a quarter pass outright; otherwise never during chunk generation,
        // and only at or below y 64 with rustavite close by.
        if (random.m_188501_() < 0.25f) return true;
        if (spawnType == MobSpawnType.CHUNK_GENERATION) return false;
        // Only y 64 and below passes, and only with at least one ore in the 9x9x9 box around the
        // spawn point.
        return pos.m_123342_() <= 64 && countRustavite(level.m_6018_(), pos, 4) > 0;
    }

    // ---------------------------------------------------------------- goals

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence when goals compete for the same controls.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Priority-ordered: the scout's own behaviours above wandering and looking around.
        this.f_21345_.m_25352_(1, new SparkScoutGlitchGoal(this));
        this.f_21345_.m_25352_(2, new SparkScoutShyGoal(this));
        this.f_21345_.m_25352_(3, new SparkScoutDigGoal(this));
        this.f_21345_.m_25352_(4, new SparkScoutStargazeGoal(this));
        this.f_21345_.m_25352_(5, new SparkScoutSeekAncientGoal(this));
        this.f_21345_.m_25352_(6, new SparkScoutObserveGoal(this));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 10.0f));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_POSE_STATE, ScoutPose.IDLE.ordinal());
        this.f_19804_.m_135372_(DATA_GLOW, 0.0f);
        // Born shy: trust starts at zero and has to be earned.
        this.f_19804_.m_135372_(DATA_TRUST, 0);
    }

    public ScoutPose getScoutPose() {
        return ScoutPose.byId(this.f_19804_.m_135370_(DATA_POSE_STATE));
    }

    public void setScoutPose(ScoutPose pose) {
        this.f_19804_.m_135381_(DATA_POSE_STATE, pose.ordinal());
    }

    /** 0..1 — the eye-spark's current brightness. */
    public float getGlow() {
        return this.f_19804_.m_135370_(DATA_GLOW);
    }
    public int getTrust() {
        return this.f_19804_.m_135370_(DATA_TRUST);
    }

    public void setTrust(int trust) {
        // Every trust write is clamped to 0..100, so large additions or negative values cannot
        // leave that range.
        this.f_19804_.m_135381_(DATA_TRUST, Mth.m_14045_(trust, 0, TRUST_MAX));
    }

    /**
     * Adds trust, with particles and a chime at the moment the scout becomes calm.
     */
    public void addTrust(int amount) {
        int before = getTrust();
        setTrust(before + amount);

        // The chime fires only on the call that crosses the calm threshold upward. With trust at
        // 50, feeding 25 fires it once; any later feed starts at 60 or more and stays silent.
        if (before < TRUST_CALM && getTrust() >= TRUST_CALM && this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123748_, this.m_20185_(), this.m_20188_(), this.m_20189_(), 6, 0.25, 0.2, 0.25, 0.0);
            this.m_5496_(SoundEvents.f_276532_, 0.8f, 1.4f);
        }
    }

    public boolean trustsPlayers() {
        return getTrust() >= TRUST_CALM;
    }

    /** True while her panic timer is running. */
    public boolean isPanicking() {
        return this.panicTicks > 0;
    }

    /** Start the panic countdown — e.g. when she gets hurt. */
    public void panic() {
        // Panic lasts 140 ticks, and the partial progress toward the next point is wiped along
        // with the trust itself.
        this.panicTicks = 140;
        // A fright wipes out all trust built up so far.
        setTrust(0);
        this.trustProgress = 0;
    }

    /** In-world night: the dark that makes the eye-spark matter. */
    public boolean isNightTime() {
        return this.m_9236_().m_46462_();
    }

    /** Whether the eye-spark shows: at night, or whenever there is any glow. */
    public boolean isEyeLit() {
        return isNightTime() || getGlow() > 0.0f;
    }

    public boolean isDigReady() {
        return this.digCooldown <= 0;
    }

    public void setDigCooldown(int ticks) {
        this.digCooldown = ticks;
    }

    // ---------------------------------------------------------------- tick

    @Override
    public void m_8107_() {
        super.m_8107_();
        // The client only spawns particles. Timers, glow scans and trust all update on the server.
        if (this.m_9236_().f_46443_) {
            clientParticles();
            return;
        }

        if (this.panicTicks > 0) this.panicTicks--;
        if (this.digCooldown > 0) this.digCooldown--;
        if (this.pointCooldown > 0) this.pointCooldown--;

        // Scans run only on ticks that are a multiple of the interval, so the 9x9x9 box is read
        // once every 60 ticks. Three ores give a glow of 3/6 = 0.5; six or more give 1.0.
        if (this.f_19797_ % GLOW_SCAN_INTERVAL == 0) {
            int found = countRustavite(this.m_9236_(), this.m_20183_(), GLOW_SCAN_RADIUS);
            this.f_19804_.m_135381_(DATA_GLOW, Math.min(1.0f, found / (float) GLOW_FULL_AT));
        }

        tickTrust();
    }

    /**
     * While a non-spectating player stays within 6 blocks, trust slowly builds; otherwise
     * the progress decays. Paused while panicking or at full trust.
     */
    private void tickTrust() {
        // Nothing is counted while panicking, so a hurt scout cannot regain trust until the
        // 140-tick panic runs out or it is fed.
        if (isPanicking() || getTrust() >= TRUST_MAX) return;
        Player nearby = this.m_9236_().m_45930_(this, 6.0);
        if (nearby == null || nearby.m_5833_()) {
            // With no player near, progress drains one tick per tick and stops at zero. A player
            // who leaves after 50 ticks loses that progress within 50 ticks of absence.
            this.trustProgress = Math.max(0, this.trustProgress - 1);
            return;
        }
        this.trustProgress++;
        // One point takes 80 close ticks. From zero to calm that is 60 × 80 = 4800 ticks.
        if (this.trustProgress >= TRUST_TICK_COST) {
            this.trustProgress = 0;
            addTrust(1);
        }
    }

    private void clientParticles() {
        // The eye-spark: a cyan point at the estimated eye position, more frequent and
        // larger the brighter the glow.
        if (isEyeLit() && this.f_19796_.m_188503_(getGlow() > 0.5f ? 6 : 20) == 0) {
            Vec3 eye = eyeSparkOrigin();
            this.m_9236_().m_7106_(new DustParticleOptions(SPARK_COLOUR, 0.6f + getGlow() * 0.5f),
                    eye.f_82479_, eye.f_82480_, eye.f_82481_, 0.0, 0.0, 0.0);
        }

        // Glitch: sparks pop around the body.
        if (getScoutPose() == ScoutPose.GLITCHED && this.f_19796_.m_188503_(4) == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_175830_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                    this.m_20186_() + 0.4 + this.f_19796_.m_188500_() * 0.6,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                    0.0, 0.0, 0.0);
        }
    }

    /**
     * The eye-spark's estimated world position: a little ahead of the body along its
     * facing yaw, at head height.
     */
    public Vec3 eyeSparkOrigin() {
        // The forward vector is built from the body yaw, not the head yaw, scaled to 0.32 blocks,
        // and the height is a fixed 0.66 above the feet.
        Vec3 forward = Vec3.m_82498_(0.0F, this.f_20883_).m_82490_(0.32);
        return new Vec3(this.m_20185_() + forward.f_82479_, this.m_20186_() + 0.66, this.m_20189_() + forward.f_82481_);
    }

    // ---------------------------------------------------------------- combat

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // Panic and alerts happen only on the server and only when the hit was accepted, so
        // blocked or cancelled damage leaves trust alone.
        if (hurt && !this.m_9236_().f_46443_) {
            panic();
            alertOthers(false);
        }
        return hurt;
    }

    @Override
    public void m_6667_(DamageSource source) {
        if (!this.m_9236_().f_46443_) {
            // The others are alerted before the base death handling runs.
            alertOthers(true);
            // A small departure, not a fireworks show.
            if (this.m_9236_() instanceof ServerLevel server) {
                server.m_8767_(new DustParticleOptions(SPARK_COLOUR, 1.2f),
                        this.m_20185_(), this.m_20186_() + 0.6, this.m_20189_(), 14, 0.3, 0.3, 0.3, 0.02);
            }
        }
        super.m_6667_(source);
    }

    /** Makes every other living scout nearby panic; a death reaches further than a hurt. */
    private void alertOthers(boolean death) {
        // The box grows by 16 blocks on a death and 10 on a hurt. The filter skips this scout and
        // any scout that is already dead.
        List<SparkScout> others = this.m_9236_().m_6443_(SparkScout.class, this.m_20191_().m_82400_(death ? 16.0 : 10.0),
                scout -> scout != this && scout.m_6084_());
        for (SparkScout other : others) {
            other.panic();
        }
    }

    // ---------------------------------------------------------------- interaction

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);

        // Raw rustavite: ends the panic, builds trust and heals a little.
        if (held.m_150930_(ModItems.RAW_RUSTAVITE.get())) {
            if (!this.m_9236_().f_46443_) {
                // Creative players keep their stack. In every mode, feeding clears the panic at
                // once and adds 25 trust.
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                this.panicTicks = 0;
                addTrust(FEED_TRUST);
                this.m_5634_(2.0f);
                this.m_5496_(SoundEvents.f_144243_, 0.9f, 1.8f);
                if (this.m_9236_() instanceof ServerLevel server) {
                    server.m_8767_(ParticleTypes.f_123748_, this.m_20185_(), this.m_20188_(), this.m_20189_(), 5, 0.2, 0.2, 0.2, 0.0);
                }
            }
            // Returns sidedSuccess on both sides, so the client swings the hand while the server
            // applies the effects.
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Empty-handed, on a calmed scout: point at the nearest vein, with a cooldown.
        if (held.m_41619_() && trustsPlayers()) {
            if (!this.m_9236_().f_46443_) {
                // During the cooldown the click is still used up, so nothing further happens and
                // the cooldown is not reset.
                if (this.pointCooldown > 0) return InteractionResult.CONSUME;
                // The cooldown is set before the search, so a search that finds nothing still
                // costs the full 200 ticks.
                this.pointCooldown = POINT_COOLDOWN;
                pointAtNearestVein();
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        return super.m_6071_(player, hand);
    }

    private void pointAtNearestVein() {
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        // Searches 16 blocks out horizontally and 10 vertically: a 33x21x33 box of about 22,900
        // positions, run on each pointing.
        BlockPos vein = findNearestRustavite(this.m_9236_(), this.m_20183_(), 16, 10);
        if (vein == null) {
            // Nothing in range: a low note and a few particles.
            this.m_5496_(SoundEvents.f_12209_.m_203334_(), 0.7f, 0.6f);
            server.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20188_(), this.m_20189_(), 4, 0.15, 0.1, 0.15, 0.0);
            return;
        }
        // Look at the vein, chime, and draw the line.
        Vec3 from = eyeSparkOrigin();
        // Aims at the middle of the vein's block, not at its corner.
        Vec3 to = Vec3.m_82512_(vein);
        this.m_21563_().m_24946_(to.f_82479_, to.f_82480_, to.f_82481_);
        this.m_5496_(SoundEvents.f_276532_, 1.0f, 1.9f);

        // A cyan particle line from the eye-spark to the vein.
        int steps = 24;
        for (int i = 1; i <= steps; i++) {
            // The index starts at 1, so the first of the 24 particles sits 1/24 of the way along
            // the line, not on the eye-spark itself. The last one lands on the vein's centre.
            Vec3 point = from.m_165921_(to, i / (double) steps);
            server.m_8767_(new DustParticleOptions(SPARK_COLOUR, 0.8f),
                    point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    // ---------------------------------------------------------------- scanning

    public static boolean isRustaviteOre(BlockState state) {
        return state.m_60713_(ModBlocks.RUSTAVITE_ORE.get()) || state.m_60713_(ModBlocks.DEEPSLATE_RUSTAVITE_ORE.get());
    }

    public static int countRustavite(Level level, BlockPos centre, int radius) {
        int count = 0;
        // Reads every block in a cube of side 2·radius+1; radius 4 means 729 reads.
        for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-radius, -radius, -radius), centre.m_7918_(radius, radius, radius))) {
            if (isRustaviteOre(level.m_8055_(pos))) count++;
        }
        return count;
    }

    /** Searches a box around the centre and returns the closest rustavite ore, or null if there is none. */
    @Nullable
    public static BlockPos findNearestRustavite(Level level, BlockPos centre, int horizontal, int vertical) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-horizontal, -vertical, -horizontal), centre.m_7918_(horizontal, vertical, horizontal))) {
            // Among equally close ores, the first one reached in iteration order is kept, because
            // the test is strictly less than.
            if (!isRustaviteOre(level.m_8055_(pos))) continue;
            // Compares squared distance, which ranks positions the same way as true distance.
            double distance = pos.m_123331_(centre);
            if (distance < bestDistance) {
                bestDistance = distance;
                // The iterator reuses one mutable position, so storing it without an immutable
                // copy would leave best pointing at the last block visited.
                best = pos.m_7949_();
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- persistence

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only trust and the dig cooldown are saved. Panic, trust progress and the pointing
        // cooldown start from zero after a reload.
        tag.m_128405_("Trust", getTrust());
        tag.m_128405_("DigCooldown", this.digCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Goes through setTrust, so a stored value outside 0..100 is clamped on load.
        setTrust(tag.m_128451_("Trust"));
        this.digCooldown = tag.m_128451_("DigCooldown");
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions size) {
        // Fixed eye height for every pose and size.
        return 0.65f;
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_144243_;
    }

    @Override
    public int m_8100_() {
        return 200;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_144117_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11738_;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(SoundType.f_154663_.m_56776_(), 0.18f, 1.9f);
    }

    @Override
    public float m_6100_() {
        // High-pitch chittering.
        return 1.9f;
    }

    /** Plays a sound at the scout's position for everyone nearby. */
    public void chirp(SoundEvent sound, float volume, float pitch) {
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    public AABB searchBox(double radius) {
        return this.m_20191_().m_82400_(radius);
    }

    // ---------------------------------------------------------------- animation

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller blends between clips over 4 ticks.
        controllers.add(new AnimationController<>(this, "main", 4, this::playPose));
    }

    private PlayState playPose(AnimationState<SparkScout> state) {
        // The shutdown clip takes priority over any pose once the scout is dying.
        if (this.m_21224_()) return state.setAndContinue(ANIM_SHUTDOWN);
        return switch (getScoutPose()) {
            case GLITCHED -> state.setAndContinue(ANIM_GLITCH);
            case DIGGING -> state.setAndContinue(ANIM_DIG);
            case STARGAZING -> state.setAndContinue(ANIM_STARGAZE);
            case FLEEING -> state.setAndContinue(ANIM_FLEE);
            // Observing and idle both switch to the walk clip while the scout is moving.
            case OBSERVING -> state.setAndContinue(state.isMoving() ? ANIM_WALK : ANIM_OBSERVE);
            case IDLE -> state.setAndContinue(state.isMoving() ? ANIM_WALK : ANIM_IDLE);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
