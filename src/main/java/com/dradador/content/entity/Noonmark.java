/*
 * Runs a sun-themed boss whose fight state is split between synced entity data (stance, sun
 * height, azimuth) and server-side counters. Each tick, an arrival countdown plays out first, and
 * most damage is refused while it runs. After that, the sun height rises toward the share of
 * health lost, the azimuth advances, four attack cooldowns count down and periodic particles are
 * drawn. Attack methods read the sun height to scale beam count, radius, damage and cooldown.
 * Summoned blazes and sunspots are tracked by UUID to enforce caps and to clear them on death, and
 * stance selects the animation.
 */
package com.dradador.content.entity;

import com.dradador.content.entity.ai.NoonmarkBeamGoal;
import com.dradador.content.entity.ai.NoonmarkCallGoal;
import com.dradador.content.entity.ai.NoonmarkGlareGoal;
import com.dradador.content.entity.ai.NoonmarkSpotGoal;
import com.dradador.content.entity.ai.NoonmarkStrideGoal;
import com.dradador.content.sun.Sun;
import com.dradador.content.sun.SunFx;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Blaze;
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
 * Noonmark, a sun boss.
 *
 * His false sun climbs as his health drains. The beam attack and its
 * cooldown scale with the current sun height.
 */
public class Noonmark extends Monster implements GeoEntity {

    /**
     * Only the ordinal is synced and stored, so reordering or inserting constants changes what an
     * existing number maps to.
     */
    public enum Stance {
        IDLE, ARRIVING, CASTING, CALLING, STRIKING, GLARING, DYING;

        /**
         * Cached because values() returns a fresh array on every call.
         */
        private static final Stance[] VALUES = values();

        /**
         * Maps a synced ordinal back to a constant; the id goes through Mth with the bounds 0 and
         * VALUES.length - 1 (6 here) before indexing.
         */
        public static Stance byId(int id) {
            return VALUES[Mth.m_14045_(id, 0, VALUES.length - 1)];
        }
    }

