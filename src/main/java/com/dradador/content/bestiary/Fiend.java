/*
 * One mob class plays every beast species, taking stats, movement mode and traits from the Beast
 * row passed to its constructor. Each lifecycle hook (goal setup, server tick, block change
 * underfoot, click, incoming damage, landed hit, death) loops over the beast's traits and calls
 * the matching Behaviour method, passing the fiend itself. Behaviours keep per-mob state through
 * the Beastie accessors: vigour, stance and flag bits live in synced entity data, while four
 * scratch ints and a scratch position are plain server fields. Vigour, flags, scratch and scratch
 * position are saved; stance is not. The client picks its GeckoLib loop from the synced stance.
 */
package com.dradador.content.bestiary;

import com.dradador.registry.ModBeasts;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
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
 * The body shared by every beast species. Its {@link Beast} row sets the stats, the way it
 * moves and the traits that add goals and react to ticks, clicks, hits and death.
 */
public class Fiend extends Monster implements GeoEntity, Beastie {

    /**
     * Vigour is stored as a plain int, but setVigour is the only writer that also rescales health
     * and damage, so set it through that method.
     */
    private static final EntityDataAccessor<Integer> DATA_VIGOUR = SynchedEntityData.m_135353_(Fiend.class, EntityDataSerializers.f_135028_);
    /**
     * Holds a Stance ordinal; Stance.byId clamps it, so a stray id reads back as IDLE or REST
     * instead of failing.
     */
    private static final EntityDataAccessor<Integer> DATA_STANCE = SynchedEntityData.m_135353_(Fiend.class, EntityDataSerializers.f_135028_);
    /**
     * Eight trait-owned bits in one byte; flag and setFlag address bit i, so only indices 0 to 7
     * fit.
     */
    private static final EntityDataAccessor<Byte> DATA_FLAGS = SynchedEntityData.m_135353_(Fiend.class, EntityDataSerializers.f_135027_);

    /** How long a striking fiend keeps its strike-pose, in ticks. */
    private static final int ACT_TICKS = 16;

    private final Beast beast;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Four server-only int slots for trait bookkeeping; an index outside 0..3 throws.
     */
    private final int[] scratch = new int[4];
    private @Nullable BlockPos scratchPos;

    /** Cache keyed by ordinal - {@link Stance#animation()} allocates, and animate() runs every frame. */
    private final RawAnimation[] anims = new RawAnimation[Stance.values().length];
    /**
     * Countdown for the strike pose; only setStance arms it and only the server tick decrements
     * it.
     */
    private int actTicks;
    /**
     * Last block under the fiend; starts null so the first server tick always fires stepped, and
     * it is not saved, so a reload fires it again.
     */
    private @Nullable BlockPos lastFloor;

    public Fiend(EntityType<? extends Fiend> type, Level level, Beast beast) {
        super(type, level);
        this.beast = beast;
        if (beast.move() == Beast.Move.FLY) {
            // Replaces the default move control right after super returns, so flyers steer in
            // three dimensions.
            f_21342_ = new FlyingMoveControl(this, 12, true);
            m_21441_(BlockPathTypes.DANGER_FIRE, -1.0F);
        }
        // Integer division: a health of 40 gives 3 + 5 = 8.
        f_21364_ = 3 + beast.health() / 8;
    }

    public static AttributeSupplier.Builder createAttributes(Beast b) {
        // These row values are the baseline that setVigour rescales; at vigour 5 the factor is
        // exactly 1.0.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, b.health())
                .m_22268_(Attributes.f_22279_, b.speed())
                .m_22268_(Attributes.f_22281_, b.damage())
                .m_22268_(Attributes.f_22277_, 24.0)
                .m_22268_(Attributes.f_22284_, 1.0)
                // flying speed scales with ground speed
                .m_22268_(Attributes.f_22280_, b.speed() * 2.0);
    }

    // ─── Beastie ────────────────────────────────────────────────────────────

    @Override public Beast beast() { return beast; }
    @Override public Mob mob() { return this; }

    @Override public int vigour() { return f_19804_.m_135370_(DATA_VIGOUR); }

