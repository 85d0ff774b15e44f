package com.dradador.content.entity;

import com.dradador.content.entity.ai.TrentalDigGoal;
import com.dradador.content.entity.ai.TrentalDirgeGoal;
import com.dradador.content.entity.ai.TrentalKeepGoal;
import com.dradador.content.entity.ai.TrentalReadGoal;
import com.dradador.content.litany.Litany;
import com.dradador.content.litany.LitanyFx;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModItems;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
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
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The name-host boss. It keeps a list of names and raises Keened bound to itself. Striking it while it
 * speaks blots the speech. It can refuse death while its total (unread names, a name being read, and its
 * standing Keened) is above zero.
 */
public class Trental extends Monster implements GeoEntity {

    /** Most white slips shown on the name-list; see {@link #slipsShown}. */
    public static final int SLIPS = 12;

    // --- speech (what it is saying, if anything) ---
    public static final int SPEECH_NONE = 0;
    public static final int SPEECH_READ = 1;    // reading a name
    public static final int SPEECH_DIG = 2;

    private static final int ARRIVAL = 70;

    // its animation state, chosen by the ai goals
    private static final int POSE_IDLE = 0;
    private static final int POSE_READ = 1;     // reading a name
    private static final int POSE_DIG  = 2;     // digging
    private static final int POSE_DIRGE = 3;    // the dirge
    private static final int POSE_STAGGER = 4;  // after a blot
    private static final int POSE_ARRIVE = 5;   // arriving

