package com.dradador.content.entity;

import com.dradador.registry.ModItems;

import java.util.Arrays;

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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;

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
 * Increment — a stationary tree boss.
 *
 * Ordinary damage does not touch its health; it strips bark from one of
 * {@value #SECTORS} sectors around the trunk. Once every sector is cut
 * through, it is felled. Every so often it puts on a ring, which thickens
 * its bark, speeds its regrowth and widens it. Limbs die back as more
 * sectors are cut.
 */
public class Increment extends Monster implements GeoEntity {

    /** Bark sectors around the trunk. */
    public static final int SECTORS = 12;
    public static final int SHOWN_RINGS = 12;
    /** Side limbs. */
    public static final int LIMBS = 4;
    /** Rings a newly summoned one starts with. */
    private static final int RINGS_AT_SUMMON = 3;

    /** Ticks between rings. */
    private static final int RING_TICKS = 900;

    /** Base bark per sector. */
    private static final float BARK_BASE = 30.0f;
    /** Extra bark per sector for each ring. */
    private static final float BARK_PER_RING = 8.0f;

    /** Ticks a sector must go unhit before it starts to regrow. */
    private static final int REGROW_DELAY = 200;
    /** What flows back into a sector per tick once it begins. */
    private static final float REGROW_PER_TICK = 0.10f;
    /** And every ring makes the flow a little stronger. */
    private static final float REGROW_PER_RING = 0.025f;

    /** Axes strip double bark. */
    private static final float AXE_MULTIPLIER = 2.0f;

    /** Cut counts at which a limb dies back. */
    private static final int[] DIEBACK = {6, 9, 11};

    /**
     * Ring count. It drives bark size, regrowth rate and girth on both sides.
     */
    private static final EntityDataAccessor<Integer> DATA_RINGS =
            SynchedEntityData.m_135353_(Increment.class, EntityDataSerializers.f_135028_);
    /** Bit per sector that has been cut all the way through. */
    private static final EntityDataAccessor<Integer> DATA_CUT =
            SynchedEntityData.m_135353_(Increment.class, EntityDataSerializers.f_135028_);
    /** Index into {@link Stock}. */
    private static final EntityDataAccessor<Integer> DATA_STOCK =
            SynchedEntityData.m_135353_(Increment.class, EntityDataSerializers.f_135028_);
    /**
     * One of the POSE_* values. It is the only animation state the client sees.
     */
    private static final EntityDataAccessor<Integer> DATA_POSE =
            SynchedEntityData.m_135353_(Increment.class, EntityDataSerializers.f_135028_);

    private static final RawAnimation ANIM_IDLE = RawAnimation.begin()
            .thenLoop("animation.increment.idle");
    private static final RawAnimation ANIM_RING = RawAnimation.begin()
            .thenPlay("animation.increment.ring");
    private static final RawAnimation ANIM_STRIP = RawAnimation.begin()
            .thenPlay("animation.increment.strip");
    private static final RawAnimation ANIM_DIEBACK = RawAnimation.begin()
            .thenPlay("animation.increment.dieback");
    private static final RawAnimation ANIM_FELL = RawAnimation.begin()
            .thenPlay("animation.increment.fell");

    private static final int POSE_IDLE = 0;
    private static final int POSE_RINGING = 1;
    private static final int POSE_STRIPPING = 2;
    private static final int POSE_DIEBACK = 3;
    private static final int POSE_FELLING = 4;

    private static final int STRIP_TICKS = 7;
    private static final int RING_ANIM_TICKS = 24;
    private static final int FELL_TICKS = 56;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /** Server-side bossbar. Twelve notches, one per sector. */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            m_5446_(), BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.NOTCHED_12);

    /** Server-authoritative bark per sector. Not synced: the client animates
     *  the <em>pose</em>. */
    private final float[] bark = new float[SECTORS];
    /** Ticks since each sector was last struck — it heals only untouched. */
    private final int[] sinceHit = new int[SECTORS];

    private int ringTimer;
    private int poseTimer;
    /** Ticks until the felled tree dies; negative while it is not felling. */
    private int fellTimer = -1;
    /** How many diebacks have played — a limb can only die once. */
    private int diebackShown;
    /** Rings it had at the moment it fell, for sizing the drops. */
    private int ringsWhenFelled;

    public Increment(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.f_21364_ = 120;
        // This runs before synced data can be set from a save, so the bark uses the default ring
        // count until the save is loaded.
        refillBark();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 1024.0)
                .m_22268_(Attributes.f_22279_, 0.0)   // it does not move
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22284_, 0.0)
                .m_22268_(Attributes.f_22277_, 40.0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new LookAtPlayerGoal(this, Player.class, 24.0f));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_RINGS, RINGS_AT_SUMMON);
        this.f_19804_.m_135372_(DATA_CUT, 0);
        this.f_19804_.m_135372_(DATA_STOCK, 0);
        this.f_19804_.m_135372_(DATA_POSE, POSE_IDLE);
    }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData data,
                                  @Nullable CompoundTag tag) {
        // Each one spawns with a random stock.
        this.setStock(this.f_19796_.m_188503_(Stock.values().length));
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    // ── Shape ───────────────────────────────────────────────────────────

    public int rings() {
        return this.f_19804_.m_135370_(DATA_RINGS);
    }

    public int cutMask() {
        return this.f_19804_.m_135370_(DATA_CUT);
    }

    public int cutCount() {
        return Integer.bitCount(cutMask());
    }

    public Stock stock() {
        int ordinal = this.f_19804_.m_135370_(DATA_STOCK);
        // An out-of-range ordinal from a save or from setStock is clamped rather than throwing.
        return Stock.values()[Mth.m_14045_(ordinal, 0, Stock.values().length - 1)];
    }

    public void setStock(int ordinal) {
        this.f_19804_.m_135381_(DATA_STOCK, ordinal);
    }

    /** Limbs that have not died back yet. */
    public int limbsLeft() {
        int left = LIMBS;
        // A limb dies at 6, 9 and 11 cut sectors, leaving 4, 3, 2 or 1 limbs. All 12 cut still
        // leaves one limb.
        for (int threshold : DIEBACK) {
            if (cutCount() >= threshold) left--;
        }
        return left;
    }

    public boolean isFelling() {
        return this.f_19804_.m_135370_(DATA_POSE) == POSE_FELLING;
    }

    private float barkFull() {
        return BARK_BASE + BARK_PER_RING * rings();
    }

    private void refillBark() {
        Arrays.fill(bark, barkFull());
    }

    // ── Cutting ─────────────────────────────────────────────────────────

    /** Which bark sector faces a point, relative to the Increment's yaw. */
    private int sectorOf(double x, double z) {
        double dx = x - this.m_20185_();
        double dz = z - this.m_20189_();
        // An attacker standing on the trunk's centre has no direction, so the hit goes to sector 0
        // rather than to whatever atan2(0, 0) yields.
        if (dx * dx + dz * dz < 1.0e-4) return 0;
        // atan2 is measured from +X; shift it to Minecraft's yaw convention.
        float toAttacker = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        // Subtracting the body yaw makes sectors turn with the tree, so a given side of the trunk
        // keeps its index whichever way it faces.
        float local = Mth.m_14177_(toAttacker - this.m_146908_());
        // Maps the local angle from [-180, 180) to 12 slices of 30 degrees each; local -180 gives
        // sector 0 and local 0 gives (0+180)/30 = 6. The floorMod keeps an angle of exactly 180
        // from landing on 12.
        return Mth.m_14100_(Mth.m_14143_((local + 180.0f) / 30.0f), SECTORS);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // This check runs before the client and felling checks, so tagged damage still reaches
        // health while the tree is felling. The countdown's kill relies on that.
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            // Tagged damage (such as the final kill) goes straight to health.
            return super.m_6469_(source, amount);
        }
        if (this.m_9236_().f_46443_ || isFelling()) return false;

        // The hit point is taken from the source position first, then from the causing entity, and
        // otherwise from a point one block along +X. With neither available the cut always falls
        // in the same sector.
        double spotX = source.m_7270_() != null ? source.m_7270_().f_82479_
                : source.m_7639_() != null ? source.m_7639_().m_20185_() : this.m_20185_() + 1.0;
        double spotZ = source.m_7270_() != null ? source.m_7270_().f_82481_
                : source.m_7639_() != null ? source.m_7639_().m_20189_() : this.m_20189_();

        // Only the held main-hand item counts, so an axe in the off hand or a thrown axe does not
        // double the cut.
        float cut = amount;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            ItemStack weapon = attacker.m_21205_();
            if (weapon.m_41720_() instanceof AxeItem) {
                cut *= AXE_MULTIPLIER;
            }
        }
        // Returning true makes the hit register as landed even though health never changes.
        // Cutting an already cut sector also returns true.
        cutSector(sectorOf(spotX, spotZ), cut);
        // Health is untouched; the cut sectors are the meter here.
        return true;
    }

    private void cutSector(int sector, float amount) {
        // A cut sector takes no further damage and gives no sound or pose until regrow reopens it.
        if ((cutMask() & (1 << sector)) != 0) {
            return; // already cut through
        }
        bark[sector] = Math.max(0.0f, bark[sector] - amount);
        sinceHit[sector] = 0;

        m_5496_(SoundEvents.f_12634_, 0.9f, 0.7f + this.f_19796_.m_188501_() * 0.2f);
        setPose(POSE_STRIPPING, STRIP_TICKS);

        // Bark is clamped at 0 above, so this fires exactly when a sector reaches empty, and never
        // more than once until it reopens.
        if (bark[sector] <= 0.0f) {
            this.f_19804_.m_135381_(DATA_CUT, cutMask() | (1 << sector));
            m_5496_(SoundEvents.f_12630_, 1.2f, 0.6f);
            sapBurst(sector);
            checkDieback();
        }
    }

    /** Sectors left unhit for a while regrow bark; a cut sector closes again
     *  as soon as any bark is back. */
    private void regrow() {
        int mask = cutMask();
        boolean opened = false;
        float rate = REGROW_PER_TICK + REGROW_PER_RING * rings();
        for (int s = 0; s < SECTORS; s++) {
            if (bark[s] >= barkFull()) continue;
            // The counter is bumped only while a sector is below full, and cutSector resets it.
            // For example, a sector hit at tick 0 stays frozen until tick 200.
            if (++sinceHit[s] < REGROW_DELAY) continue;
            // The rate is 0.10 + 0.025 per ring. At 3 rings that is 0.175 per tick, so an empty
            // sector of 54 bark takes about 309 ticks to fill after the delay.
            bark[s] = Math.min(barkFull(), bark[s] + rate);
            // One regrowth tick is enough to clear the cut bit, so an ignored cut sector closes
            // after REGROW_DELAY ticks.
            if (bark[s] > 0.0f && (mask & (1 << s)) != 0) {
                mask &= ~(1 << s);
                opened = true;
            }
        }
        // The cut mask is written only when a bit changes, so a synced value is not sent every
        // tick.
        if (opened) this.f_19804_.m_135381_(DATA_CUT, mask);
    }

    private void checkDieback() {
        int passed = 0;
        for (int threshold : DIEBACK) {
            if (cutCount() >= threshold) passed++;
        }
        // diebackShown only ever rises, so if regrowth lowers the cut count and a threshold is
        // crossed again, the dieback pose does not replay.
        if (passed > diebackShown) {
            diebackShown = passed;
            setPose(POSE_DIEBACK, 32);
        }
    }

    private void setPose(int pose, int ticks) {
        // Once felling has begun, no later pose can replace it, and poseTimer is left alone.
        if (isFelling()) return;
        this.f_19804_.m_135381_(DATA_POSE, pose);
        this.poseTimer = ticks;
    }

    // ── Growing, dying ──────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        // While felling, count down and then kill it.
        if (fellTimer >= 0) {
            // The predecrement means the kill lands on the FELL_TICKS-th tick after fell(). The
            // kill damage is tagged, so it bypasses bark, and the same damage call would otherwise
            // refuse it while felling.
            if (--fellTimer <= 0) this.m_6469_(this.m_269291_().m_287172_(), Float.MAX_VALUE);
            return;
        }
        // The tree falls only when all 12 bits are set at the same moment. Regrowth can reopen a
        // sector before this check if the cutting is slow.
        if (cutCount() >= SECTORS) {
            fell();
            return;
        }
        // The timer counts down only from positive values, so a pose set with 0 ticks would never
        // go back to idle.
        if (poseTimer > 0 && --poseTimer == 0) {
            this.f_19804_.m_135381_(DATA_POSE, POSE_IDLE);
        }

        regrow();

        // Rings keep growing during a fight. Each one raises barkFull by 8, and uncut sectors get
        // the 8 added straight away.
        if (++ringTimer >= RING_TICKS) {
            ringTimer = 0;
            putOnRing();
        }

        bossEvent.m_6456_(this.m_5446_());
        // The bar's progress is the fraction of sectors cut. For example, 6 cut sectors fills it
        // to 0.5, half of the 12 notches.
        bossEvent.m_142711_(cutCount() / (float) SECTORS);
    }

    private void putOnRing() {
        // The ring count is raised before the loop, so barkFull() below already includes the new
        // ring.
        this.f_19804_.m_135381_(DATA_RINGS, rings() + 1);
        for (int s = 0; s < SECTORS; s++) {
            if ((cutMask() & (1 << s)) != 0) continue; // cut sectors get nothing
            bark[s] = Math.min(barkFull(), bark[s] + BARK_PER_RING);
        }
        setPose(POSE_RINGING, RING_ANIM_TICKS);
        // Recomputes the hitbox after girth has grown with the new ring.
        m_6210_();
        m_5496_(SoundEvents.f_12635_, 1.4f, 0.5f);
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123749_,
                    this.m_20185_(), this.m_20186_() + 1.2, this.m_20189_(), 24, 0.8, 0.6, 0.8, 0.02);
        }
    }

    private void fell() {
        this.f_19804_.m_135381_(DATA_POSE, POSE_FELLING);
        fellTimer = FELL_TICKS;
        // The count is snapshot here because the drop size must not change during the felling
        // countdown.
        ringsWhenFelled = rings();
        m_5496_(SoundEvents.f_12630_, 2.0f, 0.4f);
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123797_,
                    this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(), 60, 1.2, 1.0, 1.2, 0.1);
        }
    }

    private void sapBurst(int sector) {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // Uses the same 30-degree spacing as sectorOf, offset from the body yaw, and pushes the
        // burst out by girth so it lands on the wider trunk's surface.
        double angle = Math.toRadians(this.m_146908_() + sector * 30.0);
        double out = 0.7 * girth();
        level.m_8767_(ParticleTypes.f_123780_,
                this.m_20185_() - Math.sin(angle) * out, this.m_20186_() + 1.1,
                this.m_20189_() + Math.cos(angle) * out, 12, 0.15, 0.25, 0.15, 0.01);
    }

    // ── Drops ───────────────────────────────────────────────────────────

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // One heartwood ring per ring it had when it fell, at least one.
        int rings = Math.max(1, ringsWhenFelled > 0 ? ringsWhenFelled : rings());
        this.m_19983_(new ItemStack(ModItems.HEARTWOOD_RING.get(), rings));
        this.m_19983_(new ItemStack(ModItems.GIRTH.get()));
    }

    // ── Planting ────────────────────────────────────────────────────────

    /**
     * Whether one can root here: suitable soil, open sky above it, and a
     * clear 3x3 column above the soil.
     */
    public static boolean canRootAt(ServerLevel level, BlockPos soil) {
        if (!level.m_8055_(soil).m_204336_(BlockTags.f_144274_)
                && !level.m_8055_(soil).m_60713_(Blocks.f_152544_)) {
            return false;
        }
        if (!level.m_45527_(soil.m_7494_())) return false;
        // The column is checked as high as SHOWN_RINGS blocks, all 3x3 cells, and every cell must
        // have an empty collision shape.
        for (int dy = 1; dy <= SHOWN_RINGS; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos p = soil.m_7918_(dx, dy, dz);
                    if (!level.m_8055_(p).m_60812_(level, p).m_83281_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Lang key naming why {@link #canRootAt} failed. */
    public static String rootFailure(ServerLevel level, BlockPos soil) {
        if (!level.m_8055_(soil).m_204336_(BlockTags.f_144274_)
                && !level.m_8055_(soil).m_60713_(Blocks.f_152544_)) {
            return "message.dradador.quick_cutting.no_soil";
        }
        if (!level.m_45527_(soil.m_7494_())) {
            return "message.dradador.quick_cutting.no_sky";
        }
        return "message.dradador.quick_cutting.no_room";
    }

    // ── Size ────────────────────────────────────────────────────────────

    /** Size scale: grows with every ring past the starting ones. */
    public float girth() {
        // Girth is 1.0 up to the starting 3 rings, then adds 0.13 per ring. For example, 7 rings
        // gives 1 + 0.13 × 4 = 1.52.
        return 1.0f + 0.13f * Math.max(0, rings() - RINGS_AT_SUMMON);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return super.m_6972_(pose).m_20388_(girth());
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // The ring count sets girth, so the hitbox follows it on both sides.
        if (DATA_RINGS.equals(key)) m_6210_();
    }

    // ── Things a tree does not do ───────────────────────────────────────

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
        // Does not push other entities.
    }

    @Override
    public boolean m_6785_(double distance) {
        // Never despawns.
        return false;
    }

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
    public net.minecraft.network.chat.Component m_5446_() {
        // The nameplate includes the stock.
        return net.minecraft.network.chat.Component.m_237110_(
                "entity.dradador.increment.named",
                net.minecraft.network.chat.Component.m_237115_("entity.dradador.increment"),
                net.minecraft.network.chat.Component.m_237115_(stock().key()));
    }

    // ── Save ────────────────────────────────────────────────────────────

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Rings", rings());
        tag.m_128405_("Cut", cutMask());
        tag.m_128405_("Stock", this.f_19804_.m_135370_(DATA_STOCK));
        tag.m_128405_("RingTimer", ringTimer);
        tag.m_128405_("Dieback", diebackShown);
        int[] left = new int[SECTORS];
        // Bark is stored in tenths, rounded. For example, 12.34 is saved as 123 and reloads as
        // 12.3.
        for (int s = 0; s < SECTORS; s++) left[s] = Math.round(bark[s] * 10.0f);
        tag.m_128385_("Bark", left);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing or zero Rings tag loads as 1 ring, not the summon count of 3.
        this.f_19804_.m_135381_(DATA_RINGS, Math.max(1, tag.m_128451_("Rings")));
        this.f_19804_.m_135381_(DATA_CUT, tag.m_128451_("Cut"));
        this.f_19804_.m_135381_(DATA_STOCK, tag.m_128451_("Stock"));
        this.ringTimer = tag.m_128451_("RingTimer");
        this.diebackShown = tag.m_128451_("Dieback");
        int[] left = tag.m_128465_("Bark");
        // A shorter or missing Bark array leaves the remaining sectors at the full bark set by the
        // constructor.
        for (int s = 0; s < SECTORS && s < left.length; s++) bark[s] = left[s] / 10.0f;
        m_6210_();
    }

    // ── Animation ───────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The transition length between poses is 4 ticks.
        controllers.add(new AnimationController<>(this, "main", 4, this::playPose));
    }

    private PlayState playPose(AnimationState<Increment> state) {
        return switch (this.f_19804_.m_135370_(DATA_POSE)) {
            case POSE_RINGING -> state.setAndContinue(ANIM_RING);
            case POSE_STRIPPING -> state.setAndContinue(ANIM_STRIP);
            case POSE_DIEBACK -> state.setAndContinue(ANIM_DIEBACK);
            case POSE_FELLING -> state.setAndContinue(ANIM_FELL);
            default -> state.setAndContinue(ANIM_IDLE);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    /**
     * The kind of tree an Increment is; shown on its nameplate. The id also
     * forms the stock's lang key.
     */
    public enum Stock {
        ASH("ash"),
        BIRCH("birch"),
        THORN("thorn"),
        BRAMBLE("bramble"),
        MANGROVE("mangrove"),
        PINE("pine"),
        FUNGUS("fungus"),
        DEADWOOD("deadwood");

        private final String id;

        Stock(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        public String key() {
            return "entity.dradador.increment.stock." + id;
        }
    }
}