    @Override public void setVigour(int vigour) {
        // Held to 1..10, so a saved or rolled value outside that range cannot push the factor past
        // 1.4 or under 0.68.
        vigour = Mth.m_14045_(vigour, 1, 10);
        f_19804_.m_135381_(DATA_VIGOUR, vigour);
        // Factor 0.6 + 0.08 × vigour: a row health of 40 at vigour 3 gives 40 × 0.84 = 33.6, at
        // vigour 10 gives 56.
        m_21051_(Attributes.f_22276_).m_22100_(beast.health() * (0.6 + 0.08 * vigour));
        m_21051_(Attributes.f_22281_).m_22100_(beast.damage() * (0.6 + 0.08 * vigour));
        // Lowering vigour can drop max health under current health, so current health is cut to
        // the new max; raising vigour never heals.
        if (m_21223_() > m_21233_()) m_21153_(m_21233_());
    }

    @Override public int scratch(int i) { return scratch[i]; }
    @Override public void setScratch(int i, int v) { scratch[i] = v; }
    @Override public @Nullable BlockPos scratchPos() { return scratchPos; }
    @Override public void setScratchPos(@Nullable BlockPos pos) { scratchPos = pos == null ? null : pos.m_7949_(); }
    @Override public boolean flag(int i) { return (f_19804_.m_135370_(DATA_FLAGS) & (1 << i)) != 0; }

    @Override public void setFlag(int i, boolean on) {
        byte f = f_19804_.m_135370_(DATA_FLAGS);
        // Example: flags 0b0101, setFlag(1, true) gives 0b0111; setFlag(0, false) gives 0b0100.
        byte next = (byte) (on ? f | (1 << i) : f & ~(1 << i));
        // Writes only on change, so repeated calls with the same value leave the synced byte
        // untouched.
        if (next != f) f_19804_.m_135381_(DATA_FLAGS, next);
    }

    @Override public Stance stance() { return Stance.byId(f_19804_.m_135370_(DATA_STANCE)); }

    @Override public void setStance(Stance s) {
        f_19804_.m_135381_(DATA_STANCE, s.ordinal());
        // Any non-ACT stance clears the countdown, so a trait that switches away early cannot be
        // snapped back to IDLE later.
        actTicks = s == Stance.ACT ? ACT_TICKS : 0;
    }

    public boolean resting() { return stance() == Stance.REST; }

    // ─── synced data & save ─────────────────────────────────────────────────

    @Override
    protected void m_8097_() {
        // Synced keys must be defined here, during entity construction, before any getter reads
        // them.
        super.m_8097_();
        // Default vigour 3 is only the data value; attributes keep the row baseline until
        // setVigour runs, as on spawn or load.
        f_19804_.m_135372_(DATA_VIGOUR, 3);
        f_19804_.m_135372_(DATA_STANCE, Stance.IDLE.ordinal());
        f_19804_.m_135372_(DATA_FLAGS, (byte) 0);
    }

    // ─── AI ────────────────────────────────────────────────────────────────

