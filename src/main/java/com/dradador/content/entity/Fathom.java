package com.dradador.content.entity;

import com.dradador.content.entity.ai.FathomBeatGoal;
import com.dradador.content.entity.ai.FathomCircleGoal;
import com.dradador.content.entity.ai.FathomRecallGoal;
import com.dradador.content.entity.ai.FathomStoopGoal;
import com.dradador.content.entity.ai.FathomThrowGoal;
import com.dradador.content.fall.Fall;
import com.dradador.content.fall.FallFx;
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
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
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
 * Fathom, a flying boss with a ring of 12 blades.
 *
 * He throws the blades from his ring and can call them back. Every blade
 * still in the ring gives him 1.6 armour, so a ring emptied by throws leaves
 * him weaker. When he dies, the blades left in the ring are laid out on the
 * ground around him.
 */
public class Fathom extends Monster implements GeoEntity {

    // ── Stances — synced by ordinal so the animation controller can read them.
    public enum Stance {
        IDLE,
        ARRIVING,
        THROWING,
        RECALLING,
        BEATING,
        STOOPING,
        DYING;

        private static final Stance[] VALUES = values();

        public static Stance byId(int id) {
            // Out-of-range ids are clamped to IDLE or DYING rather than throwing, so a bad synced
            // value still maps to a stance.
            return VALUES[Mth.m_14045_(id, 0, VALUES.length - 1)];
        }
    }

    // ── Ring geometry.
    public static final int SLOTS = 12;
    /**
     * Low twelve bits set, one per slot, so bit n stands for slot n.
     */
    public static final int FULL_RING = 0xFFF;

    /** Arrival flight, in ticks — an eased descent down to the station. */
    public static final int ARRIVAL_TICKS = 60;
    /** Height above the station that the arrival starts from. */
    public static final double ARRIVAL_HEIGHT = 18.0;
    public static final int DEATH_TICKS = 100;

    /** Armour granted per blade still in the ring. */
    private static final double ARMOUR_PER_BLADE = 1.6;

    /** Line payout per knot; the knot count cycles through KNOTS steps. */
    private static final double KNOT_STEP = 2.0;
    private static final int KNOTS = 7;

    private static final EntityDataAccessor<Integer> DATA_STANCE =
            SynchedEntityData.m_135353_(Fathom.class, EntityDataSerializers.f_135028_);
    /** The ring as a bitmask — bit set = blade sits in that slot. */
    private static final EntityDataAccessor<Integer> DATA_RING =
            SynchedEntityData.m_135353_(Fathom.class, EntityDataSerializers.f_135028_);

    private final ServerBossEvent bossEvent;

    /** Ring state exposed with a few helpers — the rest of the code never
     *  touches the bitmask directly. */
    private final Ring ring = new Ring();

    private int arrivalTicks = ARRIVAL_TICKS;
    private double arrivalFrom;
    /** Altitude the arrival ends at. */
    private double stationY;

    // ── Attack cooldowns, in ticks.
    private int throwCooldown = 30;
    private int recallCooldown = 200;
    private int beatCooldown = 60;
    private int stoopCooldown = 140;

    /** Altitude at the top of the current stoop — landing impact is sized from
     *  how far he dropped. */
    private double stoopApex;
    /** Counts throws; sets each blade's line payout. */
    private int knot;
    /** Ids of thrown blades that are still out. */
    private final List<UUID> thrown = new ArrayList<>();

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("animation.fathom.hover");
    private static final RawAnimation ANIM_GLIDE = RawAnimation.begin().thenLoop("animation.fathom.glide");
    private static final RawAnimation ANIM_ARRIVE = RawAnimation.begin().thenPlayAndHold("animation.fathom.arrive");
    private static final RawAnimation ANIM_THROW = RawAnimation.begin().thenPlayAndHold("animation.fathom.throw");
    private static final RawAnimation ANIM_RECALL = RawAnimation.begin().thenPlayAndHold("animation.fathom.recall");
    private static final RawAnimation ANIM_BEAT = RawAnimation.begin().thenPlayAndHold("animation.fathom.beat");
    private static final RawAnimation ANIM_STOOP = RawAnimation.begin().thenPlayAndHold("animation.fathom.stoop");
    private static final RawAnimation ANIM_DEATH = RawAnimation.begin().thenPlayAndHold("animation.fathom.death");

