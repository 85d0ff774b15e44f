/*
 * A small hostile rat whose behaviour branches on a synced kind, with synced laden, biting and
 * emerging flags read by both the tick logic and the animation controller. A landed bite by an
 * unladen shed rat loads it with a murrain-scaled amount and drops its target. Each call of
 * m_8107_ counts down the emerging and bite timers and, on the server only, emits trail and seep
 * particles, hurts the rat when m_20070_ holds, and ages made called rats until they rot. Incoming
 * damage is filtered while emerging, and a carrier with a resolvable owner removes itself and
 * passes its position to that king. Kind, laden state, carried amount, age, made flag and owner
 * are saved and restored through the tag, and the GeckoLib controller picks one clip per frame by
 * a fixed priority.
 */
package com.dradador.content.entity;

import com.dradador.content.entity.ai.PlagueRatRejoinGoal;
import com.dradador.content.rat.RatFx;
import com.dradador.content.rat.RatHide;
import com.dradador.registry.ModEffects;
import com.dradador.registry.ModSounds;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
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
 * A small plague rat. Its {@link Kind} decides how it behaves: shed rats fill up with murrain on a
 * bite, decoys leave a trail, carriers hand over to their Rat King when hurt.
 */
public class PlagueRat extends Monster implements GeoEntity {

    public enum Kind {
        CALLED,  // made, called rats rot after a while and ignore ratkin
        SHED,    // becomes laden on its first landed bite
        DECOY,   // leaves a trail behind it
        CARRIER; // when hurt with a living owner it vanishes and the king is found at its spot

        /**
         * Cached once so byId indexes a shared array instead of building a new one on every
         * lookup.
         */
        private static final Kind[] VALUES = values();

        public static Kind byId(int id) {
            // Out-of-range ids are pinned to the ends rather than throwing: with four kinds, id 9
            // gives CARRIER (index 3) and id -1 gives CALLED (index 0).
            return VALUES[Mth.m_14045_(id, 0, VALUES.length - 1)];
        }
    }