    /**
     * All three are given defaults in the data-definition override and must be defined there
     * before any get or set.
     */
    private static final EntityDataAccessor<Integer> DATA_STANCE =
            SynchedEntityData.m_135353_(Noonmark.class, EntityDataSerializers.f_135028_);
    /**
     * Raised during the fight only toward 1 minus the health fraction, so it stays within 0 to 1
     * unless a saved tag says otherwise.
     */
    private static final EntityDataAccessor<Float> DATA_SUN_HEIGHT =
            SynchedEntityData.m_135353_(Noonmark.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_AZIMUTH =
            SynchedEntityData.m_135353_(Noonmark.class, EntityDataSerializers.f_135029_);

    /**
     * Length of the arrival countdown in ticks; tickArrival also divides by it to get a 0-to-1
     * progress.
     */
    public static final int ARRIVAL_TICKS = 70;
    /**
     * Death-animation length; the false sun's fall factor reaches 0 at this tick and the entity is
     * removed.
     */
    public static final int DEATH_TICKS = 90;

    /**
     * Caps on live summons, checked by spotReady and callReady and used to size each wave.
     */
    private static final int MAX_SUNSPOTS = 6;
    private static final int MAX_IFRITS = 3;

    /** The most the sun may climb in one tick. */
    private static final float SUN_CLIMB = 0.004F;

    /**
     * Its progress is set from the health fraction every tick, including during arrival.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            m_5446_(), BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.PROGRESS);

    /**
     * Starts full, so a freshly built entity also goes through arrival; saved under "Arrival".
     */
    private int arrivalTicks = ARRIVAL_TICKS;
    /**
     * Counts every tick, arrival included, and is the time input to Sun.azimuthAt.
     */
    private int fightTicks;
    /**
     * A random 0 to 360 offset, so separate bosses put their false sun in different directions;
     * persisted so it survives reloads.
     */
    private float azimuthOffset;

    /**
     * Initial values delay each attack after arrival: beam at 60 ticks, spot at 120, call at 200,
     * while glare is ready at once. None of them are saved, so a reload resets them to these
     * values.
     */
    private int beamCooldown = 60;
    private int callCooldown = 200;
    private int spotCooldown = 120;
    private int glareCooldown;

    /**
     * Pruned lazily by countLive and emptied by extinguish.
     */
    private final List<UUID> sunspots = new ArrayList<>();
    private final List<UUID> ifrits = new ArrayList<>();

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Idle and walk loop, while each action animation plays once and holds its last frame until
     * the stance changes.
     */
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("animation.noonmark.idle");
    private static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("animation.noonmark.walk");
    private static final RawAnimation ANIM_ARRIVE = RawAnimation.begin().thenPlayAndHold("animation.noonmark.arrive");
    private static final RawAnimation ANIM_CAST = RawAnimation.begin().thenPlayAndHold("animation.noonmark.cast");
    private static final RawAnimation ANIM_CALL = RawAnimation.begin().thenPlayAndHold("animation.noonmark.call");
    private static final RawAnimation ANIM_STRIKE = RawAnimation.begin().thenPlayAndHold("animation.noonmark.strike");
    private static final RawAnimation ANIM_GLARE = RawAnimation.begin().thenPlayAndHold("animation.noonmark.glare");
    private static final RawAnimation ANIM_DEATH = RawAnimation.begin().thenPlayAndHold("animation.noonmark.death");

    public Noonmark(EntityType<? extends Noonmark> type, Level level) {
        super(type, level);
        this.f_21364_ = 120;
        this.m_21530_();
        this.bossEvent.m_7003_(false);
        // The random fraction times 360 gives the starting azimuth offset in degrees.
        this.azimuthOffset = this.f_19796_.m_188501_() * 360.0F;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 200.0)
                .m_22268_(Attributes.f_22284_, 8.0)
                .m_22268_(Attributes.f_22281_, 7.0)
                .m_22268_(Attributes.f_22279_, 0.19)
                .m_22268_(Attributes.f_22278_, 0.85)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override
    protected void m_8099_() {
        // Lower priority numbers take precedence, so glare (1) comes before sunspots (2), beams
        // (3), the blaze call (4) and striding (5).
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new NoonmarkGlareGoal(this));
        this.f_21345_.m_25352_(2, new NoonmarkSpotGoal(this));
        this.f_21345_.m_25352_(3, new NoonmarkBeamGoal(this));
        this.f_21345_.m_25352_(4, new NoonmarkCallGoal(this));
        this.f_21345_.m_25352_(5, new NoonmarkStrideGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 24.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        // The second selector gets only targeting goals: retaliate first, then the nearest player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starts as ARRIVING so the arrival animation shows before the tick logic sets the stance.
        this.f_19804_.m_135372_(DATA_STANCE, Stance.ARRIVING.ordinal());
        this.f_19804_.m_135372_(DATA_SUN_HEIGHT, 0.0F);
        this.f_19804_.m_135372_(DATA_AZIMUTH, 0.0F);
    }

    // --- sun state ---

    public float getSunHeight() {
        return this.f_19804_.m_135370_(DATA_SUN_HEIGHT);
    }

    public float getAzimuth() {
        return this.f_19804_.m_135370_(DATA_AZIMUTH);
    }

    /**
     * Derived from his own position, so the false sun moves with him; it is where blazes spawn and
     * where the cast ray ends.
     */
    public Vec3 falseSun() {
        return Sun.falseSunPosition(this.m_20182_(), getAzimuth(), getSunHeight());
    }

    public Stance getStance() {
        return Stance.byId(this.f_19804_.m_135370_(DATA_STANCE));
    }

    public void setStance(Stance stance) {
        this.f_19804_.m_135381_(DATA_STANCE, stance.ordinal());
    }

    public boolean isReady() {
        // Differs from !isArriving by also requiring the m_21224_ check to be false.
        return arrivalTicks <= 0 && !m_21224_();
    }

    public boolean isArriving() {
        return arrivalTicks > 0;
    }

    // --- attack readiness ---

    public boolean beamReady() {
        return beamCooldown <= 0;
    }

    public void startBeamCooldown() {
        // Per the class notes, the wait shrinks as the sun climbs, bounded by 150 and 80 ticks and
        // truncated to whole ticks.
        beamCooldown = Mth.m_14143_(Mth.m_14179_(getSunHeight(), 150.0F, 80.0F));
    }

    public boolean callReady() {
        // Calling this also prunes dead ifrit IDs through countLive, so it mutates the list.
        return callCooldown <= 0 && liveIfrits() < MAX_IFRITS;
    }

    public void startCallCooldown() {
        callCooldown = 420;
    }

    public boolean spotReady() {
        // Like callReady, this prunes dead sunspot IDs as a side effect.
        return spotCooldown <= 0 && liveSunspots() < MAX_SUNSPOTS;
    }

    public void startSpotCooldown() {
        spotCooldown = 160;
    }

    public boolean glareReady() {
        return glareCooldown <= 0;
    }

    public void startGlareCooldown() {
        glareCooldown = 120;
    }

    // --- attacks ---

    public void castBeams() {
        LivingEntity target = m_5448_();
        // The target is read before the side check, but nothing runs on the client or without a
        // target.
        if (!(m_9236_() instanceof ServerLevel)) return;
        if (target == null) return;
        ServerLevel level = (ServerLevel) m_9236_();
        float sunHeight = getSunHeight();
        float azimuth = getAzimuth();
        // 2.99 rather than 3 keeps a full sun at three marks: height 0 gives 1, 0.34 gives 1 + 1 =
        // 2, and 1.0 gives 1 + 2 = 3.
        int count = 1 + Mth.m_14143_(sunHeight * 2.99F);
        // Radius runs from 2.2 blocks at sun 0 to 2.9 at sun 1, and damage from 6 to 10.
        double radius = 2.2 + sunHeight * 0.7;
        float damage = 6.0F + sunHeight * 4.0F;

        for (int i = 0; i < count; i++) {
            // The first mark lands on the target's shadow point; later ones are spread evenly by
            // angle around it, with up to 0.6 radians of jitter, at 2.5 to 4.5 blocks out.
            Vec3 at = Sun.shadowPoint(target.m_20182_(), azimuth, sunHeight, 0.0);
            if (i > 0) {
                double angle = (Math.PI * 2.0) * i / count + this.f_19796_.m_188500_() * 0.6;
                double spread = 2.5 + this.f_19796_.m_188500_() * 2.0;
                at = at.m_82520_(Math.cos(angle) * spread, 0.0, Math.sin(angle) * spread);
            }
            SunMark.cast(level, this, target, at, azimuth, sunHeight, radius, damage);
        }
        SunFx.ray(level, staffHead(), falseSun(), 0xFFF2C4, 3);
        // Pitch rises from 0.9 to 1.2 as the sun climbs.
        this.m_5496_(ModSounds.NOONMARK_CAST.get(), 1.4F, 0.9F + sunHeight * 0.3F);
    }

    public void callIfrits() {
        LivingEntity target = m_5448_();
        if (!(m_9236_() instanceof ServerLevel)) return;
        ServerLevel level = (ServerLevel) m_9236_();
        Vec3 sun = falseSun();
        // At most two per call: 0 live gives 2, 2 live gives 1, and 3 live gives 0, in which case
        // only the sound plays.
        int wanted = Math.min(2, MAX_IFRITS - liveIfrits());
        for (int i = 0; i < wanted; i++) {
            Blaze blaze = EntityType.f_20551_.m_20615_(level);
            // A failed creation is skipped without retrying, so the wave can come up short.
            if (blaze == null) continue;
            double spread = 1.5;
            // Spawned one block below the false sun, within 0.75 blocks of it on each horizontal
            // axis.
            blaze.m_7678_(sun.f_82479_ + (this.f_19796_.m_188500_() - 0.5) * spread,
                    sun.f_82480_ - 1.0,
                    sun.f_82481_ + (this.f_19796_.m_188500_() - 0.5) * spread,
                    this.m_146908_(), 0.0F);
            blaze.m_6518_(level, level.m_6436_(blaze.m_20183_()),
                    MobSpawnType.MOB_SUMMONED, null, null);
            blaze.m_21530_();
            if (target != null) {
                blaze.m_6710_(target);
            }
            level.m_7967_(blaze);
            // The ID is recorded only after the blaze is added to the level, so only spawned
            // blazes count toward the cap.
            ifrits.add(blaze.m_20148_());
            SunFx.ray(level, sun, blaze.m_20182_(), 0xD64525, 2);
            level.m_8767_(ParticleTypes.f_123744_, blaze.m_20185_(), blaze.m_20186_(), blaze.m_20189_(),
                    24, 0.4, 0.4, 0.4, 0.05);
        }
        this.m_5496_(ModSounds.NOONMARK_CALL.get(), 1.6F, 0.8F);
    }

    public void strikeSunspots() {
        LivingEntity target = m_5448_();
        if (!(m_9236_() instanceof ServerLevel)) return;
        ServerLevel level = (ServerLevel) m_9236_();
        // Two or three per call, capped by the free slots under MAX_SUNSPOTS; with 5 live, only
        // one spawns.
        int wanted = Math.min(2 + this.f_19796_.m_188503_(2), MAX_SUNSPOTS - liveSunspots());
        for (int i = 0; i < wanted; i++) {
            Sunspot spot = ModEntities.SUNSPOT.get().m_20615_(level);
            if (spot == null) continue;
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
            // Placed on a 1.6-block ring around him, 1.6 to 2.6 blocks above his feet.
            spot.m_7678_(this.m_20185_() + Math.cos(angle) * 1.6,
                    this.m_20186_() + 1.6 + this.f_19796_.m_188500_(),
                    this.m_20189_() + Math.sin(angle) * 1.6,
                    this.m_146908_(), 0.0F);
            spot.m_6518_(level, level.m_6436_(spot.m_20183_()),
                    MobSpawnType.MOB_SUMMONED, null, null);
            // Owner and target are set before the spot is added to the level.
            spot.setOwner(this);
            if (target != null) {
                spot.m_6710_(target);
            }
            level.m_7967_(spot);
            sunspots.add(spot.m_20148_());
            level.m_8767_(ParticleTypes.f_123756_, spot.m_20185_(), spot.m_20186_(), spot.m_20189_(),
                    6, 0.1, 0.1, 0.1, 0.0);
        }
        this.m_5496_(ModSounds.NOONMARK_SPOT.get(), 1.2F, 1.1F);
    }

    /** A radial flash that hurts, blinds and knocks back anything within five blocks. */
    public void glare() {
        if (!(m_9236_() instanceof ServerLevel)) return;
        ServerLevel level = (ServerLevel) m_9236_();
        SunFx.disc(level, this.m_20182_().m_82520_(0.0, 0.2, 0.0), 5.0, 0xFFF2C4, 4);
        this.m_5496_(ModSounds.NOONMARK_GLARE.get(), 1.5F, 1.0F);
        // Victims are living entities within his bounding box grown by 5, excluding himself and
        // any that fail the m_6084_ check.
        for (LivingEntity victim : level.m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(5.0),
                e -> e != this && e.m_6084_())) {
            // his own summons are spared
            if (victim instanceof Sunspot || victim instanceof Blaze) continue;
            victim.m_6469_(level.m_269111_().m_269333_(this), 4.0F);
            // The push is horizontal along the direction away from him, scaled by 1.1, with a
            // fixed 0.45 upward.
            Vec3 away = victim.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            victim.m_5997_(away.f_82479_ * 1.1, 0.45, away.f_82481_ * 1.1);
            victim.f_19864_ = true;
            // The effect lasts 60 ticks at amplifier 0.
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, true, true));
        }
    }

    // --- geometry for effects ---

    public Vec3 staffHead() {
        // top of the staff, held off to his side
        Vec3 side = Vec3.m_82498_(0.0F, this.f_20883_ + 90.0F);
        // That side vector is scaled to 0.85 blocks and raised 3.95 blocks above his feet.
        return this.m_20182_()
                .m_82549_(side.m_82490_(0.85))
                .m_82520_(0.0, 3.95, 0.0);
    }

    // --- summon tracking ---

    private int liveSunspots() {
        return countLive(sunspots);
    }

    private int liveIfrits() {
        return countLive(ifrits);
    }

    private int countLive(List<UUID> ids) {
        // On the client nothing is pruned and the stored count is returned as is.
        if (!(m_9236_() instanceof ServerLevel)) return ids.size();
        ServerLevel level = (ServerLevel) m_9236_();
        // Drops IDs whose lookup returns null or fails the m_6084_ check, so a summon that cannot
        // be found is forgotten for good and frees a slot.
        ids.removeIf(id -> {
            var entity = level.m_8791_(id);
            return entity == null || !entity.m_6084_();
        });
        return ids.size();
    }

    /**
     * Runs both on the first death tick and after the death hook; the second call finds both lists
     * already cleared.
     */
    private void extinguish() {
        if (!(m_9236_() instanceof ServerLevel)) return;
        ServerLevel level = (ServerLevel) m_9236_();
        // Iterates over copies, so whatever burnOut or removal does cannot disturb iteration of
        // the tracked lists.
        for (UUID id : new ArrayList<>(sunspots)) {
            var entity = level.m_8791_(id);
            if (entity instanceof Sunspot) {
                ((Sunspot) entity).burnOut();
            }
        }
        for (UUID id : new ArrayList<>(ifrits)) {
            var entity = level.m_8791_(id);
            if (entity instanceof Blaze) {
                level.m_8767_(ParticleTypes.f_123744_, entity.m_20185_(), entity.m_20186_() + 0.8,
                        entity.m_20189_(), 20, 0.3, 0.5, 0.3, 0.05);
                entity.m_146870_();
            }
        }
        // Clears IDs even when their entity was not found, so summons that could not be looked up
        // stay in the world untracked.
        sunspots.clear();
        ifrits.clear();
    }

    // --- live fight ---

    @Override
    protected void m_8024_() {
        super.m_8024_();
        this.fightTicks++;
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());

        // While arriving, the sun does not climb, cooldowns hold and the ambient effects are
        // skipped.
        if (this.arrivalTicks > 0) {
            tickArrival();
            return;
        }

        // The sun climbs toward the share of health he has lost, a little each tick.
        float wanted = 1.0F - this.m_21223_() / this.m_21233_();
        float current = getSunHeight();
        if (current < wanted) {
            this.f_19804_.m_135381_(DATA_SUN_HEIGHT, Math.min(wanted, current + SUN_CLIMB));
        }
        // Because fightTicks includes arrival, the azimuth resumes from where that count has
        // reached.
        this.f_19804_.m_135381_(DATA_AZIMUTH, Sun.azimuthAt(this.fightTicks, this.azimuthOffset));

        if (beamCooldown > 0) beamCooldown--;
        if (callCooldown > 0) callCooldown--;
        if (spotCooldown > 0) spotCooldown--;
        if (glareCooldown > 0) glareCooldown--;

        if (m_9236_() instanceof ServerLevel) {
            ServerLevel level = (ServerLevel) m_9236_();
            // Cadences differ per effect: the false sun every 4 ticks, a head halo every 6 and a
            // ground rune circle every 3. Both halo and circle blend from 0xD64525 to 0xE8A33A by
            // sun height.
            if (this.f_19797_ % 4 == 0) {
                SunFx.falseSun(level, falseSun(), getSunHeight());
            }
            if (this.f_19797_ % 6 == 0) {
                SunFx.halo(level, this.m_20182_().m_82520_(0.0, 4.7, 0.0), 1.2,
                        SunFx.blend(0xD64525, 0xE8A33A, getSunHeight()), this.f_19797_ * 0.05F);
            }
            if (this.f_19797_ % 3 == 0) {
                SunFx.runeCircle(level, this.m_20182_().m_82520_(0.0, 0.05, 0.0), 2.2,
                        SunFx.blend(0xD64525, 0xE8A33A, getSunHeight()), this.f_19797_ * 0.02F);
            }
        }
    }

    private void tickArrival() {
        // Decremented before progress is computed, so the first arrival tick gives 1/70 and the
        // last gives exactly 1.
        this.arrivalTicks--;
        setStance(Stance.ARRIVING);
        if (m_9236_() instanceof ServerLevel) {
            ServerLevel level = (ServerLevel) m_9236_();
            float progress = 1.0F - this.arrivalTicks / (float) ARRIVAL_TICKS;
            // The pillar grows from 8 to 22 blocks tall and the halo from 1 to 5 blocks wide over
            // the arrival.
            SunFx.pillar(level, this.m_20182_(), 8.0 + progress * 14.0, 1.2);
            SunFx.halo(level, this.m_20182_().m_82520_(0.0, 0.2, 0.0), 1.0 + progress * 4.0,
                    0xE8A33A, this.arrivalTicks * 0.2F);
        }
        // Reached once, on the tick the countdown hits zero, which is the only place stance leaves
        // ARRIVING and the arrival sound plays.
        if (this.arrivalTicks == 0) {
            setStance(Stance.IDLE);
            this.m_5496_(ModSounds.NOONMARK_ARRIVE.get(), 2.0F, 1.0F);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // During arrival, every hit is refused except sources carrying the DamageTypeTags tag
        // checked here.
        if (isArriving() && !source.m_269533_(DamageTypeTags.f_268738_)) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        if (effect.m_19544_() == MobEffects.f_19615_ || effect.m_19544_() == MobEffects.f_19614_) {
            return false; // immune to wither and poison
        }
        return super.m_7301_(effect);
    }

    @Override
    public boolean m_6785_(double distSq) {
        return false;
    }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData groupData,
                                  @Nullable CompoundTag tag) {
        // Stance is set before the parent call.
        setStance(Stance.ARRIVING);
        return super.m_6518_(level, difficulty, reason, groupData, tag);
    }

    // --- death: the sun goes out, and him with it ---

    @Override
    protected void m_6153_() {
        // The counter is 0 only on the first death tick, so stance change and summon cleanup
        // happen once.
        if (this.f_20919_ == 0) {
            setStance(Stance.DYING);
            extinguish();
        }
        this.f_20919_++;
        if (m_9236_() instanceof ServerLevel) {
            ServerLevel level = (ServerLevel) m_9236_();
            // fall drops from 89/90 after the first tick to 0 at tick 90, sinking the false sun
            // toward him and shrinking the red halo.
            float fall = 1.0F - this.f_20919_ / (float) DEATH_TICKS;
            SunFx.falseSun(level, Sun.falseSunPosition(this.m_20182_(), getAzimuth(), getSunHeight() * fall),
                    getSunHeight() * fall);
            if (this.f_20919_ % 4 == 0) {
                SunFx.halo(level, this.m_20182_().m_82520_(0.0, 1.5 * fall, 0.0), 2.0 * fall,
                        0xD64525, this.f_20919_ * 0.1F);
            }
        }
        // On reaching DEATH_TICKS, and when the level check is false, a single particle burst,
        // entity event 60 and a KILLED removal finish the death.
        if (this.f_20919_ >= DEATH_TICKS && !m_9236_().m_5776_()) {
            if (m_9236_() instanceof ServerLevel) {
                ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123747_,
                        this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
            }
            m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Runs after the parent handling, so summons are cleared as soon as he dies, before the
        // death ticks begin.
        extinguish();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        super.m_142687_(reason);
        this.bossEvent.m_7706_();
    }

    // --- boss bar ---

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Ties the boss bar's player list to the players this entity is sent to.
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
        // Keeps the bar title equal to the displayed name after any rename.
        this.bossEvent.m_6456_(m_5446_());
    }

    // --- sound ---

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.NOONMARK_IDLE.get();
    }

    @Override
    public int m_8100_() {
        return 160;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.NOONMARK_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.NOONMARK_DEATH.get();
    }

    @Override
    public float m_6100_() {
        // Pitch varies randomly by up to 0.04 around 0.7.
        return 0.7F + (this.f_19796_.m_188501_() - 0.5F) * 0.08F;
    }

    @Override
    protected float m_6121_() {
        return 1.6F;
    }

    // --- spawning ---

    /** Places him at the given spot, facing the summoner if any, and starts his arrival. */
    public void arriveAt(ServerLevel level, Vec3 at, @Nullable Player summoner) {
        // Yaw is the summoner's yaw plus 180 so he faces them; without a summoner it is 0.
        this.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_,
                summoner == null ? 0.0F : summoner.m_146908_() + 180.0F, 0.0F);
        // Resetting the countdown means a call on an already-fighting boss restarts arrival and
        // its damage guard.
        this.arrivalTicks = ARRIVAL_TICKS;
        setStance(Stance.ARRIVING);
        if (summoner != null) {
            this.m_6710_(summoner);
        }
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, ModSounds.NOONMARK_SUMMON.get(),
                SoundSource.HOSTILE, 3.0F, 1.0F);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Arrival", arrivalTicks);
        tag.m_128405_("FightTicks", fightTicks);
        tag.m_128350_("AzimuthOffset", azimuthOffset);
        // Sun height lives in synced data, so it is written by hand. Stance and azimuth are not
        // saved; azimuth is recomputed from fightTicks and the offset on the first tick after
        // arrival.
        tag.m_128350_("SunHeight", getSunHeight());
        tag.m_128365_("Sunspots", saveIds(sunspots));
        tag.m_128365_("Ifrits", saveIds(ifrits));
    }

    private static CompoundTag saveIds(List<UUID> ids) {
        CompoundTag out = new CompoundTag();
        // Keys are the list indices as strings, "0" up to size - 1.
        for (int i = 0; i < ids.size(); i++) {
            out.m_128362_(String.valueOf(i), ids.get(i));
        }
        return out;
    }

    private static void loadIds(CompoundTag in, List<UUID> ids) {
        // Replaces the list's contents; key order is not relied on, since the lists are only
        // counted and iterated.
        ids.clear();
        for (String key : in.m_128431_()) {
            ids.add(in.m_128342_(key));
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.arrivalTicks = tag.m_128451_("Arrival");
        this.fightTicks = tag.m_128451_("FightTicks");
        this.azimuthOffset = tag.m_128457_("AzimuthOffset");
        this.f_19804_.m_135381_(DATA_SUN_HEIGHT, tag.m_128457_("SunHeight"));
        loadIds(tag.m_128469_("Sunspots"), sunspots);
        loadIds(tag.m_128469_("Ifrits"), ifrits);
        // Rebuilds the bar title, because a loaded custom name does not pass through the rename
        // override.
        if (this.m_8077_()) {
            this.bossEvent.m_6456_(m_5446_());
        }
    }

    // --- animation ---

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named "main" with a 5-tick transition re-checks the stance through
        // playStance.
        controllers.add(new AnimationController<>(this, "main", 5, this::playStance));
    }

    private PlayState playStance(AnimationState<Noonmark> state) {
        return switch (getStance()) {
            case ARRIVING -> state.setAndContinue(ANIM_ARRIVE);
            case CASTING -> state.setAndContinue(ANIM_CAST);
            case CALLING -> state.setAndContinue(ANIM_CALL);
            case STRIKING -> state.setAndContinue(ANIM_STRIKE);
            case GLARING -> state.setAndContinue(ANIM_GLARE);
            case DYING -> state.setAndContinue(ANIM_DEATH);
            // IDLE, and any stance without its own animation, picks walk or idle from movement.
            default -> state.setAndContinue(state.isMoving() ? ANIM_WALK : ANIM_IDLE);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    public static double preferredRange() {
        return 11.0;
    }

    public static boolean canArriveAt(Level level, BlockPos pos) {
        // Arrival is allowed only where Sun.isSunUp holds for that block.
        return Sun.isSunUp(level, pos);
    }
}
