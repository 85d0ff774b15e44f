package com.dradador.content.entity;

import com.dradador.content.count.Count;
import com.dradador.content.count.CountFx;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModSounds;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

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
 * The Tallying Chain — a counting line between the Shortfall's mouth and the victim's head.
 *
 * <p>The chain is made of a number of beads and arrives already counted to half. On its own clock
 * the boss reels one bead up the line; every blow a player lands on the line knocks a bead back.
 *
 * <p>Three outcomes. The line can <b>snap</b> when something blocks it or the ends drift too far
 * apart ({@code Shortfall.readingSnapped}). The count can <b>reach the end</b>, or the line's life
 * can run out, and the reading lands on the victim ({@code Shortfall.readingLanded}). Or the count
 * can be beaten down to zero, and the reading breaks on the boss instead
 * ({@code Shortfall.readingBroken}), recoiling and staggering him.
 *
 * <p>{@link CountFx#cord} draws the beads along the line as particles.
 */
public class TallyChain extends Entity implements GeoEntity {

    /** Ticks before the count resolves in the boss's favour. */
    public static final int LIFE = 320;
    /** Ticks the line ignores further blows after each one lands — the beads cannot be spammed. */
    private static final int RECOVERY = 4;
    /** Recoil handed to the boss when the count is beaten back to zero. */
    public static final float RECOIL = 1.6F * 30.0F;
    /** Stagger ticks handed to the boss when the count is beaten back to zero. */
    public static final int STAGGER = 60;
    /** Passed on when the line snaps partway. */
    public static final int PARTIAL = 1;

    private static final EntityDataAccessor<Integer> DATA_COUNTED =
            SynchedEntityData.m_135353_(TallyChain.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_BEADS =
            SynchedEntityData.m_135353_(TallyChain.class, EntityDataSerializers.f_135028_);

    @Nullable private UUID ownerId;
    @Nullable private UUID victimId;

    private int reelTimer;
    private int recovery;
    private int shownCounted;
    private int life = LIFE;
    private boolean settled;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private static final RawAnimation ANIM_TAUT = RawAnimation.begin().thenLoop("animation.tally_chain.taut");
    private static final RawAnimation ANIM_STRUCK = RawAnimation.begin().thenPlay("animation.tally_chain.struck");

    public TallyChain(EntityType<? extends TallyChain> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19850_ = false;
    }

    public TallyChain(PlayMessages.SpawnEntity packet, Level level) {
        this(ModEntities.TALLY_CHAIN.get(), level);
    }

    /** Casts the line from the boss's mouth to the victim's eyes. */
    public static TallyChain cast(ServerLevel level, Shortfall owner, LivingEntity victim) {
        TallyChain chain = new TallyChain(ModEntities.TALLY_CHAIN.get(), level);
        chain.ownerId = owner.m_20148_();
        chain.victimId = victim.m_20148_();
        int beads = Count.beads(owner.m_20270_(victim));
        chain.f_19804_.m_135381_(DATA_BEADS, beads);
        // Starts at half the beads, rounded down: 7 beads arrive with 3 counted, so the knot sits
        // at 3/7 of the way to the head.
        chain.f_19804_.m_135381_(DATA_COUNTED, beads / 2); // arrives already counted to half
        // The first reel waits a full interval set by the boss's held fraction at cast time. Each
        // later reel re-reads the fraction.
        chain.reelTimer = Count.reelInterval(owner.heldFraction());
        // Placed at the knot before spawning, so the spawn packet already carries the half-way
        // position.
        chain.m_146884_(chain.knotAt(owner.mouth(), victim.m_146892_()));
        level.m_7967_(chain);
        CountFx.hooked(level, owner.mouth(), victim.m_146892_());
        level.m_6263_(null, chain.m_20185_(), chain.m_20186_(), chain.m_20189_(),
                ModSounds.CHAIN_CAST.get(), SoundSource.HOSTILE, 1.6F, 1.0F);
        return chain;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_COUNTED, 0);
        this.f_19804_.m_135372_(DATA_BEADS, 4);
    }

    // ---- the count ----

    public int counted() {
        return this.f_19804_.m_135370_(DATA_COUNTED);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (DATA_COUNTED.equals(key)) {
            int now = counted();
            // A synced drop in the count is a blow landing, so the client opens its recovery window.
            if (this.m_9236_().m_5776_() && now < shownCounted) recovery = RECOVERY;
            shownCounted = now;
        }
    }

    public int beads() {
        // Never below 1, so progress() cannot divide by zero even if the synced value is 0 or
        // negative.
        return Math.max(1, this.f_19804_.m_135370_(DATA_BEADS));
    }

    /** How far the count has run: {@code 1.0} is the full count, {@code 0.0} is none. */
    public float progress() {
        // Only counted values between 0 and beads are expected here. The tick resolves the line as
        // soon as either bound is reached.
        return counted() / (float) beads();
    }

    /** Mouth and head are the two ends; the knot sits between them at the current progress. */
    private Vec3 knotAt(Vec3 mouth, Vec3 head) {
        // Interpolates from mouth to head. At 0.0 the knot sits at the mouth, and at 1.0 it sits
        // on the victim's eyes.
        return mouth.m_165921_(head, progress());
    }

    @Nullable
    private Shortfall owner(ServerLevel level) {
        // Null when the id is unset, the entity is not loaded, or it is no longer a Shortfall. The
        // tick treats all three cases as a lost end.
        return ownerId != null && level.m_8791_(ownerId) instanceof Shortfall boss ? boss : null;
    }

    @Nullable
    private LivingEntity victim(ServerLevel level) {
        return victimId != null && level.m_8791_(victimId) instanceof LivingEntity living ? living : null;
    }

    // ---- physics ----

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only the server counts blows. A settled line, or one still in its recovery window,
        // absorbs the hit with no effect.
        if (this.m_9236_().m_5776_() || settled || recovery > 0) return false;
        // Only blows traced back to a player move the count. Mobs, the environment and projectiles
        // without a player source are ignored.
        if (!(source.m_7639_() instanceof Player)) return false;

        // every player blow on the line knocks a bead back off the count
        recovery = RECOVERY;
        // This can take the count to 0. The line breaks on the boss at the end of its next tick,
        // not here.
        this.f_19804_.m_135381_(DATA_COUNTED, counted() - 1);
        if (this.m_9236_() instanceof ServerLevel level) {
            CountFx.bead(level, this.m_20182_(), false);
            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    ModSounds.CHAIN_BEAT.get(), SoundSource.PLAYERS, 1.0F,
                    1.0F + (beads() - counted()) * 0.04F);
        }
        return true;
    }

    @Override
    public boolean m_6087_() {
        return !settled;
    }

    @Override
    public boolean m_271807_() {
        return !settled;
    }

    @Override
    public boolean m_6097_() {
        return true;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Counts down on both sides, so the client-side struck animation and shiver() decay
        // without a sync.
        if (recovery > 0) recovery--;

        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        Shortfall owner = owner(level);
        LivingEntity victim = victim(level);
        // A missing or dead end is a plain snap with no partial reading, because there is no
        // longer a pair to read between.
        if (owner == null || victim == null || !owner.m_6084_() || !victim.m_6084_()) {
            snap(level, owner, false);
            return;
        }

        // The line is always true: it runs from where the mouth is NOW to where the victim is NOW.
        Vec3 mouth = owner.mouth();
        Vec3 head = victim.m_146892_();
        // The knot is moved before the obstruction and range checks, so a snap happens at the
        // line's current position.
        this.m_146884_(knotAt(mouth, head));

        // A block between the ends, or more than 26 blocks between them, snaps the line.
        if (!clear(level, mouth, head) || mouth.m_82554_(head) > 26.0) {
            snap(level, owner, true);
            return;
        }

        // When the line's life runs out, the count goes to the boss.
        if (--life <= 0) {
            resolveForHim(level, owner, victim);
            return;
        }

        // The reel: the boss counts. One bead comes up the line on a clock set by his held fraction.
        if (--reelTimer <= 0) {
            reelTimer = Count.reelInterval(owner.heldFraction());
            this.f_19804_.m_135381_(DATA_COUNTED, counted() + 1);
            CountFx.bead(level, this.m_20182_(), true);
            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    ModSounds.CHAIN_REEL.get(), SoundSource.HOSTILE, 0.8F, 0.8F + progress() * 0.5F);
        }

        CountFx.cord(level, mouth, head, progress(), beads());

        // Checked after the reel and after any blows taken since the last tick. Full count wins if
        // both bounds could apply.
        if (counted() >= beads()) {
            resolveForHim(level, owner, victim);
        } else if (counted() <= 0) {
            resolveForThem(level, owner, victim);
        }
    }

    private boolean clear(ServerLevel level, Vec3 mouth, Vec3 head) {
        // Only block colliders count as blocking. Fluids never snap the line, and the chain itself
        // is the context entity.
        BlockHitResult hit = level.m_45547_(new ClipContext(mouth, head,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return hit.m_6662_() == HitResult.Type.MISS;
    }

    /** Full count reached, or time ran out: the reading lands on the victim. */
    private void resolveForHim(ServerLevel level, Shortfall owner, LivingEntity victim) {
        // The settled guard makes each resolution fire at most once, even if the entity lingers
        // for a tick before removal.
        if (settled) return;
        settled = true;
        owner.readingLanded(victim, 4);
        level.m_6263_(null, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(),
                ModSounds.CHAIN_COUNTED.get(), SoundSource.HOSTILE, 1.8F, 0.9F);
        CountFx.slack(level, owner.mouth(), victim.m_146892_());
        this.m_146870_();
    }

    /** The count was beaten down to zero: the reading breaks and the boss recoils, staggered. */
    private void resolveForThem(ServerLevel level, Shortfall owner, LivingEntity victim) {
        if (settled) return;
        settled = true;
        owner.readingBroken(victim, RECOIL, STAGGER);
        level.m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(),
                ModSounds.CHAIN_RECOIL.get(), SoundSource.PLAYERS, 2.0F, 1.1F);
        CountFx.hooked(level, victim.m_146892_(), owner.mouth());
        this.m_146870_();
    }

    /** The line is lost; a partial reading only if it broke while both ends still stood. */
    private void snap(ServerLevel level, @Nullable Shortfall owner, boolean partial) {
        // A partial reading needs an unsettled line and both ends still present. When the tick
        // snaps because an end is gone, it passes partial=false.
        if (!settled && partial && owner != null && victim(level) != null) {
            owner.readingSnapped(victim(level), PARTIAL);
        }
        // Settled regardless of the branch, so later blows and resolutions do nothing while
        // removal is pending.
        settled = true;
        // Without an owner there is no mouth to draw slack from, so only the sound plays.
        if (owner != null) CountFx.slack(level, owner.mouth(), this.m_20182_());
        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                ModSounds.CHAIN_SNAP.get(), SoundSource.HOSTILE, 1.2F, 1.0F);
        this.m_146870_();
    }

    /** Removes the line without resolving the count. */
    public void release() {
        // Settled first, so nothing can resolve the count before removal takes effect.
        this.settled = true;
        this.m_146870_();
    }

    @Override
    public boolean m_6783_(double distance) {
        // The distance arrives squared, so this renders within 64 blocks.
        return distance < 64.0 * 64.0;
    }

    // ---- saving & animation ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Counted", counted());
        tag.m_128405_("Beads", beads());
        tag.m_128405_("Life", life);
        tag.m_128405_("Reel", reelTimer);
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
        if (victimId != null) tag.m_128362_("Victim", victimId);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Clamped the same way as beads(), so a damaged or missing tag still gives at least one
        // bead.
        this.f_19804_.m_135381_(DATA_BEADS, Math.max(1, tag.m_128451_("Beads")));
        this.f_19804_.m_135381_(DATA_COUNTED, tag.m_128451_("Counted"));
        // A tag without "Life" reads 0, and the next tick then resolves the line for the boss.
        life = tag.m_128451_("Life");
        reelTimer = tag.m_128451_("Reel");
        // Missing ids load as null, and the first tick then snaps the line.
        ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        victimId = tag.m_128403_("Victim") ? tag.m_128342_("Victim") : null;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 1, this::play));
    }

    private PlayState play(AnimationState<TallyChain> state) {
        // The struck animation plays for the whole recovery window, which is 4 ticks after a blow.
        return state.setAndContinue(recovery > 0 ? ANIM_STRUCK : ANIM_TAUT);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    /** For the renderer: 1.0 just after a blow on the line, decaying over the recovery ticks. */
    public float shiver() {
        // recovery 2 of 4 gives 0.5. The clamp keeps the value within [0, 1].
        return Mth.m_14036_(recovery / (float) RECOVERY, 0.0F, 1.0F);
    }
}