    @Override
    protected void m_8099_() {
        // This override is reached from the superclass constructor before the beast field is
        // assigned, so the row is looked up by entity type; an unknown type gets no goals.
        Beast b = ModBeasts.of(this.m_6095_());
        if (b == null) return;

        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));

        // Fiends with motion sight or stone sleep get no default player targeting.
        if (!b.has(Trait.MOTION_SIGHT) && !b.has(Trait.SLEEPS_AS_STONE))
            f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));

        // each trait adds its own goals
        for (var trait : b.traits())
            trait.behaviour().goals(this, f_21345_, f_21346_);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // Like goal setup, this runs from the superclass constructor, so it cannot use the beast
        // field either.
        Beast b = ModBeasts.of(this.m_6095_());
        if (b != null && b.move() == Beast.Move.FLY) {
            FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
            nav.m_26440_(false);
            nav.m_7008_(true);
            return nav;
        }
        return super.m_6037_(level);
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Non-walkers short-circuit to false and never reach the superclass fall handling.
        return beast.move() == Beast.Move.WALK && super.m_142535_(distance, multiplier, source);
    }

    @Override
    public void m_7023_(Vec3 input) {
        if (beast.move() == Beast.Move.FLY && m_21515_() && !m_20096_()) {
            // Airborne flyers apply input to their own velocity, move, then keep 91% each tick:
            // 0.5 becomes 0.455, then about 0.414.
            m_19920_(m_6113_(), input);
            m_6478_(MoverType.SELF, m_20184_());
            m_20256_(m_20184_().m_82490_(0.91));
        } else {
            super.m_7023_(input);
        }
    }

    /** Wild spawns roll their vigour and start at full health. */
    @Override
    public @Nullable SpawnGroupData m_6518_(ServerLevelAccessor level,
            DifficultyInstance difficulty, MobSpawnType reason,
            @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        var spawned = super.m_6518_(level, difficulty, reason, data, tag);
        // setVigour only caps health downward, so health is then raised to the new maximum
        // explicitly.
        setVigour(Critter.rollWildVigour(f_19796_));
        m_21153_(m_21233_());
        return spawned;
    }

    @Override public int m_8132_() { return 22; }

    // ─── tick ──────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below is server logic; clients just read the synced stance.
        if (m_9236_().m_5776_()) return;

        // Drops out of ACT after 16 server ticks, unless something already changed the stance.
        if (actTicks > 0 && --actTicks == 0 && stance() == Stance.ACT)
            f_19804_.m_135381_(DATA_STANCE, Stance.IDLE.ordinal());

        // Stance follows motion unless an ability is holding another.
        if (stance() == Stance.IDLE || stance() == Stance.WALK)
            f_19804_.m_135381_(DATA_STANCE, (f_267362_.m_267731_() > 0.02F ? Stance.WALK : Stance.IDLE).ordinal());

        for (var trait : beast.traits()) trait.behaviour().tick(this);

        BlockPos floor = m_20183_().m_7495_();
        // stepped fires once per new floor block, not every tick spent standing on it.
        if (!floor.equals(lastFloor)) {
            lastFloor = floor;
            for (var trait : beast.traits()) trait.behaviour().stepped(this, floor);
        }
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // a trait that takes the click ends it
        for (var trait : beast.traits()) {
            // Traits are asked in traits() order; the first non-PASS answer is returned and later
            // traits and the superclass never see the click.
            InteractionResult result = trait.behaviour().interact(this, player, hand);
            if (result != InteractionResult.PASS) return result;
        }
        return super.m_6071_(player, hand);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        for (var trait : beast.traits())
            if (trait.behaviour().hurt(this, source, amount)) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        if (hit) {
            // Only a successful hit arms the 16-tick strike pose; landed runs afterwards and only
            // for living targets.
            setStance(Stance.ACT);
            if (target instanceof LivingEntity living)
                for (var trait : beast.traits()) trait.behaviour().landed(this, living);
        }
        return hit;
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Death hooks run on the server before the superclass death handling.
        if (!m_9236_().m_5776_())
            for (var trait : beast.traits()) trait.behaviour().died(this, source);
        super.m_6667_(source);
    }

    // ─── save ──────────────────────────────────────────────────────────────

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Vigour", vigour());
        // A copy is written so the tag does not share the live array.
        tag.m_128385_("Scratch", scratch.clone());
        tag.m_128344_("Flags", f_19804_.m_135370_(DATA_FLAGS));
        if (scratchPos != null) tag.m_128356_("ScratchPos", scratchPos.m_121878_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Skipped when absent, leaving the default vigour 3 and unscaled attributes.
        if (tag.m_128441_("Vigour")) setVigour(tag.m_128451_("Vigour"));
        f_19804_.m_135381_(DATA_FLAGS, tag.m_128445_("Flags"));
        int[] s = tag.m_128465_("Scratch");
        // Copies only as many slots as both arrays hold; a shorter saved array leaves the
        // remaining slots unchanged.
        System.arraycopy(s, 0, scratch, 0, Math.min(s.length, scratch.length));
        scratchPos = tag.m_128441_("ScratchPos") ? BlockPos.m_122022_(tag.m_128454_("ScratchPos")) : null;
    }

    // ─── sounds ────────────────────────────────────────────────────────────

    @Override protected @Nullable SoundEvent m_7515_() { return ModBeasts.ambient(beast).get(); }
    @Override protected SoundEvent m_7975_(DamageSource source) { return ModBeasts.hurt(beast).get(); }
    @Override protected SoundEvent m_5592_() { return ModBeasts.death(beast).get(); }
    @Override protected float m_6121_() { return 0.6F; }

    // ─── GeckoLib ──────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named main, blending over 4 ticks between loops, driven by animate each
        // frame.
        controllers.add(new AnimationController<>(this, "main", 4, this::animate));
    }

    private PlayState animate(AnimationState<Fiend> state) {
        Stance s = stance();
        RawAnimation anim = anims[s.ordinal()];
        if (anim == null) {
            // Built once per stance, for example REST plays animation.<beast id>.rest on loop.
            anim = RawAnimation.begin().thenLoop("animation." + beast.id() + "." + s.animation());
            anims[s.ordinal()] = anim;
        }
        state.setAndContinue(anim);
        return PlayState.CONTINUE;
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
