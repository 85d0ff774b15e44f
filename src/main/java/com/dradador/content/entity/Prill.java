package com.dradador.content.entity;

import com.dradador.content.entity.ai.PrillBlastGoal;
import com.dradador.content.entity.ai.PrillFlashGoal;
import com.dradador.content.entity.ai.PrillSoakGoal;
import com.dradador.content.entity.ai.PrillSpatterGoal;
import com.dradador.content.item.PrillItem;
import com.dradador.registry.ModItems;
import com.dradador.registry.ModSounds;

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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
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
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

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
 * Prill: a boss whose fineness climbs while it lives. Fire stokes the
 * climb and cold slows it; speed, damage, flash reach and size follow the
 * fineness. When it reaches FINE_MAX the Prill detonates and is gone.
 */
public class Prill extends Monster implements GeoEntity {
    /** The crust shows its progress in this many scale groups. */
    public static final int SCALES = 8;
    /** Fineness a new Prill starts with. */
    public static final int FINE_START = 120;
    /** Fineness at which the Prill finishes. */
    public static final int FINE_MAX = 999;
    /** Base fineness gained per second, before the charge's rate and any fire or cold. */
    private static final float FINE_PER_SECOND = 3.2F;
    /** A stoked crust climbs this much faster while the fire holds. */
    private static final float BURNING_MULTIPLIER = 3.0F;
    /** While chilled, the crust refines at this fraction of the rate. */
    private static final float WET_MULTIPLIER = 0.25F;
    /** Fineness lost when a hit chills the crust. */
    public static final int CHILL_COST = 40;
    /** Cold lingers this long after a chill. */
    private static final int CHILL_TICKS = 100;
    /** Fire lingers this long after the last flame touches it. */
    private static final int STOKE_TICKS = 100;
    public static final int FINE_PER_ITEM = 30;
    public static final int FINE_PER_BLAST = 15;
    /** Speed at FINE_START and at FINE_MAX. */
    private static final float SPEED_AT_START = 0.22F;
    private static final float SPEED_AT_MAX = 0.42F;
    /** Melee damage at FINE_START and at FINE_MAX. */
    private static final float DAMAGE_AT_START = 7F;
    private static final float DAMAGE_AT_MAX = 16F;
    /** Flash radius in blocks at FINE_START... */
    private static final double FLASH_RADIUS_AT_START = 4.0D;
    /** ...and at FINE_MAX; both are multiplied by the charge's flash. */
    private static final double FLASH_RADIUS_AT_MAX = 12.0D;

    // Pose codes shared with the client through DATA_POSE. Each one asks the
    // animation controller to play its one-shot, then the idle takes over.
    private static final int POSE_IDLE = 0;
    private static final int POSE_SPATTER = 1;
    private static final int POSE_BLAST = 2;
    private static final int POSE_SOAK = 3;
    private static final int POSE_FLASH = 4;
    private static final int POSE_CHILL = 5;
    private static final int POSE_CRUST = 6;