    /**
     * The name count is synced so the client can show the slips and the total.
     */
    private static final EntityDataAccessor<Integer> DATA_NAMES = SynchedEntityData.m_135353_(Trental.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_SPEECH = SynchedEntityData.m_135353_(Trental.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_SPEECH_PROGRESS = SynchedEntityData.m_135353_(Trental.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_POSE = SynchedEntityData.m_135353_(Trental.class, EntityDataSerializers.f_135028_);

    private static final software.bernie.geckolib.core.animation.RawAnimation ANIM_IDLE   = software.bernie.geckolib.core.animation.RawAnimation.begin().thenLoop("animation.trental.idle");
    private static final software.bernie.geckolib.core.animation.RawAnimation ANIM_WALK   = software.bernie.geckolib.core.animation.RawAnimation.begin().thenLoop("animation.trental.walk");
    private static final software.bernie.geckolib.core.animation.RawAnimation ANIM_ARRIVE = software.bernie.geckolib.core.animation.RawAnimation.begin().thenPlay("animation.trental.arrive");
    private static final software.bernie.geckolib.core.animation.RawAnimation ANIM_READ   = software.bernie.geckolib.core.animation.RawAnimation.begin().thenPlay("animation.trental.read");
    private static final software.bernie.geckolib.core.animation.RawAnimation ANIM_DIG    = software.bernie.geckolib.core.animation.RawAnimation.begin().thenPlay("animation.trental.dig");
    private static final software.bernie.geckolib.core.animation.RawAnimation ANIM_DIRGE = software.bernie.geckolib.core.animation.RawAnimation.begin().thenPlay("animation.trental.dirge");
    private static final software.bernie.geckolib.core.animation.RawAnimation ANIM_STAGGER = software.bernie.geckolib.core.animation.RawAnimation.begin().thenPlay("animation.trental.stagger");
    private static final software.bernie.geckolib.core.animation.RawAnimation ANIM_DIE    = software.bernie.geckolib.core.animation.RawAnimation.begin().thenPlay("animation.trental.die");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    private final ServerBossEvent bossEvent = new ServerBossEvent(m_5446_(), BossEvent.BossBarColor.PURPLE,
        BossEvent.BossBarOverlay.PROGRESS);

    private int speech;
    private int speechLength;
    private boolean blotted;
    private int stagger;
    private int arriving = ARRIVAL;
    /** Times it was blotted; each becomes a candle-end on death. */
    private int struckOut;
    private boolean freed;
    /** Its standing Keened, refreshed by a scan every ten ticks rather than on every query. */
    private int standingKnown;
    /** The pose window: a pose ends on its own and falls back to idle. */
    private int poseTimer;

    public Trental(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.f_21364_ = 200;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 300.0)
            .m_22268_(Attributes.f_22279_, 0.21)
            .m_22268_(Attributes.f_22281_, 6.0)
            .m_22268_(Attributes.f_22284_, 6.0)
            .m_22268_(Attributes.f_22278_, 0.75)
            .m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new TrentalDigGoal(this));
        this.f_21345_.m_25352_(2, new TrentalReadGoal(this));
        this.f_21345_.m_25352_(3, new TrentalDirgeGoal(this));
        this.f_21345_.m_25352_(4, new TrentalKeepGoal(this));
        // Priorities 1 to 4 let its own goals come before melee.
        this.f_21345_.m_25352_(5, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 24f));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_NAMES, Litany.NAMES_AT_START);
        this.f_19804_.m_135372_(DATA_SPEECH, SPEECH_NONE);
        this.f_19804_.m_135372_(DATA_SPEECH_PROGRESS, 0f);
        this.f_19804_.m_135372_(DATA_POSE, POSE_ARRIVE);
    }

    /** Sets the name count from the players nearby: 13 for one, plus 2 for each more within 64 blocks
     *  (spectators not counted). */
    public void writeList(ServerLevel level) {
        int nearby = (int) level.m_6907_().stream()
            .filter(p -> !p.m_5833_() && p.m_20280_(this) < 4096D)
            .count();
        // For example, one player gives 13 names, three give 17, and seven or more reach the cap
        // of 26.
        setNames(Litany.NAMES_AT_START + Math.max(0, nearby - 1) * Litany.NAMES_PER_EXTRA_PLAYER);
    }

    /** Unread names on the list, kept between 0 and 26. */
    public int names() {
        return this.f_19804_.m_135370_(DATA_NAMES);
    }

    public void setNames(int names) {
        // Every write passes through this clamp, including loading, a grave found and a returning
        // name.
        this.f_19804_.m_135381_(DATA_NAMES, Mth.m_14045_(names, 0, Litany.MAX_NAMES));
    }

    /** White slips showing on the list: at most twelve. */
    public int slipsShown() {
        return Math.min(names(), SLIPS);
    }

    /** The living Keened it keeps, within 72 blocks. Empty on the client. */
    public List<Keened> standing() {
        if (!(this.m_9236_() instanceof ServerLevel level)) return List.of();
        AABB hall = this.m_20191_().m_82400_(72D);
        // Counts only living Keened whose reader is this Trental's UUID; those of other Trentals
        // in the same hall are ignored.
        return level.m_6443_(Keened.class, hall, keened -> keened.m_6084_() && this.m_20148_().equals(keened.reader()));
    }

    /** What holds the Trental up: the unread names, a name being read out loud, and every Keened still
     *  standing (as last scanned). */
    public int total() {
        // Uses the cached standing count, so it can lag up to ten ticks behind the world; use
        // totalExactly where the answer decides death.
        return names() + (speechKind() == SPEECH_READ ? 1 : 0) + this.standingKnown;
    }

    /** {@link #total} after a fresh scan of the standing Keened. */
    private int totalExactly() {
        this.standingKnown = standing().size();
        return total();
    }

    /** Standing Keened as last scanned. */
    public int standingCount() {
        return this.standingKnown;
    }

    /** Released once nothing holds it up any more. */
    public boolean isReleased() {
        return total() <= 0;
    }

    /** A name returns to the list. */
    public void nameReturns(Keened keened) {
        setNames(names() + 1);
        // Adjusts the cache at once instead of waiting for the next scan; clamped at zero because
        // the cache may already have dropped this one.
        this.standingKnown = Math.max(0, this.standingKnown - 1);
        if (this.m_9236_() instanceof ServerLevel level) {
            LitanyFx.returned(level, keened.m_20182_().m_82520_(0, 1.0, 0), page());
            LitanyFx.list(level, this.m_20182_().m_82520_(0, this.m_20206_() + 0.4, 0), names());
        }
        this.m_5496_(ModSounds.TRENTAL_RETURN.get(), 1.0F, 0.9F);
        if (keened.shape() == Keened.Shape.RINGER) hurryReading();
    }

    /** Makes its read goal hurry. */
    public void hurryReading() {
        for (WrappedGoal entry : this.f_21345_.m_148105_()) {
            if (entry.m_26015_() instanceof TrentalReadGoal read) read.hurry();
        }
    }

    // --- speech ---

    public int speechKind() { return this.f_19804_.m_135370_(DATA_SPEECH); }

    public boolean isSpeaking() { return speechKind() != SPEECH_NONE; }

    public float speechProgress() { return this.f_19804_.m_135370_(DATA_SPEECH_PROGRESS); }

    public boolean isStaggered() { return this.stagger > 0; }

    public boolean isArriving() { return this.arriving > 0; }

    public boolean wasBlotted() { return this.blotted; }

    public void beginSpeech(int kind, int ticks) {
        this.f_19804_.m_135381_(DATA_SPEECH, kind);
        this.f_19804_.m_135381_(DATA_SPEECH_PROGRESS, 0f);
        this.speech = 0;
        // At least one tick, so the progress division below never divides by zero.
        this.speechLength = Math.max(1, ticks);
        this.blotted = false;
        // The name moves from the list into the speech, so the total holds steady while reading:
        // names drop by one and the read adds one. Clamped at zero, so reading from an empty list
        // still counts one.
        if (kind == SPEECH_READ) setNames(names() - 1); // the name being read leaves the list
    }

    public void endSpeech() {
        this.f_19804_.m_135381_(DATA_SPEECH, SPEECH_NONE);
        this.f_19804_.m_135381_(DATA_SPEECH_PROGRESS, 0f);
        this.speech = 0;
    }

    /**
     * Its speech was struck. Unless it was reading a name, one name comes off the list, or failing that its
     * nearest standing Keened is struck out; either way it staggers and takes damage.
     */
    private void blot() {
        this.blotted = true;
        // Counted on every blot, even when nothing came off the list; each one becomes a
        // candle-end in the drops.
        this.struckOut++;
        // A name being read already left the list in beginSpeech, so striking it then takes
        // nothing more off; the total drops by one anyway once the speech ends, since the read
        // name is no longer counted.
        boolean struckInMouth = speechKind() == SPEECH_READ;
        if (!struckInMouth && names() > 0) {
            // a name comes off the list
            setNames(names() - 1);
        } else if (!struckInMouth) {
            // no names left: the nearest standing Keened goes instead
            List<Keened> standing = standing();
            if (!standing.isEmpty()) {
                // Takes the nearest by squared distance; ties keep the first one scanned.
                Keened nearest = standing.get(0);
                for (Keened keened : standing) {
                    if (keened.m_20280_(this) < nearest.m_20280_(this)) nearest = keened;
                }
                nearest.strikeOut();
            }
        }
        // Ends the speech before the damage so the blot cannot chain; the blotted flag stays for
        // the goals to see until the next beginSpeech resets it.
        endSpeech();
        this.stagger = 60;
        this.setPose(POSE_STAGGER, 60);
        this.m_21573_().m_26573_();
        // Reset just before the self-inflicted hit below; without it, the blow that triggered this
        // blot leaves the invulnerability window open and the 26 damage is dropped.
        this.f_19802_ = 0; // clear the invulnerability window so the damage below lands
        // This call re-enters the damage override, but endSpeech has already cleared the speech,
        // so it cannot blot a second time; the source has no living attacker either.
        this.m_6469_(this.m_269291_().m_269425_(), 26f); // the blot costs it
        this.m_5496_(ModSounds.TRENTAL_BLOT.get(), 1.6F, 0.8F);
        if (this.m_9236_() instanceof ServerLevel level) {
            LitanyFx.blot(level, page());
            LitanyFx.list(level, this.m_20182_().m_82520_(0, this.m_20206_() + 0.4, 0), names());
        }
    }

    /** The open book, a step out in front of it and up at chest height. */
    public Vec3 page() {
        // Uses the body facing rather than the head, so the book stays put when it looks around.
        Vec3 forward = Vec3.m_82498_(0, this.f_20883_); // its own body facing
        return this.m_20182_().m_82520_(forward.f_82479_ * 0.85, this.m_20206_() * 0.62, forward.f_82481_ * 0.85);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        // During arrival the pose is renewed for two ticks every tick, so it ends about one tick
        // after arrival does.
        if (this.arriving > 0) {
            this.arriving--;
            // held in place until the arrival is over
            this.m_20334_(0D, this.m_20184_().f_82480_, 0D);
            this.m_21573_().m_26573_();
            this.setPose(POSE_ARRIVE, 2);
            if (this.m_9236_() instanceof ServerLevel level) {
                // The service grows from 0 to 1 over arrival. For example, 35 ticks left of 70
                // gives 0.5.
                LitanyFx.service(level, this.m_20182_(), 1F - this.arriving / (float) ARRIVAL, true);
            }
            if (this.arriving == 0) {
                m_5496_(ModSounds.TRENTAL_ARRIVE.get(), 2.0F, 1.0F);
            }
        }
        if (this.stagger > 0) {
            this.stagger--;
        }
        // The pose drops back to idle on the tick its timer reaches zero; a timer of zero means
        // the pose is held until another is set.
        if (this.poseTimer > 0 && --this.poseTimer == 0) {
            this.f_19804_.m_135381_(DATA_POSE, POSE_IDLE);
        }
        if (isSpeaking()) {
            this.speech++;
            // Progress runs from 0 to 1 over the speech length. For example, 15 of 60 ticks gives
            // 0.25, and it stays at 1 if the speech runs over.
            this.f_19804_.m_135381_(DATA_SPEECH_PROGRESS, Mth.m_14036_(this.speech / (float) this.speechLength, 0f, 1f));
        }

        // rescan the standing Keened every ten ticks, not every frame
        if (this.f_19797_ % 10 == 0) this.standingKnown = standing().size();

        announceGuard();
        this.bossEvent.m_6456_(this.m_5446_());
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        // the bar turns white once it is released
        BossEvent.BossBarColor color = isReleased() ? BossEvent.BossBarColor.WHITE : BossEvent.BossBarColor.PURPLE;
        // Set only on a change, so a packet is not sent every tick.
        if (this.bossEvent.m_18862_() != color) this.bossEvent.m_6451_(color);
    }

    /** Announces the release once, to players within 64 blocks, the first tick it is released. */
    private void announceGuard() {
        // The freed flag is saved, so a reload does not announce the release twice.
        if (this.freed || !isReleased()) return;
        this.freed = true;
        this.m_5496_(ModSounds.TRENTAL_RELEASED.get(), 2.0F, 1.0F);
        for (Player player : this.m_9236_().m_6907_()) {
            // A squared distance: 4096 is 64 blocks.
            if (player.m_20280_(this) < 4096D) {
                player.m_5661_(Component.m_237115_("message.dradador.trental.released")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE), false);
            }
        }
    }

    // --- blows, and refusing to die ---

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.arriving > 0) return false; // not attackable until it has arrived
        // only a landed hit from a living attacker, other than a Keened, blots its speech
        boolean speaking = isSpeaking() && !this.blotted;
        // Keened bound to it can hurt it without blotting, so its own raised ones never strip its
        // list.
        boolean aimed = source.m_7639_() instanceof LivingEntity && !(source.m_7639_() instanceof Keened);
        boolean landed = super.m_6469_(source, amount);
        // Only a hit that landed counts; a hit absorbed by the invulnerability window or refused
        // during arrival blots nothing. Blotting runs only on the server.
        if (landed && speaking && aimed && !this.m_9236_().f_46443_) {
            blot();
        }
        return landed;
    }

    /** Whether it still has anything holding it up, by a fresh scan. */
    public boolean refusesToDie() {
        // Always rescans, so a Keened that died since the last scan cannot keep it alive by a
        // stale count.
        return totalExactly() > 0;
    }

    /** It didn't fall: back to one health point, briefly invulnerable. */
    public void refuse() {
        // Set to one point rather than topped up, so every refusal leaves it one blow from the
        // next check.
        this.m_21153_(1f);
        this.f_19802_ = 12;
        this.m_5496_(ModSounds.TRENTAL_REFUSE.get(), 2.0F, 0.7F);
        if (this.m_9236_() instanceof ServerLevel level) {
            // Shown as at least one so the list never reads zero while it is refusing.
            LitanyFx.list(level, this.m_20182_().m_82520_(0, this.m_20206_() + 0.4, 0), Math.max(1, total()));
            LitanyFx.reading(level, page(), 1f);
        }
    }

    // --- raise a Keened ---

    /** Raises a Keened of random shape near the target. Returns false if the entity could not be created. */
    public boolean raise(ServerLevel level, LivingEntity target) {
        Vec3 site = Litany.risingSpot(level, this, target, 3.0);
        Keened risen = ModEntities.KEENED.get().m_20615_(level);
        // The entity factory may return null; nothing is spawned and the cache is left unchanged.
        if (risen == null) return false;

        // Each shape is equally likely.
        Keened.Shape shape = Keened.Shape.values()[this.f_19796_.m_188503_(Keened.Shape.values().length)];
        risen.m_7678_(site.f_82479_, site.f_82480_, site.f_82481_, this.f_19796_.m_188501_() * 360f, 0f);
        // Finalized before the shape and reader are set, so the spawn defaults cannot overwrite
        // them.
        risen.m_6518_(level, level.m_6436_(BlockPos.m_274446_(site)), MobSpawnType.MOB_SUMMONED, null, null);
        risen.setShape(shape);
        risen.setReader(this.m_20148_());
        risen.beginRising();
        risen.m_6710_(target);
        level.m_7967_(risen);
        // Counted at once so the total and the boss name rise in the same tick, before the next
        // ten-tick rescan confirms it.
        this.standingKnown++;

        LitanyFx.read(level, page());
        LitanyFx.risen(level, site);
        this.m_5496_(ModSounds.TRENTAL_RAISE.get(), 1.4F, 0.9F);
        return true;
    }

    /** A found grave puts three more names on its list. */
    public void found(ServerLevel level) {
        setNames(names() + Litany.NAMES_PER_DIG);
        LitanyFx.list(level, this.m_20182_().m_82520_(0, this.m_20206_() + 0.4, 0), names());
        LitanyFx.grave(level, this.m_20182_(), 1f);
        this.m_5496_(ModSounds.TRENTAL_FOUND.get(), 1.6F, 0.8F);
    }

    // --- death ---

    /** Strikes out every Keened it keeps. */
    private void settleUp() {
        for (Keened keened : standing()) {
            keened.strikeOut();
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Runs on every removal, not only death, so its Keened are struck out on unloading or
        // discarding too.
        if (!this.m_9236_().f_46443_) settleUp();
        super.m_142687_(reason);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        this.m_19983_(new net.minecraft.world.item.ItemStack(ModItems.DIPTYCH.get()));
        // a candle-end for each time it was blotted, at least one
        this.m_19983_(new net.minecraft.world.item.ItemStack(ModItems.CANDLE_END.get(), Math.max(1, this.struckOut)));
    }

    // --- geckolib ---

    /** Puts it in a pose for a set number of ticks, after which it falls back to idle. */
    public void setPose(int pose, int ticks) {
        this.f_19804_.m_135381_(DATA_POSE, pose);
        this.poseTimer = ticks;
    }

    /** Hold the read pose for a while. */
    public void setReadPose(int ticks) { setPose(POSE_READ, ticks); }

    /** Hold the dig pose for a while. */
    public void setDigPose(int ticks) { setPose(POSE_DIG, ticks); }

    /** Hold the dirge pose for a while. */
    public void setDirgePose(int ticks) { setPose(POSE_DIRGE, ticks); }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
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
        return Component.m_237110_("entity.dradador.trental.named",
            new Object[]{Component.m_237115_("entity.dradador.trental"), total()});
    }

    @Override
    protected SoundEvent m_7515_() { return ModSounds.TRENTAL_IDLE.get(); }

    @Override
    protected SoundEvent m_7975_(DamageSource source) { return ModSounds.TRENTAL_HURT.get(); }

    @Override
    protected SoundEvent m_5592_() { return ModSounds.TRENTAL_DEATH.get(); }

    /** A soft, low step. */
    @Override
    protected void m_7355_(BlockPos position, BlockState block) {
        this.m_5496_(SoundEvents.f_12395_, 0.5F, 0.55F);
    }

    /** Poison and wither do not take hold. */
    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        // Poison and wither are refused here, before the default check.
        if (effect.m_19544_() == MobEffects.f_19614_ || effect.m_19544_() == MobEffects.f_19615_) return false;
        return super.m_7301_(effect);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
        // does not push Keened
        if (!(entity instanceof Keened)) super.m_7324_(entity);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Names", names());
        tag.m_128405_("Speech", speechKind());
        tag.m_128405_("SpeechTicks", this.speech);
        tag.m_128405_("SpeechLength", this.speechLength);
        tag.m_128405_("Stagger", this.stagger);
        tag.m_128405_("Arriving", this.arriving);
        tag.m_128405_("StruckOut", this.struckOut);
        tag.m_128379_("Freed", this.freed);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setNames(tag.m_128451_("Names"));
        // Speech progress is not saved; it is rebuilt from the saved speech ticks on the next
        // tick.
        this.f_19804_.m_135381_(DATA_SPEECH, tag.m_128451_("Speech"));
        this.speech = tag.m_128451_("SpeechTicks");
        // Guarded like beginSpeech, since old or missing data would read as zero.
        this.speechLength = Math.max(1, tag.m_128451_("SpeechLength"));
        this.stagger = tag.m_128451_("Stagger");
        // A missing tag reads zero, so an entity loaded without this data is treated as already
        // arrived.
        this.arriving = tag.m_128451_("Arriving");
        this.struckOut = tag.m_128451_("StruckOut");
        this.freed = tag.m_128471_("Freed");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // one controller, driven by the synced pose
        controllers.add(new AnimationController<Trental>(this, "main", 3, this::playPose));
    }

    /** Picks the animation: death first, then the synced pose, else walking or idle. */
    private PlayState playPose(AnimationState<Trental> state) {
        if (this.m_21224_()) return state.setAndContinue(ANIM_DIE);
        // Pose values outside the known ones fall through to walk or idle.
        return switch (this.f_19804_.m_135370_(DATA_POSE)) {
            case POSE_STAGGER -> state.setAndContinue(ANIM_STAGGER);
            case POSE_DIRGE -> state.setAndContinue(ANIM_DIRGE);
            case POSE_DIG -> state.setAndContinue(ANIM_DIG);
            case POSE_READ -> state.setAndContinue(ANIM_READ);
            case POSE_ARRIVE -> state.setAndContinue(ANIM_ARRIVE);
            default -> state.setAndContinue(state.isMoving() ? ANIM_WALK : ANIM_IDLE);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
