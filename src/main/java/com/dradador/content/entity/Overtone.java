/*
 * Runs a boss whose server tick drives a beat clock: after an arrival countdown, each piece picks
 * a tempo, a bar length and a two-bit instrument mask, then tickPiece advances the clock,
 * publishes the beat and the open flag through synced data, and strike asks each chosen Instrument
 * whether it fires. Delayed attacks (strings, bell, echo) store a position and a due beat,
 * resolvePending fires them once the beat reaches it, and clearStanding drops them at every piece
 * change and on load. When the piece tick count reaches Beat.PIECE, a 60-tick cadence keeps the
 * body open and then a new piece starts. On the client the tick only records when the synced beat
 * changed, so pulse can fade between beats. Incoming damage is cut to a fifth outside the open
 * window, and static helpers test whether a block position has room and enough solid blocks around
 * it.
 */
package com.dradador.content.entity;

import com.dradador.content.consort.Beat;
import com.dradador.content.consort.ConsortFx;
import com.dradador.content.consort.Instrument;
import com.dradador.content.entity.ai.OvertoneStepGoal;
import com.dradador.content.entity.ai.OvertoneStrikeGoal;
import com.dradador.registry.ModEffects;
import com.dradador.registry.ModItems;
import com.dradador.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;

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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Boss that plays a sequence of pieces. Each piece picks a tempo, a bar length and two
 * instruments; the instruments fire on the beat. Only during the open window at the start
 * of each bar (and during the cadence between pieces) does it take full damage.
 */
public class Overtone extends Monster implements GeoEntity {

    /* ---------------------------------------------------------------- tuning */

    private static final int ARRIVAL = 60;

    /**
     * Pose codes travel to clients through DATA_POSE and are mapped to animations in playPose;
     * POSE_IDLE and any unknown value fall through to walk or idle there.
     */
    private static final int POSE_IDLE = 0, POSE_BEAT = 1, POSE_CADENCE = 2,
                             POSE_ARRIVE = 3, POSE_REST = 4;

    // Drums: shockwave around the body with knockback.
    private static final double DRUM_RANGE = 6.0;
    /**
     * Drum reach comes from victims(DRUM_RANGE), which inflates the body's bounding box, so the
     * shockwave covers a box around the body rather than a sphere.
     */
    private static final float DRUM_DAMAGE = 6.0F;

    // Horn: cone in the facing direction; deafens whoever is inside it.
    private static final double HORN_RANGE = 11.0;
    /**
     * A victim counts as inside the horn cone when the dot product of its normalized offset with
     * the facing vector is at least this value; with unit vectors 0.35 is roughly 70 degrees
     * either side of the facing.
     */
    private static final double HORN_CONE = 0.35;
    /**
     * 160 ticks is eight seconds at the usual 20 ticks per second.
     */
    private static final int DEAFENED_TICKS = 160;

    // Strings: three lines from the mouth that hurt whoever is near them when plucked.
    private static final int STRINGS = 3;
    private static final double STRING_LENGTH = 11.0;
    /**
     * A victim is hit when the point at half its height lies within this distance of any string's
     * segment from the mouth to the tip.
     */
    private static final double STRING_WIDTH = 1.3;
    private static final float STRING_DAMAGE = 10.0F;

    // Bell: a ring around the marked spot, struck on the next beat.
    private static final double BELL_RADIUS = 4.5;
    /**
     * The bell hits on a ring, not a disc: horizontal distance from the mark must be between 3.6
     * and 5.4 blocks, so standing right on the mark is untouched.
     */
    private static final double BELL_THICKNESS = 0.9;
    private static final float BELL_DAMAGE = 5.0F;

    // Echo: hits the target's earlier spot a bar later.
    private static final double ECHO_RADIUS = 2.2;
    /**
     * Also the value loudest is reset to at each new piece and the lower bound applied when it is
     * read back from saved data.
     */
    private static final float ECHO_FLOOR = 4.0F;   // the echo never deals less than this

    // Resting: instruments stay silent for a while.
    public static final double REST_RADIUS = 32.0;
    /**
     * Used as the rest countdown, as the rest pose length and as the divisor of the rest effect's
     * progress fraction.
     */
    private static final int REST_TICKS = 80;

    /* ------------------------------------------------------------- shared state */