    private static final EntityDataAccessor<Integer> DATA_FINE =
            SynchedEntityData.m_135353_(Prill.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_CHARGE =
            SynchedEntityData.m_135353_(Prill.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_POSE =
            SynchedEntityData.m_135353_(Prill.class, EntityDataSerializers.f_135028_);

    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("animation.prill.idle");
    private static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("animation.prill.walk");
    private static final RawAnimation ANIM_SPATTER = RawAnimation.begin().thenPlay("animation.prill.spatter");
    private static final RawAnimation ANIM_BLAST = RawAnimation.begin().thenPlay("animation.prill.blast");
    private static final RawAnimation ANIM_SOAK = RawAnimation.begin().thenPlay("animation.prill.soak");
    private static final RawAnimation ANIM_FLASH = RawAnimation.begin().thenPlay("animation.prill.flash");
    private static final RawAnimation ANIM_CHILL = RawAnimation.begin().thenPlay("animation.prill.chill");
    private static final RawAnimation ANIM_CRUST = RawAnimation.begin().thenPlay("animation.prill.crust");
    private static final RawAnimation ANIM_DIE = RawAnimation.begin().thenPlay("animation.prill.die");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    private final ServerBossEvent bossEvent = new ServerBossEvent(
            this.m_5446_(), BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.PROGRESS);

    /** How much fine progress is banked ahead of the whole points it has printed. */
    private float carry;
    /** Ticks left of cold and of fire. */
    private int chilled;
    private int stoked;
    /** The last hundred already announced, so each crack sounds once. */
    private int lastHundred = 1;
    /** Ticks until the pose returns to idle. */
    private int poseTimer;

    /** Set when the detonation fires, so it cannot fire twice. */
    private boolean finished;

    public Prill(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.f_21364_ = 150;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 260.0D)
                .m_22268_(Attributes.f_22279_, 0.22F)
                .m_22268_(Attributes.f_22281_, 7.0D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22278_, 0.5D)
                .m_22268_(Attributes.f_22277_, 48.0D);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win when goals compete. The Prill's flash, soak, blast and spatter all
        // outrank plain melee.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new PrillFlashGoal(this));
        this.f_21345_.m_25352_(2, new PrillSoakGoal(this));
        this.f_21345_.m_25352_(3, new PrillBlastGoal(this));
        this.f_21345_.m_25352_(4, new PrillSpatterGoal(this));
        this.f_21345_.m_25352_(5, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 20.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_FINE, FINE_START);
        this.f_19804_.m_135372_(DATA_CHARGE, 0);
        this.f_19804_.m_135372_(DATA_POSE, POSE_IDLE);
    }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // Picks one of the six charges at random before the stats are first fitted to fineness.
        this.setCharge(this.f_19796_.m_188503_(Charge.values().length));
        // Fits speed, damage and size to the starting fineness before the parent spawn setup runs.
        this.applyFineness();
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    public int fineness() {
        return this.f_19804_.m_135370_(DATA_FINE);
    }

    /** 0 for a fresh Prill, 1 for one about to explode. */
    public float progress() {
        // Maps fineness onto 0..1 across the 879 points from FINE_START to FINE_MAX. For example,
        // 120 gives 0, about 560 gives 0.5, and 999 gives 1. A chill can push fineness below
        // FINE_START, so the value is clamped there and the stats stay at their starting values.
        return Mth.m_14036_((this.fineness() - FINE_START) / (float) (FINE_MAX - FINE_START), 0.0F, 1.0F);
    }

    /** How many of the {@link #SCALES} the crust displays right now. */
    public int scalesShown() {
        // Integer division runs before the clamp. 120 shows 0 scales, 500 shows 4, and FINE_MAX
        // (999) shows 7, because 7992 / 1000 is 7.
        return Mth.m_14045_(this.fineness() * SCALES / 1000, 0, SCALES);
    }

    public Charge charge() {
        // The stored index is clamped on every read, so an out-of-range value loaded from a save
        // still picks a real Charge.
        return Charge.values()[Mth.m_14045_(this.f_19804_.m_135370_(DATA_CHARGE), 0, Charge.values().length - 1)];
    }

    public void setCharge(int index) {
        this.f_19804_.m_135381_(DATA_CHARGE, index);
    }

    public boolean isChilled() {
        return this.chilled > 0;
    }

    public double flashRadius() {
        // Interpolates from 4 to 12 blocks, then scales by the charge. A silver Prill halfway
        // shows 8 blocks; an electrum one shows 8 × 1.25 = 10.
        return Mth.m_14139_(this.progress(), FLASH_RADIUS_AT_START, FLASH_RADIUS_AT_MAX) * this.charge().flash();
    }

    public float flashDamage() {
        // Climbs with raw fineness, not progress. It is about 5.7 at FINE_START and about 18.3 at
        // FINE_MAX.
        return 4.0F + this.fineness() / 70.0F;
    }

    /** Adds fineness to the crust and remaps every stat that rides on it. */
    public void addFineness(int amount) {
        // Fineness is always held within 0..FINE_MAX, whatever sign or size the amount has.
        int now = Mth.m_14045_(this.fineness() + amount, 0, FINE_MAX);
        // An unchanged value returns early, so clamped no-op calls neither resync the field nor
        // recompute the stats.
        if (now == this.fineness()) return;
        this.f_19804_.m_135381_(DATA_FINE, now);
        this.applyFineness();
    }

    /** Cold on the crust: chilled for a few seconds, and the fineness falls. */
    public void chill(int points) {
        // Resets the cold to the full CHILL_TICKS. Repeated chills do not stack past that, but
        // each one still takes off its points.
        this.chilled = CHILL_TICKS;
        this.addFineness(-points);
        this.setPose(POSE_CHILL, 32);
        this.m_5496_(ModSounds.PRILL_CHILL.get(), 1.2F, 0.9F + this.f_19796_.m_188501_() * 0.2F);
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123796_,
                    this.m_20185_(), this.m_20186_() + 1.4D, this.m_20189_(), 24, 0.5D, 0.4D, 0.5D, 0.02D);
        }
    }

    private void applyFineness() {
        float t = this.progress();
        if (this.m_21051_(Attributes.f_22279_) != null) {
            // Speed and damage follow progress linearly. Halfway, speed is 0.32 and melee damage
            // is 11.5.
            this.m_21051_(Attributes.f_22279_).m_22100_(Mth.m_14179_(t, SPEED_AT_START, SPEED_AT_MAX));
        }
        if (this.m_21051_(Attributes.f_22281_) != null) {
            this.m_21051_(Attributes.f_22281_).m_22100_(Mth.m_14179_(t, DAMAGE_AT_START, DAMAGE_AT_MAX));
        }
        // Runs after the stats so that the size override below picks up the new bulk.
        this.m_6210_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs on the server only, and stops once the detonation has fired so it
        // cannot run a second time.
        if (this.m_9236_().f_46443_ || this.finished) return;

        // Return to idle once the pose has run out.
        if (this.poseTimer > 0 && --this.poseTimer == 0) {
            this.f_19804_.m_135381_(DATA_POSE, POSE_IDLE);
        }
        // The timers count down before they are refreshed, so a fire or wet state seen this tick
        // still counts in refine() below.
        if (this.chilled > 0) this.chilled--;
        if (this.stoked > 0) this.stoked--;
        // Burning or standing in lava stokes the crust.
        if (this.m_6060_() || this.m_20077_()) this.stoked = Math.max(this.stoked, STOKE_TICKS);
        // Wet keeps the crust chilled.
        if (this.m_20070_()) this.chilled = Math.max(this.chilled, 2);

        this.refine();
        this.announce();

        // The name carries the live fineness, so the bar title is refreshed every tick.
        this.bossEvent.m_6456_(this.m_5446_());
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        // The bar turns red from fineness 899, the last hundred before detonation.
        BossEvent.BossBarColor wanted = this.fineness() >= FINE_MAX - 100
                ? BossEvent.BossBarColor.RED : BossEvent.BossBarColor.YELLOW;
        if (this.bossEvent.m_18862_() != wanted) {
            this.bossEvent.m_6451_(wanted);
        }
    }

    /** The fine progress, banked per tick and printed in whole points. */
    private void refine() {
        // The rate is per tick: 3.2 / 20 = 0.16 points for silver, about one point every 6.25
        // ticks. Lead doubles that to 0.32. Fire triples it, to 0.48 for silver. Cold quarters it,
        // to 0.04. With both fire and cold the factors combine, giving 0.12.
        float rate = FINE_PER_SECOND * this.charge().rate() / 20.0F;
        if (this.stoked > 0) rate *= BURNING_MULTIPLIER;
        if (this.chilled > 0) rate *= WET_MULTIPLIER;
        this.carry += rate;
        // Only whole points are printed. The fraction stays in carry, so slow rates still add up
        // instead of rounding away.
        if (this.carry >= 1.0F) {
            int whole = Mth.m_14143_(this.carry);
            this.carry -= whole;
            this.addFineness(whole);
        }
        // This is checked every tick, not only after a gain, so fineness loaded at FINE_MAX also
        // detonates.
        if (this.fineness() >= FINE_MAX) this.finish();
    }

    /** Each new hundred of fineness plays the crust pose and sounds the crack once. */
    private void announce() {
        // lastHundred starts at 1, and a fresh Prill at 120 is in hundred 1, so the first crack
        // sounds at 200.
        int hundred = this.fineness() / 100;
        // lastHundred never goes down. After a chill drops fineness below a hundred, climbing back
        // past it stays silent.
        if (hundred <= this.lastHundred) return;
        this.lastHundred = hundred;
        this.setPose(POSE_CRUST, 8);
        // The pitch rises with each hundred, from 0.8 at 200 to 1.15 at 900.
        this.m_5496_(ModSounds.PRILL_CRUST.get(), 1.0F, 0.7F + hundred * 0.05F);
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123756_,
                    this.m_20185_(), this.m_20186_() + 1.3D, this.m_20189_(), 6, 0.5D, 0.2D, 0.5D, 0.0D);
        }
    }

    /** The detonation: the crust bursts outward, nearby players are told, and the Prill is gone. */
    private void finish() {
        // Set before anything else, so the tick guard blocks any re-entry while the blast runs.
        this.finished = true;

        if (this.m_9236_() instanceof ServerLevel server) {
            // The final blast reaches half again the flash radius. For silver at FINE_MAX that is
            // 12 × 1.5 = 18 blocks.
            PrillFlashGoal.detonate(server, this, this.flashRadius() * 1.5D, this.flashDamage());
            server.m_8767_(ParticleTypes.f_123747_,
                    this.m_20185_(), this.m_20186_() + 1.2D, this.m_20189_(), 12, 0.6D, 0.6D, 0.6D, 0.0D);
            server.m_8767_(ParticleTypes.f_123810_,
                    this.m_20185_(), this.m_20186_() + 1.2D, this.m_20189_(), 90, 0.8D, 0.8D, 0.8D, 0.35D);
        }
        this.m_5496_(ModSounds.PRILL_FINISH.get(), 2.0F, 1.0F);
        for (Player player : this.m_9236_().m_6907_()) {
            // Compares squared distance, so the message reaches players within 64 blocks.
            if (player.m_20280_(this) < 64.0D * 64.0D) {
                player.m_5661_(Component.m_237115_("message.dradador.prill.finished").m_130940_(ChatFormatting.GOLD), false);
            }
        }

        // Removed rather than killed, so no death drops follow the blast.
        this.m_146870_();
    }

    // -- interactions that decide the fineness ---------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The parent handler runs first. The Prill reacts only to hits that landed, on the server,
        // while it is still alive.
        boolean hit = super.m_6469_(source, amount);
        if (hit && !this.m_9236_().f_46443_ && this.m_6084_()) {
            // Cold is tested before fire. A source in both tags chills the Prill and does not
            // stoke it. Snowballs chill even without the cold tag.
            if (source.m_269533_(DamageTypeTags.f_268419_)
                    || source.m_7640_() instanceof Snowball) {
                this.chill(CHILL_COST);
            } else if (source.m_269533_(DamageTypeTags.f_268745_)) {
                // Fire stokes it.
                this.stoked = STOKE_TICKS;
            }
        }
        return hit;
    }

    @Override
    public boolean m_5825_() {
        return false;
    }

    @Override
    public boolean m_6126_() {
        return false;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        int fine = this.fineness();
        ItemStack prill = new ItemStack(ModItems.PRILL.get());
        // The dropped prill item records the fineness and charge the Prill died with.
        PrillItem.stamp(prill, fine, this.charge());
        this.m_19983_(prill);
        // Drops one litharge per hundred fineness, with at least 1. A fresh Prill drops 1; one at
        // 999 drops 9. This runs only on a real death, because the detonation removes the Prill
        // instead.
        int slag = Math.max(1, fine / 100);
        this.m_19983_(new ItemStack(ModItems.LITHARGE.get(), slag));
    }

    // -- the cupel: lighting the beast ----------------------------------------

    /**
     * Whether a Prill may be lit at {@code cupel}: the block there must be heat,
     * and the 5x5 space five blocks tall above it must have no collision.
     */
    public static boolean canLightAt(ServerLevel level, BlockPos cupel) {
        if (!isHeat(level.m_8055_(cupel))) return false;
        // Checks 125 positions: every block in a 5×5 column, from one to five blocks above the
        // cupel.
        for (int y = 1; y <= 5; y++) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos at = cupel.m_7918_(x, y, z);
                    // Any block with a non-empty collision shape refuses the lighting.
                    if (!level.m_8055_(at).m_60812_(level, at).m_83281_()) return false;
                }
            }
        }
        return true;
    }

    /** What to say when {@link #canLightAt} refuses: the room, or the fire under it. */
    public static String lightFailure(ServerLevel level, BlockPos cupel) {
        // Uses the same heat test as canLightAt. When the heat is present, the refusal must have
        // come from the room check.
        return isHeat(level.m_8055_(cupel))
                ? "message.dradador.cupel.no_room"
                : "message.dradador.cupel.no_fire";
    }

    /** Some hot blocks always count as heat; campfires and the furnace-like blocks only while lit. */
    private static boolean isHeat(BlockState under) {
        if (under.m_60713_(Blocks.f_50450_) || under.m_60713_(Blocks.f_49991_)
                || under.m_60713_(Blocks.f_50083_) || under.m_60713_(Blocks.f_50084_)
                || under.m_60713_(Blocks.f_152477_)) return true;
        if (under.m_60734_() instanceof CampfireBlock) {
            // Campfires are read directly, because every CampfireBlock state carries the lit
            // property.
            return under.m_61143_(BlockStateProperties.f_61443_);
        }
        if (under.m_60713_(Blocks.f_50094_) || under.m_60713_(Blocks.f_50620_)
                || under.m_60713_(Blocks.f_50619_)) {
            // These blocks are checked for the property before it is read, since reading a
            // property a state does not have throws.
            return under.m_61138_(BlockStateProperties.f_61443_)
                    && under.m_61143_(BlockStateProperties.f_61443_);
        }
        return false;
    }

    // -- the bulk: less Prill to step on as it matures ------------------------

    /** 1 for a fresh Prill, a third less at fineness max. */
    public float bulk() {
        // Shrinks linearly with progress. Halfway, the size is 0.83 of the base.
        return Mth.m_14179_(this.progress(), 1.0F, 0.66F);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Scales every pose's dimensions by the current bulk.
        return super.m_6972_(pose).m_20388_(this.bulk());
    }

    // -- poses shared with the client (one-shots the goals time) ---------------

    public void setPose(int pose, int ticks) {
        // DATA_POSE is synced, so the client's animation controller sees the pose that the goals
        // set here.
        this.f_19804_.m_135381_(DATA_POSE, pose);
        this.poseTimer = ticks;
    }

    public void setSpatterPose(int ticks) {
        setPose(POSE_SPATTER, ticks);
    }

    public void setBlastPose(int ticks) {
        setPose(POSE_BLAST, ticks);
    }

    public void setSoakPose(int ticks) {
        setPose(POSE_SOAK, ticks);
    }

    public void setFlashPose(int ticks) {
        setPose(POSE_FLASH, ticks);
    }

    // -- a boss, for sounds and the bar ---------------------------------------

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    public Component m_5446_() {
        // The displayed name combines the base name, the charge name and the current fineness.
        return Component.m_237110_("entity.dradador.prill.named",
                Component.m_237115_("entity.dradador.prill"),
                Component.m_237115_(this.charge().key()),
                this.fineness());
    }

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.PRILL_IDLE.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.PRILL_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.PRILL_DEATH.get();
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Every step plays the same sound at low volume and pitch, whatever block is underfoot.
        this.m_5496_(SoundEvents.f_144112_, 0.4F, 0.6F);
    }

    // -- persistence ------------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Fineness", this.fineness());
        tag.m_128405_("Charge", this.f_19804_.m_135370_(DATA_CHARGE));
        tag.m_128405_("Chilled", this.chilled);
        tag.m_128405_("Stoked", this.stoked);
        tag.m_128405_("LastHundred", this.lastHundred);
        tag.m_128350_("Carry", this.carry);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Loaded fineness is clamped like live changes are. The charge is left as stored, because
        // charge() clamps it when read.
        this.f_19804_.m_135381_(DATA_FINE, Mth.m_14045_(tag.m_128451_("Fineness"), 0, FINE_MAX));
        this.f_19804_.m_135381_(DATA_CHARGE, tag.m_128451_("Charge"));
        this.chilled = tag.m_128451_("Chilled");
        this.stoked = tag.m_128451_("Stoked");
        this.lastHundred = tag.m_128451_("LastHundred");
        // The banked fraction is restored, so progress below a whole point is not lost across a
        // save.
        this.carry = tag.m_128457_("Carry");
        // Re-derives the stats and size from the loaded fineness, because only fineness and the
        // timers are stored.
        this.applyFineness();
    }

    // -- animation ---------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller named "main" with a 3-tick transition blends between the poses.
        controllers.add(new AnimationController<>(this, "main", 3, this::playPose));
    }

    /**
     * One controller for the whole pose set: the death animation, else the
     * one-shot of the current pose, else walking or idle.
     */
    private PlayState playPose(AnimationState<Prill> state) {
        // Death overrides any pose still held in DATA_POSE.
        if (this.m_21224_()) {
            return state.setAndContinue(ANIM_DIE);
        }
        return switch (this.f_19804_.m_135370_(DATA_POSE)) {
            case POSE_SPATTER -> state.setAndContinue(ANIM_SPATTER);
            case POSE_BLAST -> state.setAndContinue(ANIM_BLAST);
            case POSE_SOAK -> state.setAndContinue(ANIM_SOAK);
            case POSE_FLASH -> state.setAndContinue(ANIM_FLASH);
            case POSE_CHILL -> state.setAndContinue(ANIM_CHILL);
            case POSE_CRUST -> state.setAndContinue(ANIM_CRUST);
            // POSE_IDLE and any unknown code fall back to walking or idle, depending on movement.
            default -> state.setAndContinue(state.isMoving() ? ANIM_WALK : ANIM_IDLE);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    /** The metal a Prill carries, with the values that shape it. */
    public enum Charge {
        /**
         * The fields are id, rate, flash, ceiling, drops and pull. Only id, rate and flash are
         * used by the Prill itself.
         */
        SILVER("silver", 1.0F, 1.0F, 0, 5, 1.0F),
        GOLD("gold", 0.7F, 1.0F, 120, 5, 1.0F),
        COPPER("copper", 1.15F, 0.85F, 0, 9, 1.0F),
        LEAD("lead", 2.0F, 0.55F, -150, 4, 0.8F),
        ELECTRUM("electrum", 0.85F, 1.25F, 60, 6, 1.2F),
        TIN("tin", 1.3F, 0.9F, -40, 5, 2.0F);

        private final String id;
        /** Multiplies the refining rate. */
        private final float rate;
        /** Multiplies the flash radius. */
        private final float flash;
        private final int ceiling;
        private final int drops;
        private final float pull;

        Charge(String id, float rate, float flash, int ceiling, int drops, float pull) {
            this.id = id;
            this.rate = rate;
            this.flash = flash;
            this.ceiling = ceiling;
            this.drops = drops;
            this.pull = pull;
        }

        public String id() {
            return this.id;
        }

        public String key() {
            // Built from the id, so renaming an id changes the translation key it needs.
            return "entity.dradador.prill.charge." + this.id;
        }

        public float rate() {
            return this.rate;
        }

        public float flash() {
            return this.flash;
        }

        public int ceiling() {
            return this.ceiling;
        }

        public int drops() {
            return this.drops;
        }

        public float pull() {
            return this.pull;
        }
    }
}