    public Fathom(EntityType<? extends Fathom> type, Level level) {
        super(type, level);
        this.f_21364_ = 150;
        this.m_21530_();
        this.m_20242_(true); // flier — no gravity
        this.bossEvent = new ServerBossEvent(m_5446_(), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_12);
        this.bossEvent.m_7003_(false); // no screen darkening
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 260.0)
                .m_22268_(Attributes.f_22284_, 0.0)        // base armour zero — the ring supplies his armour
                .m_22268_(Attributes.f_22281_, 6.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22280_, 0.8)
                .m_22268_(Attributes.f_22278_, 0.6)
                .m_22268_(Attributes.f_22277_, 56.0);
    }

    @Override
    protected void m_8099_() {
        // Each attack goal is gated by its readiness flag below.
        this.f_21345_.m_25352_(0, new FathomBeatGoal(this));
        this.f_21345_.m_25352_(1, new FathomRecallGoal(this));
        this.f_21345_.m_25352_(2, new FathomStoopGoal(this));
        this.f_21345_.m_25352_(3, new FathomThrowGoal(this));
        this.f_21345_.m_25352_(5, new FathomCircleGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 28.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STANCE, Stance.ARRIVING.ordinal());
        this.f_19804_.m_135372_(DATA_RING, FULL_RING);
    }

    // ════════════════════════════════════════════════════════════════
    //  THE RING
    // ════════════════════════════════════════════════════════════════

    /** The blades held in the ring, backed by the synced bitmask; a new
     *  Fathom starts with all twelve in place. */
    public final class Ring {
        public int mask() {
            return f_19804_.m_135370_(DATA_RING);
        }

        public boolean has(int slot) {
            return (mask() & (1 << slot)) != 0;
        }

        /** How many blades are still IN the ring. */
        public int count() {
            return Integer.bitCount(mask());
        }

        /** Takes the first occupied slot starting from the current front slot,
         *  clears it, and returns the slot. -1 when empty. */
        public int take() {
            int mask = mask();
            if (mask == 0) return -1;
            // The search starts at the slot currently facing forward, so throws come from
            // whichever blade the turning ring has brought to the front.
            int front = frontSlot(f_19797_);
            for (int i = 0; i < SLOTS; i++) {
                // floorMod wraps front+i past 11 back to 0, so all twelve slots are tried exactly
                // once.
                int slot = Math.floorMod(front + i, SLOTS);
                if ((mask & (1 << slot)) != 0) {
                    f_19804_.m_135381_(DATA_RING, mask & ~(1 << slot));
                    return slot;
                }
            }
            // Reached only if the mask has set bits outside the low twelve, for example a larger
            // value read back from saved data.
            return -1;
        }

        /** Puts a returning blade back in its slot; out-of-range slots are
         *  ignored. */
        public void restore(int slot) {
            if (slot < 0 || slot >= SLOTS) return;
            f_19804_.m_135381_(DATA_RING, f_19804_.m_135370_(DATA_RING) | (1 << slot));
        }

        public void clear() {
            f_19804_.m_135381_(DATA_RING, 0);
        }
    }

    public Ring blades() {
        return ring;
    }

    /** How many blades are out of the ring. */
    public int bladesOut() {
        return SLOTS - ring.count();
    }

    /** Slot at the front of the ring at the given tick. The ring turns
     *  backwards, one full revolution every 160 ticks. */
    public static int frontSlot(int ticks) {
        double turns = (ticks * Fall.RING_SPIN) / (2.0 * Math.PI);
        // Negating the turn count makes the front slot step backwards through the slots; the float
        // rounding picks the nearest slot. At 0.0393 rad per tick, 160 ticks is one full turn, so
        // one slot passes every ~13.3 ticks; at tick 40 the turn is 0.25, which rounds to slot 3
        // and gives front slot 9.
        return Math.floorMod(-Math.round((float) (turns * SLOTS)), SLOTS);
    }

    // ════════════════════════════════════════════════════════════════
    //  STATE
    // ════════════════════════════════════════════════════════════════

    /** Where new blades leave him from: two blocks ahead of the ring's centre,
     *  along his body facing. */
    public Vec3 ringMouth() {
        Vec3 forward = Vec3.m_82498_(0, f_20883_);
        return m_20182_().m_82520_(0, Fall.RING_HEIGHT, 0).m_82549_(forward.m_82490_(2.0));
    }

    /** Centre of the ring. */
    public Vec3 ringCentre() {
        return m_20182_().m_82520_(0, Fall.RING_HEIGHT, 0);
    }

    public Stance getStance() {
        return Stance.byId(f_19804_.m_135370_(DATA_STANCE));
    }

    public void setStance(Stance stance) {
        this.f_19804_.m_135381_(DATA_STANCE, stance.ordinal());
    }

    public boolean isArriving() {
        return this.arrivalTicks > 0;
    }

    public boolean isReady() {
        return this.arrivalTicks <= 0 && !m_21224_();
    }

    public boolean throwReady() {
        return throwCooldown <= 0 && ring.count() > 0;
    }

    public void startThrowCooldown() {
        // Fuller ring -> longer wait between throws.
        this.throwCooldown = Mth.m_14143_(Mth.m_14179_(ring.count() / (float) SLOTS, 24.0F, 44.0F));
    }

    public boolean recallReady() {
        // Needs at least four blades out, so a recall is never spent on one or two stray blades.
        return recallCooldown <= 0 && bladesOut() >= 4;
    }

    public void startRecallCooldown() {
        this.recallCooldown = 260;
    }

    public boolean beatReady() {
        return beatCooldown <= 0;
    }

    public void startBeatCooldown() {
        this.beatCooldown = 110;
    }

    public boolean stoopReady() {
        return stoopCooldown <= 0;
    }

    public void startStoopCooldown() {
        this.stoopCooldown = 170;
    }

    // ════════════════════════════════════════════════════════════════
    //  BLADE OPERATIONS
    // ════════════════════════════════════════════════════════════════

    /** Throws the next blade at a point a few paces off his target — never
     *  dead-on. */
    public void throwBlade() {
        LivingEntity target = m_5448_();
        if (!(m_9236_() instanceof ServerLevel level) || target == null) return;
        // The slot is taken only once a target and a server level are known, so no blade leaves
        // the ring without being thrown.
        int slot = ring.take();
        // An empty ring leaves nothing to throw, and the cooldown is left to the caller.
        if (slot < 0) return;

        Vec3 from = ringMouth();
        // The offset from the target is 1.1 to 2.7 blocks in a random direction, so the aim point
        // is never the target's own position.
        double spread = 1.1 + f_19796_.m_188500_() * 1.6;
        double angle = f_19796_.m_188500_() * Math.PI * 2;
        Vec3 aim = target.m_20182_().m_82520_(Math.cos(angle) * spread, 0.1, Math.sin(angle) * spread);
        // Payout runs 2, 4, ... 14 and then starts over: knot 0 gives 12/6*1 = 2, knot 6 gives 14,
        // and knot 7 gives 2 again.
        double payout = SLOTS / 6.0 * (1 + knot % KNOTS);
        // Incremented after use and saved with the entity, so the payout cycle carries on across
        // reloads.
        knot++;
        RingBlade blade = RingBlade.thrown(level, this, slot, from, aim, payout, 2.0F, 12.0F);
        // The id is kept so the blade can be recalled or tolled later; dead or missing ids are
        // pruned each tick.
        thrown.add(blade.m_20148_());
        FallFx.plume(level, from, 3);
    }

    /** Calls every thrown blade back to the ring. */
    public void recallAll() {
        if (!(m_9236_() instanceof ServerLevel level)) return;
        // Iterates over a copy because recall() may remove or change blades while the list is
        // being walked.
        for (UUID id : new ArrayList<>(thrown)) {
            Entity entity = level.m_8791_(id);
            if (entity instanceof RingBlade blade) blade.recall();
        }
        // Ids whose blade is no longer loaded as a RingBlade are dropped; blades still on their
        // way back stay listed.
        thrown.removeIf(id -> !(level.m_8791_(id) instanceof RingBlade));
        m_5496_(ModSounds.FATHOM_RECALL.get(), 2.2F, 0.9F);
    }

    /** Summons effects around each thrown blade and around the ring, scaled by
     *  progress. */
    public void tollBlades(float progress) {
        if (!(m_9236_() instanceof ServerLevel level)) return;
        for (UUID id : thrown) {
            if (level.m_8791_(id) instanceof RingBlade blade) {
                FallFx.summons(level, blade.m_20182_(), 0.5 + progress * 0.9, progress);
            }
        }
        FallFx.summons(level, m_20182_().m_82520_(0, Fall.RING_HEIGHT, 0), 2.0 + progress * 2.0, progress);
    }

    /** The BEAT: one downbeat that pushes every living thing near him outward
     *  and down. */
    public void wingBeat() {
        if (!(m_9236_() instanceof ServerLevel level)) return;
        double reach = 7.0;
        FallFx.downbeat(level, m_20182_().m_82520_(0, -0.4, 0), reach);
        m_5496_(ModSounds.FATHOM_BEAT.get(), 2.0F, 0.85F);
        for (LivingEntity victim : level.m_6443_(LivingEntity.class, m_20191_().m_82377_(reach, reach * 0.7, reach), e -> e != this && e.m_6084_() && !(e instanceof Fathom))) {
            Vec3 away = victim.m_20182_().m_82546_(m_20182_());
            Vec3 shove = new Vec3(away.f_82479_, 0, away.f_82481_);
            // A victim directly above or below has no horizontal direction; the unnormalised tiny
            // vector is kept instead of dividing by near zero.
            if (shove.m_82556_() > 0.0001) shove = shove.m_82541_().m_82490_(0.35);
            victim.m_5997_(shove.f_82479_, -1.15, shove.f_82481_);
            // Marks velocity as changed so the knockback reaches clients, players included.
            victim.f_19864_ = true;
            // Resets fall distance so the forced downward push itself does not add fall damage.
            victim.m_183634_();
        }
    }

    /** The STOOP: records the altitude the dive starts from. */
    public void markStoopApex() {
        this.stoopApex = m_20186_();
    }

    public void stoopThrough() {
        if (!(m_9236_() instanceof ServerLevel level)) return;
        // Clamped at zero, so rising since the apex counts as no drop rather than a negative one.
        double dropped = Math.max(0, stoopApex - m_20186_());
        float sharp = Fall.sharpness(dropped);
        if (sharp <= 0) return; // drop too short to hit
        // Both stoop and beat exclude other Fathoms, so two bosses never strike each other.
        for (LivingEntity victim : level.m_6443_(LivingEntity.class, m_20191_().m_82400_(2.2), e -> e != this && e.m_6084_() && !(e instanceof Fathom))) {
            victim.m_6469_(level.m_269111_().m_269333_(this), Fall.damage(3.0F, 14.0F, dropped));
            Vec3 away = victim.m_20182_().m_82546_(m_20182_());
            victim.m_5997_(away.f_82479_ * 0.2, -0.5, away.f_82481_ * 0.2);
            victim.f_19864_ = true;
            FallFx.impact(level, victim.m_20182_(), 1.6 + sharp * 1.4, sharp);
        }
    }

    // ════════════════════════════════════════════════════════════════
    //  FLIGHT
    // ════════════════════════════════════════════════════════════════

    // Free flight: move by the current motion, then damp it. The goals set
    // the motion through steer().
    @Override
    public void m_7023_(Vec3 travel) {
        this.m_6478_(MoverType.SELF, this.m_20184_());
        // Damping by 0.87 each tick means speed falls to about a quarter within ten ticks unless
        // steer() keeps pushing.
        this.m_20256_(this.m_20184_().m_82490_(0.87));
    }

    /** Nudges toward a point, clamped — the shared locomotion for goals. */
    public void steer(Vec3 target, double accel, double maxSpeed) {
        Vec3 delta = target.m_82546_(m_20182_());
        if (delta.m_82556_() > 1.0E-4) {
            this.m_20256_(m_20184_().m_82549_(delta.m_82541_().m_82490_(accel)));
        }
        Vec3 speed = m_20184_();
        // Clamps the length of the speed vector while keeping its direction.
        if (speed.m_82553_() > maxSpeed) this.m_20256_(speed.m_82541_().m_82490_(maxSpeed));
    }

    /** Turns body and head to face a point, by yaw only. */
    public void faceAt(Vec3 point) {
        double dx = point.f_82479_ - m_20185_();
        double dz = point.f_82481_ - m_20189_();
        // atan2 gives the angle from +X; subtracting 90 turns it into the game's yaw, where 0
        // faces +Z.
        float yaw = (float) (Mth.m_14136_(dz, dx) * 57.295776F) - 90.0F;
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
    }

    // ════════════════════════════════════════════════════════════════
    //  TICK
    // ════════════════════════════════════════════════════════════════

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Progress is health over max health, so the bar reads 1.0 at full health and 0.0 at
        // death.
        bossEvent.m_142711_(m_21223_() / m_21233_());
        // Armour follows the blades in the ring, written every tick.
        AttributeInstance armour = m_21051_(Attributes.f_22284_);
        // The base value is overwritten every tick, so the only armour source is ring count * 1.6:
        // 19.2 with all 12 blades, 0 with none.
        if (armour != null) armour.m_22100_(ARMOUR_PER_BLADE * ring.count());
        // Cooldowns and blade pruning are frozen while he arrives; the tick returns early.
        if (arrivalTicks > 0) {
            tickArrival();
            return;
        }
        if (throwCooldown > 0) throwCooldown--;
        if (recallCooldown > 0) recallCooldown--;
        if (beatCooldown > 0) beatCooldown--;
        if (stoopCooldown > 0) stoopCooldown--;

        // Drops ids that are gone, are not RingBlades or are dead, so bladesOut() and tolling only
        // see live blades.
        thrown.removeIf(id -> {
            Level current = m_9236_();
            if (!(current instanceof ServerLevel serverLevel)) return true;
            Entity entity = serverLevel.m_8791_(id);
            return !(entity instanceof RingBlade blade) || !blade.m_6084_();
        });

        // A plume every sixth tick, about three per second.
        if (m_9236_() instanceof ServerLevel level && f_19797_ % 6 == 0) {
            FallFx.plume(level, m_20182_().m_82520_(0, 1.4, 0), 2);
        }
    }

    private void tickArrival() {
        if (arrivalFrom == 0 && stationY == 0) {
            stationY = m_20186_();
            arrivalFrom = stationY;
        }
        arrivalTicks--;
        setStance(Stance.ARRIVING);
        // Motion is zeroed so the position set below drives the arrival alone, without drift from
        // travel.
        m_20256_(Vec3.f_82478_);
        // Eased descent from arrivalFrom down to the station, with a particle
        // column below him.
        float t = 1.0F - arrivalTicks / (float) ARRIVAL_TICKS;
        double eased = t * t * (3.0 - 2.0 * t);
        m_6034_(m_20185_(), Mth.m_14139_(eased, arrivalFrom, stationY), m_20189_());
        if (m_9236_() instanceof ServerLevel level) {
            FallFx.column(level, new Vec3(m_20185_(), stationY - 10, m_20189_()), ARRIVAL_HEIGHT, 1.4);
            FallFx.plume(level, m_20182_().m_82520_(0, 1.2, 0), 4);
        }
        // Checked after the decrement, so the IDLE stance and arrival sound fire exactly once, on
        // the last arrival tick.
        if (arrivalTicks == 0) {
            setStance(Stance.IDLE);
            m_5496_(ModSounds.FATHOM_ARRIVE.get(), 2.4F, 1.0F);
        }
    }

    /** Station height from health: 13 at full health, down to 9 at none. */
    public double stationHeight() {
        // Health fraction 0.5 gives a station 11 blocks up.
        return Mth.m_14139_(m_21223_() / m_21233_(), Fall.HOVER_LOW, Fall.HOVER_HIGH);
    }

    public double stationY() {
        return stationY;
    }

    public void setStationY(double y) {
        this.stationY = y;
    }

    // ════════════════════════════════════════════════════════════════
    //  DAMAGE AND EFFECTS
    // ════════════════════════════════════════════════════════════════

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only damage in the bypasses-invulnerability tag lands while he is arriving, so the
        // descent cannot be interrupted by ordinary hits.
        if (isArriving() && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        return effect.m_19544_() != MobEffects.f_19620_ && effect.m_19544_() != MobEffects.f_19614_ && super.m_7301_(effect);
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        this.setStance(Stance.ARRIVING);
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    /** Starts the arrival: places him above the station, targets the summoner
     *  and plays the summon sound. */
    public void arriveAt(ServerLevel level, Vec3 sky, @Nullable Player summoner) {
        this.stationY = sky.f_82480_;
        this.arrivalFrom = sky.f_82480_ + ARRIVAL_HEIGHT;
        // With a summoner he faces the summoner's yaw plus 180, turned toward them; without one he
        // faces yaw 0.
        this.m_7678_(sky.f_82479_, arrivalFrom, sky.f_82481_, summoner == null ? 0 : summoner.m_146908_() + 180F, 0);
        this.arrivalTicks = ARRIVAL_TICKS;
        setStance(Stance.ARRIVING);
        if (summoner != null) this.m_6710_(summoner);
        level.m_6263_(null, sky.f_82479_, sky.f_82480_, sky.f_82481_, ModSounds.FATHOM_SUMMON.get(), SoundSource.HOSTILE, 3.0F, 1.0F);
    }

    @Override
    protected void m_6153_() {
        // The first death tick lays the ring and turns gravity back on so the body sinks; this
        // runs once because deathTime is then incremented.
        if (this.f_20919_ == 0) {
            setStance(Stance.DYING);
            this.m_20242_(false);
            layTheRing();
        }
        this.f_20919_++;
        // A small downward pull with 0.94 damping, so the fall stays slow.
        this.m_20256_(this.m_20184_().m_82520_(0, -0.018, 0).m_82490_(0.94));
        if (m_9236_() instanceof ServerLevel level) {
            float t = f_20919_ / (float) DEATH_TICKS;
            // Plume size shrinks from 5 toward 0 as t nears 1; ceil keeps it at 1 or more until
            // the last tick.
            if (f_20919_ % 3 == 0) FallFx.plume(level, m_20182_().m_82520_(0, 1.2, 0), Mth.m_14167_(5 * (1 - t)));
            if (f_20919_ % 8 == 0) FallFx.summons(level, m_20182_().m_82520_(0, Fall.RING_HEIGHT, 0), 2.0 * (1 - t), 1 - t);
        }
        // Removal happens on the server only, after 100 ticks, with the vanilla death event byte
        // sent to clients first.
        if (f_20919_ >= DEATH_TICKS && !m_9236_().m_5776_()) {
            if (m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123747_, m_20185_(), m_20186_() + 1.5, m_20189_(), 1, 0, 0, 0, 0);
            }
            m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    /** Lays every blade still in the ring on the ground in a circle around
     *  him, empties the ring and stops tracking thrown blades. */
    private void layTheRing() {
        if (!(m_9236_() instanceof ServerLevel level)) return;
        // The count is read before clear(), since clearing would make it zero.
        int left = ring.count();
        ring.clear();
        double ground = Fall.groundBelow(level, m_20182_(), 24);
        for (int i = 0; i < left; i++) {
            // Blades are spaced evenly round the circle; max(1, left) guards the division when the
            // ring is empty.
            double a = Math.PI * 2 * i / Math.max(1, left);
            double r = 3.0 + f_19796_.m_188500_();
            Vec3 at = new Vec3(m_20185_() + Math.cos(a) * r, ground + 1.15, m_20189_() + Math.sin(a) * r);
            RingBlade.grave(level, at, (float) Math.toDegrees(a));
        }
        // Thrown blades are no longer tracked once he is dying, so recall and toll reach none of
        // them.
        thrown.clear();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        super.m_142687_(reason);
        // Removing him also clears the boss bar for every player watching it.
        bossEvent.m_7706_();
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
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        bossEvent.m_6456_(m_5446_());
    }

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.FATHOM_IDLE.get();
    }

    @Override
    public int m_8100_() {
        return 180;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.FATHOM_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.FATHOM_DEATH.get();
    }

    @Override
    public float m_6100_() {
        return 1.1F + (this.f_19796_.m_188501_() - 0.5F) * 0.08F;
    }

    @Override
    protected float m_6121_() {
        return 1.4F;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Arrival", arrivalTicks);
        tag.m_128347_("ArrivalFrom", arrivalFrom);
        tag.m_128347_("StationY", stationY);
        tag.m_128405_("Ring", f_19804_.m_135370_(DATA_RING));
        tag.m_128405_("Knot", knot);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        arrivalTicks = tag.m_128451_("Arrival");
        arrivalFrom = tag.m_128459_("ArrivalFrom");
        stationY = tag.m_128459_("StationY");
        // Saves without a Ring entry start with a full ring; a missing Arrival reads as 0, so he
        // is treated as already arrived.
        f_19804_.m_135381_(DATA_RING, tag.m_128441_("Ring") ? tag.m_128451_("Ring") : FULL_RING);
        knot = tag.m_128451_("Knot");
        if (this.m_8077_()) this.bossEvent.m_6456_(this.m_5446_());
    }

    // ════════════════════════════════════════════════════════════════
    //  ANIMATION
    // ════════════════════════════════════════════════════════════════

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 4, this::playStance));
    }

    private PlayState playStance(AnimationState<Fathom> state) {
        return switch (getStance()) {
            case ARRIVING -> state.setAndContinue(ANIM_ARRIVE);
            case THROWING -> state.setAndContinue(ANIM_THROW);
            case RECALLING -> state.setAndContinue(ANIM_RECALL);
            case BEATING -> state.setAndContinue(ANIM_BEAT);
            case STOOPING -> state.setAndContinue(ANIM_STOOP);
            case DYING -> state.setAndContinue(ANIM_DEATH);
            // The glide loop plays when horizontal speed squared is above 0.004, about 0.063
            // blocks per tick.
            default -> state.setAndContinue(m_20184_().m_165925_() > 0.004 ? ANIM_GLIDE : ANIM_IDLE);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    /** True when there are at least 12 blocks of air below the given
     *  position. */
    public static boolean canArriveAt(Level level, BlockPos sky) {
        // Twelve is less than ARRIVAL_HEIGHT, so the start of the descent may still be above solid
        // blocks.
        return Fall.airBelow(level, sky, 12) >= 12;
    }
}