    private static final EntityDataAccessor<Integer> DATA_BPM =
            SynchedEntityData.m_135353_(Overtone.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_BAR =
            SynchedEntityData.m_135353_(Overtone.class, EntityDataSerializers.f_135028_);
    /**
     * Beat index counted from the piece start (clock / period); clients watch it change to time
     * the pulse.
     */
    private static final EntityDataAccessor<Integer> DATA_BEAT =
            SynchedEntityData.m_135353_(Overtone.class, EntityDataSerializers.f_135028_);
    /**
     * True during the first Beat.window ticks of each downbeat and for the whole cadence; m_6469_
     * reads it to decide full or fifth damage.
     */
    private static final EntityDataAccessor<Boolean> DATA_OPEN =
            SynchedEntityData.m_135353_(Overtone.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_RESTING =
            SynchedEntityData.m_135353_(Overtone.class, EntityDataSerializers.f_135035_);
    /**
     * Bit mask with one bit per Instrument ordinal; newPiece sets exactly two bits when at least
     * two instruments exist.
     */
    private static final EntityDataAccessor<Integer> DATA_VOICES =
            SynchedEntityData.m_135353_(Overtone.class, EntityDataSerializers.f_135028_);
    /**
     * Holds one of the POSE_ codes; only setPose and the pose timer expiry write it.
     */
    private static final EntityDataAccessor<Integer> DATA_POSE =
            SynchedEntityData.m_135353_(Overtone.class, EntityDataSerializers.f_135028_);

    /* ------------------------------------------------------------- animation */

    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("animation.overtone.idle");
    private static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("animation.overtone.walk");
    private static final RawAnimation ANIM_ARRIVE = RawAnimation.begin().thenPlay("animation.overtone.arrive");
    private static final RawAnimation ANIM_BEAT = RawAnimation.begin().thenPlay("animation.overtone.beat");
    private static final RawAnimation ANIM_CADENCE = RawAnimation.begin().thenPlay("animation.overtone.cadence");
    private static final RawAnimation ANIM_REST = RawAnimation.begin().thenPlay("animation.overtone.rest");
    private static final RawAnimation ANIM_DIE = RawAnimation.begin().thenPlay("animation.overtone.die");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The bar's name is rebuilt every server tick in updateBar because the displayed name includes
     * the current bar and tempo.
     */
    private final ServerBossEvent bossEvent =
            new ServerBossEvent(m_5446_(), BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.PROGRESS);

    /* ---------------------------------------------------------- server timeline */

    private int clock;            // beat clock of this piece, in ticks
    /**
     * Ticks elapsed in the current piece; unlike clock it is never pushed ahead by syncopate, so
     * piece length in ticks stays fixed.
     */
    private int piece;
    private int cadenceLeft;      // >0: in the cadence between pieces
    /**
     * Ticks of rest remaining; while above zero strike keeps time but plays no instrument.
     */
    private int restLeft;
    /**
     * Counts down from ARRIVAL on the server; while above zero damage is refused and no piece has
     * started.
     */
    private int arriving = ARRIVAL;
    /**
     * Number of pieces started so far, including the first; it sets the resonator drop count.
     */
    private int pieces;
    /**
     * Ticks before the current pose reverts to POSE_IDLE; zero means no pose is holding.
     */
    private int poseTimer;
    private int posePriority;     // a running pose is only replaced by one of equal or higher priority

    // standing instruments
    private final List<Vec3> strings = new ArrayList<>();
    /**
     * Beat index at which the strings are plucked, or -1 when none are drawn; bellBeat and
     * echoBeat use the same sentinel.
     */
    private int stringBeat = -1;
    private Vec3 bellAt;
    private int bellBeat = -1;
    private Vec3 echoAt;
    private int echoBeat = -1;

    /**
     * Largest raw damage a player dealt this piece, never below ECHO_FLOOR; playEcho deals this
     * amount.
     */
    private float loudest = ECHO_FLOOR;
    /**
     * Client-side tick count at which the synced beat last changed; pulse measures age from it.
     */
    private int beatAt;
    private int lastSeenBeat = -1;

    public Overtone(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.f_21364_ = 220;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 260.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 8.0)
                .m_22268_(Attributes.f_22284_, 4.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new OvertoneStrikeGoal(this));
        this.f_21345_.m_25352_(2, new OvertoneStepGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 24.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults until newPiece runs: tempo 66, bar of 4, closed body, no instruments and the
        // arrival pose.
        this.f_19804_.m_135372_(DATA_BPM, 66);
        this.f_19804_.m_135372_(DATA_BAR, 4);
        this.f_19804_.m_135372_(DATA_BEAT, 0);
        this.f_19804_.m_135372_(DATA_OPEN, false);
        this.f_19804_.m_135372_(DATA_RESTING, false);
        this.f_19804_.m_135372_(DATA_VOICES, 0);
        this.f_19804_.m_135372_(DATA_POSE, POSE_ARRIVE);
    }

    /* ------------------------------------------------------------- composition reads */

    public int bpm() { return this.f_19804_.m_135370_(DATA_BPM); }
    public int bar() { return this.f_19804_.m_135370_(DATA_BAR); }
    public int beat() { return this.f_19804_.m_135370_(DATA_BEAT); }
    public boolean isOpen() { return this.f_19804_.m_135370_(DATA_OPEN); }
    public boolean isResting() { return this.f_19804_.m_135370_(DATA_RESTING); }
    /**
     * Both this and isArriving read server-side counters rather than synced data.
     */
    public boolean isCadencing() { return cadenceLeft > 0; }
    public boolean isArriving() { return arriving > 0; }

    public boolean playing(Instrument voice) {
        // Tests the bit at the voice's ordinal; for example mask 10 (binary 1010) plays ordinals 1
        // and 3.
        return (this.f_19804_.m_135370_(DATA_VOICES) & (1 << voice.ordinal())) != 0;
    }

    public List<Instrument> voices() {
        // Result follows enum order, not the order in which newPiece drew the voices.
        List<Instrument> out = new ArrayList<>(2);
        for (Instrument voice : Instrument.values()) {
            if (this.playing(voice)) {
                out.add(voice);
            }
        }
        return out;
    }

    /** 1 on a struck beat, falling to 0 by the next. */
    public float pulse(float partial) {
        int period = Beat.period(this.bpm());
        // Age is ticks since the last beat change plus the partial tick; with a period of 20
        // ticks, 5.5 ticks after the beat gives 1 - 5.5/20 = 0.725, clamped to 0 once a full
        // period has passed.
        float age = (this.f_19797_ - this.beatAt) + partial;
        return Mth.m_14036_(1.0F - (age / period), 0.0F, 1.0F);
    }

    public boolean onDownbeat() {
        // Math.max guards against a zero bar; with bar 4, beat 8 is a downbeat and beat 9 is not,
        // and floorMod keeps negative beats in range.
        return Math.floorMod(this.beat(), Math.max(1, this.bar())) == 0;
    }

    public Vec3 mouth() {
        // Point above the entity position at 0.86 of m_20206_(); strings, horn, beats and voice
        // effects all start here.
        return this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.86, 0.0);
    }

    /* ------------------------------------------------------------------- tick */

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Clients only track beat changes for pulse; the whole timeline below runs on the server.
        if (this.m_9236_().f_46443_) {
            // Remember when the synced beat last changed so the pulse can be drawn.
            int beat = this.beat();
            if (beat != this.lastSeenBeat) {
                this.lastSeenBeat = beat;
                this.beatAt = this.f_19797_;
            }
            return;
        }

        // During arrival nothing else in the tick runs, including rest, pose expiry, cadence and
        // the boss bar; the early return keeps the clock at zero until the first piece.
        if (this.arriving > 0) {
            this.arriving--;
            this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);
            this.m_21573_().m_26573_();
            // Refreshed every tick with priority 3, the highest used, so no other pose can replace
            // it during arrival.
            this.setPose(POSE_ARRIVE, 2, 3);
            if (this.arriving == 0 && this.m_9236_() instanceof ServerLevel server) {
                this.m_5496_(ModSounds.OVERTONE_ARRIVE.get(), 2.0F, 1.0F);
                ConsortFx.downbeat(server, this.mouth(), 3.0);
                // The first piece starts on the same tick the countdown hits zero.
                this.newPiece();
            }
            return;
        }