    /**
     * Holds the kind's ordinal rather than the enum, so every read goes back through Kind.byId.
     */
    private static final EntityDataAccessor<Integer> DATA_KIND = SynchedEntityData.m_135353_(PlagueRat.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_LADEN = SynchedEntityData.m_135353_(PlagueRat.class, EntityDataSerializers.f_135035_);
    /**
     * Drives only the bite animation; m_7327_ sets it and the biteTicks countdown clears it.
     */
    private static final EntityDataAccessor<Boolean> DATA_BITING = SynchedEntityData.m_135353_(PlagueRat.class, EntityDataSerializers.f_135035_);
    /** Ticks left of the emerging burst - most damage is ignored meanwhile. */
    private static final EntityDataAccessor<Integer> DATA_EMERGING = SynchedEntityData.m_135353_(PlagueRat.class, EntityDataSerializers.f_135028_);

    /** Ticks a made, called rat lives before it rots. */
    private static final int MADE_LIFE = 1400;

    /**
     * Set by setOwner and restored from the tag; owner() turns it back into a live king on demand.
     */
    @Nullable private UUID ownerId;
    /**
     * Written only by the laden bite and by loading; stays 0 until then.
     */
    private float carrying;
    /**
     * Once true it is never cleared here, and it stops far-away despawning.
     */
    private boolean made;
    /**
     * Grows by one per server-side m_8107_ call for every kind, but only made called rats act on
     * it.
     */
    private int lifeTicks;
    /**
     * Counts down from 10 per m_8107_ call; it is not saved, so a reload mid-bite leaves it at 0.
     */
    private int biteTicks;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("animation.plague_rat.idle");
    private static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("animation.plague_rat.walk");
    private static final RawAnimation ANIM_BITE = RawAnimation.begin().thenPlay("animation.plague_rat.bite");
    private static final RawAnimation ANIM_BURST = RawAnimation.begin().thenPlay("animation.plague_rat.burst");
    private static final RawAnimation ANIM_DIE = RawAnimation.begin().thenPlayAndHold("animation.plague_rat.die");

    public PlagueRat(EntityType<? extends PlagueRat> type, Level level) {
        super(type, level);
        f_21364_ = 2;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 6.0D)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22279_, 0.36D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22278_, 0.0D);
    }

    @Override
    protected void m_8099_() {
        // Floating comes first and the rejoin goal at 1 ranks ahead of melee at 3, so it can
        // preempt attacking; strolling and looking fill in at 6 to 8.
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new PlagueRatRejoinGoal(this));
        f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.3D, true));
        f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // This second selector only picks targets: retaliation first, then the nearest player.
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        // The parent entries must be defined first; a fresh rat starts as an unladen, not-biting,
        // not-emerging CALLED rat.
        super.m_8097_();
        f_19804_.m_135372_(DATA_KIND, Kind.CALLED.ordinal());
        f_19804_.m_135372_(DATA_LADEN, false);
        f_19804_.m_135372_(DATA_BITING, false);
        f_19804_.m_135372_(DATA_EMERGING, 0);
    }

    // --- identity -------------------------------------------------------------------------------

    public Kind getKind() {
        // Goes through byId, so a bad stored ordinal still yields a valid kind.
        return Kind.byId(f_19804_.m_135370_(DATA_KIND));
    }

    public void setKind(Kind kind) {
        f_19804_.m_135381_(DATA_KIND, kind.ordinal());
    }

    public boolean isLaden() {
        return f_19804_.m_135370_(DATA_LADEN);
    }

    /** True for decoys, which leave a trail behind them. */
    public boolean trails() {
        return getKind() == Kind.DECOY;
    }

    /** True for decoys and carriers. */
    public boolean isDecoyOrCarrier() {
        Kind kind = getKind();
        return kind == Kind.DECOY || kind == Kind.CARRIER;
    }

    /** True only for a laden shed rat. */
    public boolean canRejoin() {
        return getKind() == Kind.SHED && isLaden();
    }

    /** How much murrain this rat took in with its laden bite. */
    public float carrying() {
        return carrying;
    }

    public void setOwner(RatKing king) {
        // Only the UUID is kept, so the king does not have to stay loaded for the link to survive.
        this.ownerId = king.m_20148_();
    }

    @Nullable
    public RatKing owner() {
        // Yields null when no owner is set, when not on a server level, or when the entity under
        // that UUID is missing or is not a RatKing.
        return ownerId != null && m_9236_() instanceof ServerLevel level
                && level.m_8791_(ownerId) instanceof RatKing king ? king : null;
    }

    /** Marks this rat as made; made called rats rot after a while and never despawn. */
    public void setMade() {
        this.made = true;
    }

    /** Starts the emerging burst - most damage is ignored for its duration. */
    public void emerge() {
        // Sixteen counts, lowered once per m_8107_ call, so isEmerging stays true for 16 calls and
        // is false from the 17th on.
        f_19804_.m_135381_(DATA_EMERGING, 16);
    }

    public boolean isEmerging() {
        return f_19804_.m_135370_(DATA_EMERGING) > 0;
    }

    // --- the thing itself -----------------------------------------------------------------------

    @Override
    public boolean m_7327_(Entity target) {
        // Set before the attack resolves, so the bite clip plays even when the swing misses.
        biteTicks = 10;
        f_19804_.m_135381_(DATA_BITING, true);
        boolean hit = super.m_7327_(target);
        // The laden flag makes this a one-time event: later hits by the same shed rat skip the
        // block.
        if (hit && getKind() == Kind.SHED && !isLaden()) {
            // A shed rat's first landed bite fills it up; more if the victim already has murrain.
            float heaviness = 12F;
            if (target instanceof LivingEntity living) {
                MobEffectInstance murrain = living.m_21124_(ModEffects.MURRAIN.get());
                if (murrain != null) {
                    // Each level adds 3.6 (1.5 x 24 x 0.1): with an m_19564_ value of 0 the total
                    // is 12 + 3.6 = 15.6, with 1 it is 19.2.
                    heaviness += 1.5F * (murrain.m_19564_() + 1) * 24.0F * 0.1F;
                }
            }
            carrying = heaviness;
            f_19804_.m_135381_(DATA_LADEN, true);
            // After this the rat is laden, so canRejoin turns true for it.
            m_6710_(null); // drops its target
            if (m_9236_() instanceof ServerLevel level) {
                RatFx.seep(level, m_20182_().m_82520_(0, 0.3, 0), 0.3, 6);
            }
            m_5496_(ModSounds.RAT_LADEN.get(), 0.8F, 1.4F);
        }
        return hit;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        int emerging = f_19804_.m_135370_(DATA_EMERGING);
        // Lowered on both sides, so clients see the burst end without waiting on the next sync.
        if (emerging > 0) {
            f_19804_.m_135381_(DATA_EMERGING, emerging - 1);
        }
        // The pre-decrement lets the flag clear exactly on the tenth call after a bite, and never
        // while biteTicks is already 0.
        if (biteTicks > 0 && --biteTicks == 0) {
            f_19804_.m_135381_(DATA_BITING, false);
        }
        // Everything below runs only on the server, so lifeTicks and the particles are
        // server-side.
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        lifeTicks++;
        // Trail on even f_19797_ values, seep on every fourth, halving and quartering the particle
        // rate.
        if (trails() && f_19797_ % 2 == 0) {
            RatFx.trail(level, m_20182_());
        }
        if (isLaden() && f_19797_ % 4 == 0) {
            RatFx.seep(level, m_20182_().m_82520_(0, 0.25, 0), 0.25, 2);
        }
        if (m_20070_() && f_19797_ % 20 == 0) {
            // Getting wet hurts it once a second.
            m_6469_(level.m_269111_().m_269063_(), 1F);
        }
        // Strictly greater, so with MADE_LIFE at 1400 the rot comes on the 1401st counted call;
        // the age is saved, so reloads do not restart it.
        if (made && getKind() == Kind.CALLED && lifeTicks > MADE_LIFE) {
            rot();
        }
    }

    /** Ignores most damage while emerging; a carrier with a living owner vanishes and hands over to the king. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Runs before the carrier check, so an emerging carrier also shrugs off hits unless the
        // source carries the f_268738_ tag.
        if (isEmerging() && !source.m_269533_(DamageTypeTags.f_268738_)) {
            return false; // still emerging
        }
        if (getKind() == Kind.CARRIER && !m_9236_().m_5776_()) {
            RatKing king = owner();
            if (king != null) {
                // The position is read before removal so the king is handed the spot where the rat
                // stood.
                Vec3 at = m_20182_();
                m_146870_();
                king.found(at);
                return true;
            }
        }
        // Carriers without a resolvable owner, and every other kind, take damage normally.
        return super.m_6469_(source, amount);
    }

    /** Scatters particles and removes the rat. */
    public void rot() {
        if (m_9236_() instanceof ServerLevel level) {
            RatFx.scatter(level, m_20182_(), 8);
        }
        // Removal happens on either side; only the scatter particles need a server level.
        m_146870_();
    }

    /** Seeps particles and removes the rat. */
    public void absorb() {
        if (m_9236_() instanceof ServerLevel level) {
            RatFx.seep(level, m_20182_().m_82520_(0, 0.3, 0), 0.4, 10);
        }
        // Same removal as rot, differing only in a seep burst instead of a scatter.
        m_146870_();
    }

    // --- targeting / despawn --------------------------------------------------------------------

    /** Called rats ignore ratkin candidates. */
    public static boolean ignores(PlagueRat rat, LivingEntity candidate) {
        // Only called rats skip ratkin; other kinds may still target them.
        return rat.getKind() == Kind.CALLED && RatHide.ratkin(candidate);
    }

    /** Only called rats that are not made despawn when far away. */
    @Override
    public boolean m_6785_(double distance) {
        // The distance is ignored: any unmade called rat may despawn, and every other kind never
        // does by this check.
        return !made && getKind() == Kind.CALLED;
    }

    // --- spawning and feel ----------------------------------------------------------------------

    public static boolean checkSpawnRules(EntityType<PlagueRat> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Adds a ceiling to the usual monster rule: the position's m_123342_ coordinate must be
        // below 48.
        return Monster.m_219013_(type, level, reason, pos, random) && pos.m_123342_() < 48;
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    @Override
    protected SoundEvent m_7515_() { return ModSounds.RAT_IDLE.get(); }
    @Override
    public int m_8100_() { return 100; }
    @Override
    protected SoundEvent m_7975_(DamageSource source) { return ModSounds.RAT_HURT.get(); }
    @Override
    protected SoundEvent m_5592_() { return ModSounds.RAT_DIE.get(); }
    @Override
    public float m_6100_() { return 1.4F + (f_19796_.m_188501_() - 0.5F) * 0.3F; }
    @Override
    protected float m_6121_() { return 0.5F; }
    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Very quiet and high pitched steps.
        m_5496_(ModSounds.RAT_STEP.get(), 0.12F, 1.6F);
    }

    // --- persistence ----------------------------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Stored as an ordinal, so reordering the enum would change the meaning of saved rats.
        tag.m_128405_("Kind", getKind().ordinal());
        tag.m_128379_("Laden", isLaden());
        tag.m_128350_("Carrying", carrying);
        tag.m_128405_("Life", lifeTicks);
        tag.m_128379_("Made", made);
        if (ownerId != null) {
            tag.m_128362_("Owner", ownerId);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The raw stored int goes straight into the synced entry; getKind clamps it when read.
        f_19804_.m_135381_(DATA_KIND, tag.m_128451_("Kind"));
        f_19804_.m_135381_(DATA_LADEN, tag.m_128471_("Laden"));
        carrying = tag.m_128457_("Carrying");
        lifeTicks = tag.m_128451_("Life");
        made = tag.m_128471_("Made");
        // A tag without an owner leaves ownerId as it already was.
        if (tag.m_128403_("Owner")) {
            ownerId = tag.m_128342_("Owner");
        }
    }

    // --- animation ------------------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named "main" with a 2-tick transition, picking its clip each frame
        // through play.
        controllers.add(new AnimationController<>(this, "main", 2, this::play));
    }

    private PlayState play(AnimationState<PlagueRat> state) {
        // Checked in priority order: death, then burst, then bite, then walk or idle by movement,
        // so a dying rat never shows the bite clip.
        if (m_21224_()) {
            return state.setAndContinue(ANIM_DIE);
        }
        if (isEmerging()) {
            return state.setAndContinue(ANIM_BURST);
        }
        if (f_19804_.m_135370_(DATA_BITING)) {
            return state.setAndContinue(ANIM_BITE);
        }
        return state.setAndContinue(state.isMoving() ? ANIM_WALK : ANIM_IDLE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