        // The pre-decrement means the resting flag and resume sound fire exactly once, on the tick
        // the counter reaches zero.
        if (this.restLeft > 0 && --this.restLeft == 0) {
            this.f_19804_.m_135381_(DATA_RESTING, false);
            this.m_5496_(ModSounds.OVERTONE_RESUME.get(), 1.6F, 1.0F);
        }

        // Dropping priority to 0 on expiry lets any later pose take over, whatever priority the
        // expired one had.
        if (this.poseTimer > 0 && --this.poseTimer == 0) {
            this.f_19804_.m_135381_(DATA_POSE, POSE_IDLE);
            this.posePriority = 0;
        }

        // Cadence and piece are exclusive: during a cadence the beat clock is frozen and no
        // instrument strikes.
        if (this.cadenceLeft > 0) {
            this.tickCadence();
        } else {
            this.tickPiece();
        }

        // Drawn after the timeline step so effects reflect pending attacks set or cleared this
        // tick.
        this.drawStanding();
        this.updateBar();
    }

    /** The gap between pieces; the body stays open throughout. */
    private void tickCadence() {
        // Progress for the effect is 1 - cadenceLeft / 60: with 30 ticks left it is 0.5, reaching
        // 1.0 on the final tick, which matches the 60 set in beginCadence.
        this.cadenceLeft--;
        // Set every tick because the open flag is the only thing that lets full damage through;
        // newPiece closes it again.
        this.f_19804_.m_135381_(DATA_OPEN, true);
        this.setPose(POSE_CADENCE, 4, 2);

        if (this.m_9236_() instanceof ServerLevel server) {
            ConsortFx.cadence(server, this.m_20182_(), 1.0F - (cadenceLeft / 60.0F));
        }

        if (this.cadenceLeft == 0) {
            this.newPiece();
        }
    }

    private void tickPiece() {
        // clock may already have been pushed ahead by syncopate, so the beat is always recomputed
        // from it rather than counted.
        this.clock++;
        this.piece++;
        int bpm = this.bpm();
        int period = Beat.period(bpm);
        int bar = this.bar();
        // With a period of 20 ticks and clock 45, beat is 2 and into is 5 ticks past that beat.
        int beat = this.clock / period;
        int into = this.clock % period;

        // Only the latest beat index is struck; if the clock jumps past more than one index, the
        // skipped beats are not replayed.
        if (beat != this.beat()) {
            this.f_19804_.m_135381_(DATA_BEAT, beat);
            this.strike(beat, bar, Math.floorMod(beat, Math.max(1, bar)));
        }

        // Open only on downbeats and only in their first Beat.window ticks; with bar 3, beats 0, 3
        // and 6 open the body.
        boolean open = Math.floorMod(beat, Math.max(1, bar)) == 0 && into < Beat.window(bpm);
        // Written only when the value changes, so the synced flag is not set again on every tick.
        if (open != this.isOpen()) {
            this.f_19804_.m_135381_(DATA_OPEN, open);
        }

        // Runs after strike, so a bell marked on one beat tolls on the tick the next beat is
        // struck.
        this.resolvePending(beat);

        // Piece length is measured in real ticks; on the tick it ends, beginCadence switches the
        // next tick to tickCadence.
        if (this.piece >= Beat.PIECE) {
            this.beginCadence();
        }
    }

    private void strike(int beat, int bar, int beatInBar) {
        boolean down = beatInBar == 0;

        // Priority 1 is the lowest in use, so a running cadence, rest or arrival pose is never cut
        // short by a beat.
        this.setPose(POSE_BEAT, 5, 1);
        if (this.m_9236_() instanceof ServerLevel server) {
            if (down) {
                ConsortFx.downbeat(server, this.mouth(), 1.6);
            } else {
                ConsortFx.offbeat(server, this.mouth());
            }
        }
        // Downbeats are louder and lower pitched than other beats.
        this.m_5496_(down ? ModSounds.OVERTONE_DOWNBEAT.get() : ModSounds.OVERTONE_BEAT.get(),
                down ? 1.5F : 0.8F, down ? 0.67F : 1.0F);

        if (this.restLeft > 0) {
            // The early return comes after the pose, effects and sound, which is why the beat
            // stays audible during a rest.
            return;                        // keeps time while resting, but no instrument plays
        }

        for (Instrument voice : Instrument.values()) {
            // Each playing voice decides for itself whether to fire on this beat and bar position.
            if (this.playing(voice) && voice.fires(beat, bar, beatInBar)) {
                voice.play(this);
            }
        }
    }

    private void resolvePending(int beat) {
        // The >= comparison fires a pending attack even if its exact beat was skipped; each
        // handler resets its own sentinel so it fires once.
        if (this.stringBeat >= 0 && beat >= this.stringBeat) {
            this.pluckStrings();
        }
        if (this.bellBeat >= 0 && beat >= this.bellBeat) {
            this.tollBell();
        }
        if (this.echoBeat >= 0 && beat >= this.echoBeat) {
            this.playEcho();
        }
    }

    private void drawStanding() {
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        int period = Beat.period(this.bpm());

        if (!this.strings.isEmpty() && this.stringBeat >= 0) {
            // Tension rises toward 1 as the pluck nears: with period 20, bar 4 and 40 ticks left,
            // it is 1 - 40/80 = 0.5.
            int away = Math.max(0, this.stringBeat * period - this.clock);
            float tension = 1.0F - Mth.m_14036_(away / (float) (period * Math.max(1, this.bar())), 0.0F, 1.0F);
            for (Vec3 end : this.strings) {
                ConsortFx.string(server, this.mouth(), end, tension);
            }
        }
        if (this.bellAt != null) {
            ConsortFx.toll(server, this.bellAt, BELL_RADIUS);
        }
        if (this.echoAt != null) {
            int away = Math.max(0, this.echoBeat * period - this.clock);
            ConsortFx.echo(server, this.echoAt, 1.0F - Mth.m_14036_(away / (float) (period * Math.max(1, this.bar())), 0.0F, 1.0F));
        }
        if (this.restLeft > 0) {
            // Rest progress climbs from 0 just after beginRest toward 1 as restLeft runs out.
            ConsortFx.rest(server, this.m_20182_(), REST_RADIUS, 1.0F - this.restLeft / (float) REST_TICKS);
        }
    }

    private void updateBar() {
        this.bossEvent.m_6456_(this.m_5446_());
        // Progress is current health over the m_21233_() value.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());

        BossEvent.BossBarColor wanted = this.isCadencing()
                ? BossEvent.BossBarColor.WHITE : BossEvent.BossBarColor.BLUE;
        // Color is written only when it differs: white through a cadence, blue otherwise.
        if (this.bossEvent.m_18862_() != wanted) {
            this.bossEvent.m_6451_(wanted);
        }
    }

    /* ----------------------------------------------------- composition writes */

    private void beginCadence() {
        // 60 ticks must match the divisor in tickCadence for its progress to end at 1.0.
        this.cadenceLeft = 60;
        // Clearing pending attacks means strings, bell or echo set late in a piece never fire into
        // the cadence.
        this.clearStanding();
        this.m_5496_(ModSounds.OVERTONE_CADENCE.get(), 2.0F, 1.0F);
    }

    private void newPiece() {
        this.cadenceLeft = 0;
        this.clock = 0;
        this.piece = 0;
        this.pieces++;
        // Resetting loudest makes each echo reflect only hits taken during its own piece.
        this.loudest = ECHO_FLOOR;
        this.clearStanding();

        // Tempo is chosen by Beat.tempoFor from the health fraction at the start of each piece.
        this.f_19804_.m_135381_(DATA_BPM, Beat.tempoFor(this.m_21223_() / this.m_21233_()));
        // The random draw is offset by Beat.SHORTEST_BAR; m_7378_ separately forces a loaded bar
        // into 2..7.
        this.f_19804_.m_135381_(DATA_BAR,
                Beat.SHORTEST_BAR + this.f_19796_.m_188503_(Beat.LONGEST_BAR - Beat.SHORTEST_BAR + 1));
        this.f_19804_.m_135381_(DATA_BEAT, 0);
        this.f_19804_.m_135381_(DATA_OPEN, false);

        // Pick two distinct instruments at random.
        List<Instrument> pool = new ArrayList<>(List.of(Instrument.values()));
        // Each pick is removed from the pool, so the two voices are always distinct; with fewer
        // than two instruments the loop stops when the pool empties.
        int mask = 0;
        for (int i = 0; i < 2 && !pool.isEmpty(); i++) {
            mask |= 1 << pool.remove(this.f_19796_.m_188503_(pool.size())).ordinal();
        }
        this.f_19804_.m_135381_(DATA_VOICES, mask);

        this.m_5496_(ModSounds.OVERTONE_COUNT_IN.get(), 2.0F, 1.0F);
        if (this.m_9236_() instanceof ServerLevel server) {
            ConsortFx.voice(server, this.mouth(), true);
        }
    }

    /**
     * Positions go to null and beats to -1, the sentinels drawStanding, resolvePending and the
     * instrument methods check.
     */
    private void clearStanding() {
        this.strings.clear();
        this.stringBeat = -1;
        this.bellAt = null;
        this.bellBeat = -1;
        this.echoAt = null;
        this.echoBeat = -1;
    }

    /* ----------------------------------------------------------------- voices */

    /** Shockwave around the body: damage and knockback. */
    public void drumStrike() {
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        ConsortFx.shock(server, this.m_20182_(), DRUM_RANGE);
        this.m_5496_(ModSounds.OVERTONE_DRUM.get(), 2.0F, 0.7F);

        // Every victim in range takes the same damage regardless of distance.
        for (LivingEntity victim : this.victims(DRUM_RANGE)) {
            victim.m_6469_(this.m_269291_().m_269333_(this), DRUM_DAMAGE);
            Vec3 out = victim.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0, 0.0, 1.0);
            // A victim almost at the centre gets no horizontal push, avoiding a direction from a
            // near-zero offset; others are pushed 0.45 outward plus 0.55 upward.
            Vec3 push = out.m_82556_() < 0.01 ? new Vec3(0.0, 0.0, 0.0) : out.m_82541_().m_82490_(0.45);
            victim.m_20256_(victim.m_20184_().m_82520_(push.f_82479_, 0.55, push.f_82481_));
            if (victim instanceof ServerPlayer player) {
                player.f_19864_ = true;
            }
        }
    }

    /** Cone blast in the facing direction that deafens. */
    public void hornBlast() {
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        Vec3 facing = Vec3.m_82498_(0.0F, this.m_146908_());
        ConsortFx.breath(server, this.mouth(), facing, HORN_RANGE);
        this.m_5496_(ModSounds.OVERTONE_HORN.get(), 2.0F, 0.8F);

        for (LivingEntity victim : this.victims(HORN_RANGE)) {
            Vec3 toward = victim.m_20182_().m_82546_(this.m_20182_());
            // The offset is taken in full 3D, so a large height difference can take a victim out
            // of the cone; near-zero offsets are skipped.
            if (toward.m_82556_() < 0.01 || toward.m_82541_().m_82526_(facing) < HORN_CONE) {
                continue;
            }
            // The horn only applies the effect; it deals no damage.
            victim.m_7292_(new MobEffectInstance(ModEffects.DEAFENED.get(), DEAFENED_TICKS, 0, false, true, true));
        }
    }

    /** Stretches three strings out from the mouth; they are plucked one bar later. */
    public void drawStrings() {
        // Only one set of strings stands at a time; a call while strings exist does nothing.
        if (!(this.m_9236_() instanceof ServerLevel server) || !this.strings.isEmpty()) {
            return;
        }
        for (int i = 0; i < STRINGS; i++) {
            // Each tip lies STRING_LENGTH out at a random horizontal angle, with a height offset
            // of minus half the m_20206_() value plus a random share of 1.5.
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
            this.strings.add(this.mouth().m_82520_(
                    Math.cos(angle) * STRING_LENGTH,
                    -this.m_20206_() * 0.5 + this.f_19796_.m_188500_() * 1.5,
                    Math.sin(angle) * STRING_LENGTH));
        }
        // Plucked one bar later: with bar 4, strings drawn on beat 10 are plucked on beat 14.
        this.stringBeat = this.beat() + Math.max(1, this.bar());

        this.m_5496_(ModSounds.OVERTONE_STRING.get(), 1.4F, 0.9F);
        ConsortFx.voice(server, this.mouth(), true);
    }

    private void pluckStrings() {
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        // The root is read at pluck time while tips stay where they were drawn, so segments follow
        // the body if it moved.
        Vec3 root = this.mouth();
        for (Vec3 tip : this.strings) {
            ConsortFx.pluck(server, root, tip);

            // The victim search runs once per string, so a victim near two strings is struck once
            // for each; the extra 2.0 reach covers the string tips.
            for (LivingEntity victim : this.victims(STRING_LENGTH + 2.0)) {
                Vec3 chest = victim.m_20182_().m_82520_(0.0, victim.m_20206_() * 0.5, 0.0);
                if (distanceToSegment(chest, root, tip) <= STRING_WIDTH) {
                    victim.m_6469_(this.m_269291_().m_269333_(this), STRING_DAMAGE);
                }
            }
        }
        this.m_5496_(ModSounds.OVERTONE_PLUCK.get(), 1.8F, 1.1F);
        this.strings.clear();
        this.stringBeat = -1;
    }

    /** Marks the target's position (or its own without a target); the bell tolls there on the next beat. */
    public void warnBell() {
        // One bell at a time; a second warning while one is marked does nothing.
        if (!(this.m_9236_() instanceof ServerLevel server) || this.bellAt != null) {
            return;
        }
        LivingEntity target = this.m_5448_();
        this.bellAt = target != null ? target.m_20182_() : this.m_20182_();
        // Due on the very next beat, giving one beat of warning.
        this.bellBeat = this.beat() + 1;

        this.m_5496_(ModSounds.OVERTONE_BELL.get(), 1.4F, 1.0F);
        ConsortFx.toll(server, this.bellAt, BELL_RADIUS);
    }

    private void tollBell() {
        if (this.bellAt != null && this.m_9236_() instanceof ServerLevel server) {
            ConsortFx.toll(server, this.bellAt, BELL_RADIUS);

            // The box is padded to twice the radius, wider than the ring's outer edge of 5.4.
            for (LivingEntity victim : this.victims(new AABB(this.bellAt, this.bellAt).m_82400_(BELL_RADIUS * 2.0))) {
                // Height is dropped from both points, so only horizontal distance counts: at 4
                // blocks |4 - 4.5| = 0.5 hits, at 3 blocks 1.5 misses.
                double ring = victim.m_20182_().m_82542_(1.0, 0.0, 1.0).m_82554_(this.bellAt.m_82542_(1.0, 0.0, 1.0));
                if (Math.abs(ring - BELL_RADIUS) <= BELL_THICKNESS) {
                    victim.m_6469_(this.m_269291_().m_269333_(this), BELL_DAMAGE);
                }
            }
            this.m_5496_(ModSounds.OVERTONE_TOLL.get(), 1.8F, 0.9F);
        }
        // Cleared even when the toll did not play, so a pending bell never lingers.
        this.bellAt = null;
        this.bellBeat = -1;
    }

    /** Marks the target's position; a bar later the echo hits there with the hardest player hit of the piece. */
    public void markEcho() {
        LivingEntity target = this.m_5448_();
        // Without a target nothing is marked, and an existing echo is not moved.
        if (target == null || this.echoAt != null) {
            return;
        }
        this.echoAt = target.m_20182_();
        // Due one full bar after the mark, like the strings.
        this.echoBeat = this.beat() + Math.max(1, this.bar());

        this.m_5496_(ModSounds.OVERTONE_PIPE.get(), 1.2F, 1.2F);
    }

    private void playEcho() {
        if (this.echoAt != null && this.m_9236_() instanceof ServerLevel server) {
            ConsortFx.echo(server, this.echoAt, 1.0F);
            ConsortFx.struck(server, this.echoAt);

            for (LivingEntity victim : this.victims(new AABB(this.echoAt, this.echoAt).m_82400_(ECHO_RADIUS))) {
                // Unlike the bell this uses full 3D distance, so a victim must be within 2.2
                // blocks of the marked point itself.
                if (victim.m_20182_().m_82554_(this.echoAt) <= ECHO_RADIUS) {
                    // Damage equals loudest, so a hard player hit earlier in the piece comes back
                    // on the target's old spot.
                    victim.m_6469_(this.m_269291_().m_269425_(), this.loudest);
                }
            }
            this.m_5496_(ModSounds.OVERTONE_ECHO.get(), 1.6F, 1.0F);
        }
        this.echoAt = null;
        this.echoBeat = -1;
    }

    /** Skips the beat clock ahead by part of a beat. */
    public void syncopate() {
        int period = Beat.period(this.bpm());
        // Only clock moves, so the piece still lasts the same number of ticks while the next beat
        // and its open window arrive sooner.
        this.clock += 1 + this.f_19796_.m_188503_(Math.max(1, period - 1));
        this.m_5496_(ModSounds.OVERTONE_CYMBAL.get(), 2.0F, 1.0F);
        if (this.m_9236_() instanceof ServerLevel server) {
            ConsortFx.crash(server, this.mouth());
        }
    }

    /** Silences the instruments for a while; the beat keeps going. */
    public void beginRest() {
        // Calling again while resting restarts the full 80 ticks.
        this.restLeft = REST_TICKS;
        this.f_19804_.m_135381_(DATA_RESTING, true);
        // Priority 2 holds the rest pose against beat poses for its whole length; a cadence, also
        // priority 2, can still replace it.
        this.setPose(POSE_REST, REST_TICKS, 2);
        this.m_5496_(ModSounds.OVERTONE_REST.get(), 2.0F, 0.6F);
    }

    /* --------------------------------------------------------- shout checking */

    /**
     * A position qualifies when a 5x6x5 box of air above it is free of collision and at least
     * four of the six directions hit a solid block within 14 blocks.
     */
    public static boolean canSoundAt(ServerLevel level, BlockPos at) {
        // Room is checked first; answers only runs when the space is clear.
        return hasRoom(level, at) && answers(level, at) >= ANSWERS;
    }

    private static boolean hasRoom(ServerLevel level, BlockPos at) {
        // Checks every position from the given block up HEADROOM levels in a square of ROOM either
        // side: 6 layers of 5 by 5, 150 positions, stopping at the first one with a collision
        // shape.
        for (int y = 0; y <= HEADROOM; y++) {
            for (int x = -ROOM; x <= ROOM; x++) {
                for (int z = -ROOM; z <= ROOM; z++) {
                    BlockPos p = at.m_7918_(x, y, z);
                    if (!level.m_8055_(p).m_60812_(level, p).m_83281_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Counts how many of the six directions find a solid block within REACH steps; each direction
     * counts at most once.
     */
    private static int answers(ServerLevel level, BlockPos at) {
        BlockPos[] probes = {
                new BlockPos(1, 0, 0), new BlockPos(-1, 0, 0),
                new BlockPos(0, 0, 1), new BlockPos(0, 0, -1),
                new BlockPos(0, 1, 0), new BlockPos(0, -1, 0)
        };
        int found = 0;
        for (BlockPos probe : probes) {
            for (int step = 1; step <= REACH; step++) {
                // Probes start one level above the given block, so the first downward step tests
                // the block itself.
                BlockPos p = at.m_7918_(probe.m_123341_() * step, probe.m_123342_() * step + 1, probe.m_123343_() * step);
                if (!level.m_8055_(p).m_60812_(level, p).m_83281_()) {
                    found++;
                    break;
                }
            }
        }
        return found;
    }

    /** Translation key explaining why a position fails {@link #canSoundAt}. */
    public static String soundFailure(ServerLevel level, BlockPos at) {
        // Assumes the caller already knows the position fails; whenever there is room the failure
        // is reported as too few echoing directions.
        return hasRoom(level, at) ? "message.dradador.upbeat.no_echo" : "message.dradador.upbeat.no_room";
    }

    private static final int ROOM = 2;
    private static final int HEADROOM = 5;
    private static final int REACH = 14;
    private static final int ANSWERS = 4;

    /* ------------------------------------------------------------------ damage */

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Arrival refuses all damage before anything else, so hits during it do not raise loudest
        // either.
        if (this.isArriving()) {
            return false;
        }
        boolean open = this.isOpen();

        // The hardest player hit of the piece sets the echo's damage.
        if (source.m_7639_() instanceof Player) {
            this.loudest = Math.max(this.loudest, amount);
        }

        // Outside the open window only a fifth of the damage goes through.
        float dealt = open ? amount : amount * 0.2F;
        boolean hit = super.m_6469_(source, dealt);

        // Feedback plays only if the superclass accepted the hit.
        if (hit && this.m_9236_() instanceof ServerLevel server) {
            Vec3 chest = this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.6, 0.0);
            if (open) {
                ConsortFx.struck(server, chest);
                this.m_5496_(ModSounds.OVERTONE_CUT.get(), 1.4F, 1.0F);
            } else {
                ConsortFx.damped(server, chest);
                this.m_5496_(ModSounds.OVERTONE_DAMPED.get(), 1.0F, 0.8F);
            }
        }
        return hit;
    }

    private List<LivingEntity> victims(double range) {
        // Inflates the body's bounding box by range on all sides, so reach is measured from the
        // box edges, not the centre.
        return this.victims(this.m_20191_().m_82400_(range));
    }

    private List<LivingEntity> victims(AABB box) {
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return List.of();
        }
        return server.m_6443_(LivingEntity.class, box,
                e -> e != this && e.m_6084_() && !e.m_5833_());
    }

    private static double distanceToSegment(Vec3 point, Vec3 from, Vec3 to) {
        Vec3 span = to.m_82546_(from);
        double length = span.m_82556_();
        // A string with no span is treated as a single point at from.
        if (length < 1e-6) {
            return point.m_82554_(from);
        }
        // The projection factor is clamped to 0..1 so the nearest point stays on the segment; a
        // point beyond the tip measures to the tip itself.
        double along = Mth.m_14008_(point.m_82546_(from).m_82526_(span) / length, 0.0, 1.0);
        return point.m_82554_(from.m_82549_(span.m_82490_(along)));
    }

    /* --------------------------------------------------------------- overrides */

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        this.m_19983_(new ItemStack(ModItems.TUNING_FORK.get()));
        // Always one tuning fork, plus one resonator per piece started, at least one.
        this.m_19983_(new ItemStack(ModItems.RESONATOR.get(), Math.max(1, this.pieces)));
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    private void setPose(int pose, int ticks, int priority) {
        // A running pose blocks only lower-priority requests; equal or higher priority replaces it
        // and restarts the timer.
        if (this.poseTimer > 0 && this.posePriority > priority) {
            return;
        }
        this.f_19804_.m_135381_(DATA_POSE, pose);
        this.posePriority = priority;
        // At least one tick, so every pose expires back to idle.
        this.poseTimer = Math.max(1, ticks);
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
        // The translated name takes the base name, the bar length and the tempo as arguments.
        return Component.m_237110_("entity.dradador.overtone.named",
                Component.m_237115_("entity.dradador.overtone"), this.bar(), this.bpm());
    }

    @Override
    protected SoundEvent m_7515_() { return ModSounds.OVERTONE_IDLE.get(); }

    @Override
    protected SoundEvent m_7975_(DamageSource source) { return ModSounds.OVERTONE_HURT.get(); }

    @Override
    protected SoundEvent m_5592_() { return ModSounds.OVERTONE_DEATH.get(); }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(SoundEvents.f_11746_, 0.35F, 1.4F);
    }

    /* -------------------------------------------------------------------- nbt */

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only tempo, bar, voices and the counters are written; rest, cadence, pose and pending
        // attacks are not.
        super.m_7380_(tag);
        tag.m_128405_("Bpm", this.bpm());
        tag.m_128405_("Bar", this.bar());
        tag.m_128405_("Voices", this.f_19804_.m_135370_(DATA_VOICES));
        tag.m_128405_("Clock", this.clock);
        tag.m_128405_("Piece", this.piece);
        tag.m_128405_("Pieces", this.pieces);
        tag.m_128405_("Arriving", this.arriving);
        tag.m_128350_("Loudest", this.loudest);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Tempo is raised to at least 20, bar is passed through Mth with bounds 2 and 7, and
        // loudest is kept at or above ECHO_FLOOR.
        this.f_19804_.m_135381_(DATA_BPM, Math.max(20, tag.m_128451_("Bpm")));
        this.f_19804_.m_135381_(DATA_BAR, Mth.m_14045_(tag.m_128451_("Bar"), 2, 7));
        this.f_19804_.m_135381_(DATA_VOICES, tag.m_128451_("Voices"));
        this.clock = tag.m_128451_("Clock");
        this.piece = tag.m_128451_("Piece");
        this.pieces = tag.m_128451_("Pieces");
        this.arriving = tag.m_128451_("Arriving");
        this.loudest = Math.max(ECHO_FLOOR, tag.m_128457_("Loudest"));
        // Pending attack positions are not saved, so they are cleared rather than left
        // half-restored.
        this.clearStanding();
    }

    /* ----------------------------------------------------------------- gecko */

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller named main with a 2-tick transition drives every animation through
        // playPose.
        controllers.add(new AnimationController<>(this, "main", 2, this::playPose));
    }

    private PlayState playPose(AnimationState<Overtone> state) {
        // Death overrides whatever pose is synced.
        if (this.m_21224_()) {
            return state.setAndContinue(ANIM_DIE);
        }
        return switch (this.f_19804_.m_135370_(DATA_POSE)) {
            case POSE_ARRIVE -> state.setAndContinue(ANIM_ARRIVE);
            case POSE_BEAT -> state.setAndContinue(ANIM_BEAT);
            case POSE_CADENCE -> state.setAndContinue(ANIM_CADENCE);
            case POSE_REST -> state.setAndContinue(ANIM_REST);
            // Idle and unknown pose codes pick walk or idle from whether the entity is moving.
            default -> state.setAndContinue(state.isMoving() ? ANIM_WALK : ANIM_IDLE);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
