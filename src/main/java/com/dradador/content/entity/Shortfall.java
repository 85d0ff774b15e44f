/*
 * Runs a boss mob whose health doubles as a balance drawn from players. Attacks pull points from a
 * victim through Count and turn each point into 8 health, and damage dealt to the boss is credited
 * back to the attacker at 1 point per 8 health. Each server tick syncs the boss bar and armour to
 * the health fraction, then either runs the arrival countdown or counts down stagger and four
 * ability cooldowns and prunes the tracked chain id and mark ids. Goal classes poll the ready
 * checks and call the action methods, which reset their cooldowns. Death and removal both run
 * settleUp, which refunds nearby players and recalls the chain and marks.
 */
package com.dradador.content.entity;

import com.dradador.content.count.Count;
import com.dradador.content.count.CountFx;
import com.dradador.content.entity.ai.ShortfallAuditGoal;
import com.dradador.content.entity.ai.ShortfallLevelGoal;
import com.dradador.content.entity.ai.ShortfallReadGoal;
import com.dradador.content.entity.ai.ShortfallStandGoal;
import com.dradador.content.entity.ai.ShortfallStrikeGoal;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
 * SHORTFALL — jefe de barra verde. Su vida es la cifra que retira de la
 * cuenta de los jugadores: lecturas con hebras, auditorías, empujones y
 * Tallymarks invocados.
 */
public class Shortfall extends Monster implements GeoEntity {

    /** Escala de la barra del salón: cuentas de bolsillo. */
    public static final int BEADS = 10;

    /** Vida máxima. */
    public static final float FULL = 320.0F;

    /** Vida inicial al aparecer o llegar, antes de lo pagado. */
    public static final float SEED = 96.0F;

    /** Ticks del arribo teleportado (~3.5 s). */
    public static final int ARRIVAL_TICKS = 70;

    /** Ticks de la recta final (~4.5 s). */
    public static final int DEATH_TICKS = 90;

    /** Cobertura al 100% del saldo; con ~0 baja casi a nada. */
    private static final double ARMOUR_AT_FULL = 12.0;

    /** Tope de marcas vivas a la vez. */
    public static final int MAX_MARKS = 5;

    /**
     * Etapa visual, sincronizada al cliente para elegir la animación.
     */
    public enum Stance {
        /**
         * Declaration order matters: each ordinal is the integer synced through DATA_STANCE and
         * decoded by byId, so reordering changes what a stored or synced value means.
         */
        IDLE, ARRIVING, CASTING, LEVELLING, AUDITING, STRIKING,
        STAGGERED, DYING;

        /**
         * Cached once so byId does not build a fresh array on every lookup.
         */
        private static final Stance[] VALUES = values();

        /**
         * The index is held to the array bounds, so an out-of-range id becomes IDLE (below 0) or
         * DYING (above 7) rather than throwing.
         */
        public static Stance byId(int id) {
            return VALUES[Mth.m_14045_(id, 0, VALUES.length - 1)];
        }
    }

    /**
     * Carries the stance ordinal to clients, where playStance reads it each animation frame.
     */
    private static final EntityDataAccessor<Integer> DATA_STANCE =
            SynchedEntityData.m_135353_(Shortfall.class,
                    EntityDataSerializers.f_135028_);

    /**
     * Built from the display name at construction; m_6593_ and the load path push later name
     * changes into it.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            m_5446_(), BossEvent.BossBarColor.GREEN,
            BossEvent.BossBarOverlay.NOTCHED_10);

    // --- estado de ejecución ---------------------------------------------

    private int arrivalTicks = ARRIVAL_TICKS;
    /**
     * Zero means not staggered; readingBroken sets it and the tick counts it down while the boss
     * stands still.
     */
    private int staggerTicks;
    /**
     * Starting values fix the delay before each first use: read after 40 ticks, level after 100,
     * strike after 160 and audit after 400, counted only after arrival ends.
     */
    private int readCooldown = 40;
    private int strikeCooldown = 160;
    private int levelCooldown = 100;
    private int auditCooldown = 400;

    /**
     * Id of the live TallyChain cast by this boss, or null. Only one reading runs at a time
     * because readReady requires this to be null.
     */
    @Nullable
    private UUID chainId;
    /**
     * Ids of summoned marks still believed alive. Its size is the count checked against MAX_MARKS,
     * and the tick prunes it.
     */
    private final List<UUID> marks = new ArrayList<>();

    private final AnimatableInstanceCache geoCache =
            GeckoLibUtil.createInstanceCache(this);

    // --- geo kept (controller "main") ------------------------------------

    private static final RawAnimation ANIM_IDLE =
            RawAnimation.begin().thenLoop("animation.shortfall.stand");
    /**
     * The looping stand and walk clips serve IDLE, chosen by whether the entity is moving. Every
     * other stance plays its clip once and holds the last frame.
     */
    private static final RawAnimation ANIM_WALK =
            RawAnimation.begin().thenLoop("animation.shortfall.walk");
    private static final RawAnimation ANIM_ARRIVE =
            RawAnimation.begin().thenPlayAndHold("animation.shortfall.arrive");
    private static final RawAnimation ANIM_CAST =
            RawAnimation.begin().thenPlayAndHold("animation.shortfall.cast");
    private static final RawAnimation ANIM_LEVEL =
            RawAnimation.begin().thenPlayAndHold("animation.shortfall.level");
    private static final RawAnimation ANIM_AUDIT =
            RawAnimation.begin().thenPlayAndHold("animation.shortfall.audit");
    private static final RawAnimation ANIM_STRIKE =
            RawAnimation.begin().thenPlayAndHold("animation.shortfall.strike");
    private static final RawAnimation ANIM_STAGGER =
            RawAnimation.begin().thenPlayAndHold("animation.shortfall.stagger");
    private static final RawAnimation ANIM_DEATH =
            RawAnimation.begin().thenPlayAndHold("animation.shortfall.death");

    /**
     * Health is not set here. m_6518_ or arriveAt assigns the starting health after this.
     */
    public Shortfall(EntityType<? extends Shortfall> type, Level level) {
        super(type, level);
        this.f_21364_ = 180; // experiencia al morir
        m_21530_(); // no desaparece por sí solo
        this.bossEvent.m_7003_(false);
    }

    /**
     * Max health is FULL, but spawning and arrival start the boss lower, so heldFraction starts
     * below 1.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, FULL)
                .m_22268_(Attributes.f_22284_, 0.0)       // la cobertura real sigue a la barra en cada tick
                .m_22268_(Attributes.f_22281_, 0.0)
                .m_22268_(Attributes.f_22279_, 0.24)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    /**
     * Lower numbers are preferred when goals compete, so levelling beats audit, audit beats strike
     * and strike beats reading. Standing and looking fill in when nothing else runs.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new ShortfallLevelGoal(this));
        this.f_21345_.m_25352_(1, new ShortfallAuditGoal(this));
        this.f_21345_.m_25352_(2, new ShortfallStrikeGoal(this));
        this.f_21345_.m_25352_(3, new ShortfallReadGoal(this));
        this.f_21345_.m_25352_(5, new ShortfallStandGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 24.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * A fresh entity starts in ARRIVING, so the arrive clip plays before the first tick sets the
     * stance.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STANCE, Stance.ARRIVING.ordinal());
    }

    // --- la cifra ---------------------------------------------------------

    /** Fracción del saldo restante (≤ 1): cifra, barra y cobertura. */
    public float heldFraction() {
        // Current health over max health, clamped to 0..1. Example: 96 of 320 gives 0.3, which
        // drives the bar, the armour (3.6) and the reading interval.
        return Mth.m_14036_(this.m_21223_() / this.m_21233_(), 0.0F, 1.0F);
    }

    /** Recupera vida sin pasar del máximo. */
    public void gain(float points) {
        // Capped at max health, so a large gain only fills the bar: 300 health plus 40 ends at
        // 320.
        this.m_21153_(Math.min(this.m_21233_(), this.m_21223_() + points));
    }

    public Stance getStance() {
        return Stance.byId(this.f_19804_.m_135370_(DATA_STANCE));
    }

    public void setStance(Stance stance) {
        this.f_19804_.m_135381_(DATA_STANCE, stance.ordinal());
    }

    /**
     * True until tickArrival has counted down all ARRIVAL_TICKS. While true, the hurt override
     * rejects most damage.
     */
    public boolean isArriving() {
        return this.arrivalTicks > 0;
    }

    /** En pie, ya llegado y sin aturdimiento. */
    public boolean isReady() {
        // Goals should check this before acting, because a dead, arriving or staggered boss should
        // not start abilities.
        return this.arrivalTicks <= 0 && this.staggerTicks <= 0 && !this.m_21224_();
    }

    public boolean isStaggered() {
        return this.staggerTicks > 0;
    }

    /** Boca geométrica: la cuenta nace de la cara. */
    public Vec3 mouth() {
        // A point 2.4 blocks above the feet and 0.7 blocks out along the direction built from the
        // yaw field passed here.
        Vec3 forward = Vec3.m_82498_(0.0F, this.f_20883_);
        return this.m_20182_().m_82520_(0.0, 2.4, 0.0).m_82549_(forward.m_82490_(0.7));
    }

    // --- las manos (goals) ------------------------------------------------

    public boolean readReady() {
        // A read needs both an expired cooldown and no chain in flight. The tick clears chainId if
        // the chain entity vanishes, so a lost chain cannot block reads forever.
        return this.readCooldown <= 0 && this.chainId == null;
    }

    public void startReadCooldown() {
        // The interval comes from Count and depends on how full the bar is, so the pace of reading
        // changes as health rises or falls.
        this.readCooldown = Count.readingInterval(heldFraction());
    }

    /** Acorta la espera de la próxima lectura a lo sumo a medio intervalo. */
    public void hurryRead() {
        // Math.min never lengthens the wait: with a half interval of 40, a remaining 70 drops to
        // 40 but a remaining 20 stays 20.
        this.readCooldown = Math.min(this.readCooldown,
                Count.readingInterval(heldFraction()) / 2);
    }

    public boolean strikeReady() {
        // Also refuses when MAX_MARKS marks are alive, so the strike goal does not fire when
        // strike could spawn nothing.
        return this.strikeCooldown <= 0 && markCount() < MAX_MARKS;
    }

    public void startStrikeCooldown() {
        this.strikeCooldown = 340;
    }

    public boolean levelReady() {
        return this.levelCooldown <= 0;
    }

    public void startLevelCooldown() {
        this.levelCooldown = 150;
    }

    public boolean auditReady() {
        // Audits happen only above 40% health, that is above 128 of 320.
        return this.auditCooldown <= 0 && heldFraction() > 0.40F;
    }

    public void startAuditCooldown() {
        this.auditCooldown = 520;
    }

    // --- duelo de hebras: la lectura de su brazo --------------------------

    public boolean hasChain() {
        return this.chainId != null;
    }

    /**
     * Does nothing without a target or on the client, leaving chainId null so readReady stays
     * open.
     */
    public void castChain() {
        LivingEntity target = m_5448_();
        if (!(this.m_9236_() instanceof ServerLevel level) || target == null) {
            return;
        }
        TallyChain chain = TallyChain.cast(level, this, target);
        this.chainId = chain.m_20148_();
    }

    /** Lectura completa: el brazo retira del saldo. */
    public void readingLanded(LivingEntity victim, int points) {
        // Cleared first so a new read may start even if the rest of the method returns early.
        this.chainId = null;
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Count.take returns how many points were actually removed. Each one heals 8: taking 3
        // restores 24.
        int taken = Count.take(victim, points);
        if (taken > 0) {
            // gain caps at max health, so points taken near a full bar still leave the victim's
            // balance but add little health.
            gain(taken * 8.0F);
            CountFx.taken(level, victim.m_20182_(), taken);
            tell(victim, "message.dradador.shortfall.taken", ChatFormatting.DARK_GREEN);
        } else {
            // Una lectura a quien no le queda cuenta se convierte en daño.
            victim.m_6469_(level.m_269111_().m_269333_(this), points);
            CountFx.taken(level, victim.m_20182_(), points);
            tell(victim, "message.dradador.shortfall.nothing_left", ChatFormatting.RED);
        }
        // A fresh interval is computed after the health change, so it reflects the new fraction.
        startReadCooldown();
    }

    /** Lectura rota: pierde vida, la acredita a la víctima y queda aturdido. */
    public void readingBroken(LivingEntity victim, float recoil, int stagger) {
        this.chainId = null;
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // dealt is the health actually lost, not the recoil asked for: at 10 health a recoil of 30
        // loses only 10, so the victim is credited 10/8 = 1.25.
        float before = this.m_21223_();
        // Health is floored at 0 here, and the kill is issued explicitly below because this path
        // does not go through normal damage.
        this.m_21153_(Math.max(0.0F, before - recoil));
        float dealt = before - this.m_21223_();
        int given = Count.credit(victim, dealt / 8.0F);
        if (given > 0) {
            CountFx.given(level, victim.m_20182_(), given);
        }
        // The stagger length comes from the caller. The tick decrements it and returns to IDLE
        // when it reaches 0.
        this.staggerTicks = stagger;
        setStance(Stance.STAGGERED);
        CountFx.struck(level, this.m_20182_().m_82520_(0.0, 2.0, 0.0));
        tell(victim, "message.dradador.shortfall.recoil", ChatFormatting.GREEN);
        if (this.m_21223_() <= 0.0F) {
            // The death source names the victim only when it is a Player; any other victim gives a
            // source with no attacker.
            this.m_6667_(level.m_269111_().m_269075_(
                    victim instanceof Player player ? player : null));
        }
        startReadCooldown();
    }

    /** La hebra se cortó antes de completar la lectura. */
    public void readingSnapped(@Nullable LivingEntity victim, int points) {
        // With a null victim, clearing the chain is the only effect.
        this.chainId = null;
        if (victim == null || !(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // A snapped chain still takes its points and heals, but sends no chat message.
        int taken = Count.take(victim, points);
        if (taken > 0) {
            gain(taken * 8.0F);
            CountFx.taken(level, victim.m_20182_(), taken);
        }
        // Unlike landed or broken readings, this keeps the current cooldown and only shortens it,
        // so a snap leads to a quick retry.
        hurryRead();
    }

    // --- el empujón ---------------------------------------------------------

    public void levelUp() {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // The affected box spans 5 blocks sideways and 3 up and down past the boss's own bounding
        // box.
        double radius = 5.0;
        CountFx.levelling(level, this.m_20182_(), radius);
        this.m_5496_(ModSounds.SHORTFALL_LEVEL.get(), 1.8F, 0.9F);
        // empujón sin daño hacia afuera a todo lo vivo cercano salvo las marcas
        for (LivingEntity victim : level.m_6443_(LivingEntity.class,
                this.m_20191_().m_82377_(radius, 3.0, radius),
                e -> e != this && e.m_6084_() && !(e instanceof Tallymark))) {
            // Only the horizontal part of the offset is kept, so every victim is thrown straight
            // outward at the same 1.05 speed and the same 0.42 lift.
            Vec3 away = victim.m_20182_().m_82546_(this.m_20182_());
            Vec3 push = new Vec3(away.f_82479_, 0.0, away.f_82481_);
            // Scaling happens only when the horizontal offset is not near zero. A victim at the
            // boss's centre gets almost no sideways push, just the lift.
            if (push.m_82556_() > 1.0E-4) {
                push = push.m_82541_().m_82490_(1.05);
            }
            victim.m_5997_(push.f_82479_, 0.42, push.f_82481_);
            victim.f_19864_ = true;
        }
        // Every levelling attempt also tries to spawn one mark, which still respects MAX_MARKS.
        strike(1);
    }

    /** Auditar a alguien: cobra la mitad de lo que debe. */
    public void audit(LivingEntity victim) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Nothing is taken from the victim. The boss heals from the size of the deficit alone.
        int owed = Count.deficit(victim);
        if (owed <= 0) {
            CountFx.miscount(level, victim.m_20182_());
            this.m_5496_(ModSounds.SHORTFALL_MISCOUNT.get(), 1.4F, 1.1F);
            return;
        }
        // Half of owed points times 8 means 4 health per point owed: a deficit of 5 heals 20.
        gain(owed * 8.0F * 0.5F);
        // The effect shows at most 6, however large the deficit.
        CountFx.taken(level, victim.m_20182_(), Math.min(6, owed));
        this.m_5496_(ModSounds.SHORTFALL_AUDIT.get(), 2.0F, 0.85F);
        tell(victim, "message.dradador.shortfall.recount", ChatFormatting.DARK_GREEN);
    }

    /**
     * La cuenta tropieza en el punto dado: partículas y sonido de error.
     */
    public void miscount(Vec3 at) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        CountFx.miscount(level, at);
        this.m_5496_(ModSounds.SHORTFALL_MISCOUNT.get(), 1.4F, 1.1F);
    }

    // --- los Tallymarks ---------------------------------------------------

    /**
     * Strike: nacen hasta `count` marcas alrededor, sin pasar del tope de
     * marcas vivas de este jefe.
     */
    public void strike(int count) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Both limits are checked on every pass, so strike(3) with 4 marks alive spawns only one.
        for (int i = 0; i < count && markCount() < MAX_MARKS; i++) {
            Tallymark mark = ModEntities.TALLYMARK.get().m_20615_(level);
            if (mark == null) {
                // A failed creation aborts the whole call, including the strike sound. At the cap
                // the loop spawns nothing but the sound still plays.
                return;
            }
            // Placed on a ring between 1.4 and 3.0 blocks from the boss at a random angle, 0.6
            // blocks up, with a yaw matching that angle.
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
            double radius = 1.4 + this.f_19796_.m_188500_() * 1.6;
            mark.m_7678_(this.m_20185_() + Math.cos(angle) * radius,
                    this.m_20186_() + 0.6,
                    this.m_20189_() + Math.sin(angle) * radius,
                    (float) Math.toDegrees(angle), 0.0F);
            // The owner link must be set before spawning, since Tallymark uses it to report back
            // through markKilled.
            mark.setOwner(this);
            mark.m_6518_(level, level.m_6436_(mark.m_20183_()),
                    MobSpawnType.MOB_SUMMONED, null, null);
            mark.m_6710_(this.m_5448_());
            level.m_7967_(mark);
            // Tracked right after the spawn call so markCount counts the new mark on the next pass
            // of the loop.
            this.marks.add(mark.m_20148_());
            CountFx.struck(level, mark.m_20182_());
        }
        this.m_5496_(ModSounds.SHORTFALL_STRIKE.get(), 1.5F, 1.0F);
    }

    public int markCount() {
        return this.marks.size();
    }

    /** Una marca murió: si alguien la mató, el jefe pierde vida (nunca
     *  por debajo de 1) y el matador recibe una cuenta. */
    public void markKilled(Tallymark mark, @Nullable LivingEntity killer) {
        // Removing the id always happens, even for marks with no killer, so the slot frees up for
        // strike.
        this.marks.remove(mark.m_20148_());
        if (!(this.m_9236_() instanceof ServerLevel level) || killer == null) {
            return;
        }
        // Floored at 1, so killing marks alone can never finish the boss, and no Count credit is
        // paid for this loss.
        this.m_21153_(Math.max(1.0F, this.m_21223_() - 8.0F));
        int given = Count.give(killer, 1);
        if (given > 0) {
            CountFx.given(level, killer.m_20182_(), given);
        }
    }

    // --- helpers de la cifra ----------------------------------------------

    private void tell(LivingEntity victim, String key, ChatFormatting colour) {
        if (victim instanceof Player player) {
            // Only players get the message, in the form chosen by the true argument. Other living
            // victims are skipped.
            player.m_5661_(Component.m_237115_(key).m_130940_(colour), true);
        }
    }

    // --- tick ---------------------------------------------------------------

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Bar progress and armour are set before the arrival branch, so they track health even
        // while the boss is still arriving.
        this.bossEvent.m_142711_(heldFraction());
        AttributeInstance armour = this.m_21051_(Attributes.f_22284_);
        if (armour != null) {
            // Armour scales with health fraction: 12 at full, 6 at half, 0 at none, so a drained
            // boss is easier to hurt.
            armour.m_22100_(heldFraction() * ARMOUR_AT_FULL);
        }

        if (this.arrivalTicks > 0) {
            tickArrival();
            // Returning here freezes every cooldown and the stagger during arrival and skips the
            // chain and mark pruning.
            return;
        }
        if (this.staggerTicks > 0) {
            this.staggerTicks--;
            // On the tick the counter reaches 0 the stance returns to IDLE. Navigation is stopped
            // each staggered tick so the boss stays in place.
            setStance(this.staggerTicks > 0 ? Stance.STAGGERED : Stance.IDLE);
            this.m_21573_().m_26573_();
        }
        if (this.readCooldown > 0) {
            this.readCooldown--;
        }
        if (this.strikeCooldown > 0) {
            this.strikeCooldown--;
        }
        if (this.levelCooldown > 0) {
            this.levelCooldown--;
        }
        if (this.auditCooldown > 0) {
            this.auditCooldown--;
        }

        if (this.m_9236_() instanceof ServerLevel level) {
            // una hebra que no vive en el level ya no existe
            if (this.chainId != null
                    && !(level.m_8791_(this.chainId) instanceof TallyChain chain
                    && chain.m_6084_())) {
                // Without this, a chain removed elsewhere would leave chainId set and readReady
                // would never pass again.
                this.chainId = null;
            }
            // olvidar las marcas que ya no existen o murieron
            this.marks.removeIf(id -> !(level.m_8791_(id) instanceof Tallymark mark)
                    || !mark.m_6084_());

            // la cifra, 4 veces por segundo: su vida ES el saldo
            if (this.f_19797_ % 5 == 0) {
                CountFx.frame(level, this.m_20182_().m_82520_(0.0, 1.9, 0.0),
                        heldFraction());
            }
        }
    }

    /** Arribo teleportado: quieto mientras se levanta la columna. */
    private void tickArrival() {
        this.arrivalTicks--;
        setStance(Stance.ARRIVING);
        this.m_20256_(Vec3.f_82478_);
        this.m_21573_().m_26573_();
        if (this.m_9236_() instanceof ServerLevel level) {
            // progress climbs from 1/70 to 1 as the counter falls from 69 to 0. The column grows
            // from about 1.07 to 6 blocks; at 35 ticks left it is 3.5.
            float progress = 1.0F - this.arrivalTicks / (float) ARRIVAL_TICKS;
            CountFx.column(level, this.m_20182_(), 1.0 + progress * 5.0);
        }
        // Runs once, on the tick the counter hits exactly 0, ending arrival with the arrive sound.
        if (this.arrivalTicks == 0) {
            setStance(Stance.IDLE);
            this.m_5496_(ModSounds.SHORTFALL_ARRIVE.get(), 2.4F, 1.0F);
        }
    }

    // --- daño -----------------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // While arriving, damage is refused unless the source carries the tag checked here.
        if (isArriving() && !source.m_269533_(DamageTypeTags.f_268738_)) {
            return false;
        }
        // Health is read before the parent call so the real loss after armour and other reductions
        // can be measured.
        float before = this.m_21223_();
        boolean hit = super.m_6469_(source, amount);
        if (hit && this.m_9236_() instanceof ServerLevel level) {
            float dealt = before - this.m_21223_();
            if (dealt > 0.0F && source.m_7639_() instanceof LivingEntity attacker) {
                // The attacker earns 1 point per 8 health removed: a hit that removes 40 credits
                // 5.0. Sources without a living attacker credit no one.
                int given = Count.credit(attacker, dealt / 8.0F);
                if (given > 0) {
                    CountFx.given(level, attacker.m_20182_(), given);
                }
            }
            return true;
        }
        return hit;
    }

    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        // The three listed effects are always refused, and any other effect falls back to the
        // parent's rules.
        return effect.m_19544_() != MobEffects.f_19614_
                && effect.m_19544_() != MobEffects.f_19615_
                && effect.m_19544_() != MobEffects.f_19620_
                && super.m_7301_(effect);
    }

    @Override
    public boolean m_6785_(double distance) {
        return false; // no desaparece por distancia
    }

    @Override
    public boolean m_6094_() {
        return false; // no se deja empujar
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData data,
                                  @Nullable CompoundTag tag) {
        // The stance is set before the parent's spawn logic runs, so the boss starts in ARRIVING.
        setStance(Stance.ARRIVING);
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, data, tag);
        // Set after the parent call so SEED is the health the boss ends up with.
        this.m_21153_(SEED); // empieza con la vida inicial, no con la máxima
        return result;
    }

    /** Arribo teleportado: orientado al invocador, con vida según lo pagado. */
    public void arriveAt(ServerLevel level, Vec3 station, @Nullable Player summoner, int paid) {
        // When there is a summoner the yaw is the summoner's plus 180 degrees, which turns the
        // boss toward them. Otherwise the yaw is 0.
        this.m_7678_(station.f_82479_, station.f_82480_, station.f_82481_,
                summoner == null ? 0.0F : summoner.m_146908_() + 180.0F, 0.0F);
        // Restarts the full arrival even on an entity that had already arrived.
        this.arrivalTicks = ARRIVAL_TICKS;
        setStance(Stance.ARRIVING);
        // Each point paid adds 8 health to SEED: 10 points gives 176, while 30 would give 336 and
        // is capped at 320.
        this.m_21153_(Math.min(this.m_21233_(), SEED + paid * 8.0F));
        if (summoner != null) {
            this.m_6710_(summoner);
        }
        level.m_6263_(null, station.f_82479_, station.f_82480_, station.f_82481_,
                ModSounds.SHORTFALL_SUMMON.get(), SoundSource.HOSTILE, 3.0F, 1.0F);
        CountFx.column(level, station, 8.0);
    }

    // --- recta final -----------------------------------------------------------

    @Override
    protected void m_6153_() {
        // Only on the first death tick: the stance switches and settleUp refunds players and
        // recalls the chain and marks before the wind-down plays.
        if (this.f_20919_ == 0) {
            setStance(Stance.DYING);
            settleUp();
        }
        this.f_20919_++;
        if (this.m_9236_() instanceof ServerLevel level) {
            // fade falls from 1 toward 0 over DEATH_TICKS, so the frame sinks from 2.0 to 0.4
            // blocks and its value shrinks with it.
            float fade = 1.0F - this.f_20919_ / (float) DEATH_TICKS;
            if (this.f_20919_ % 4 == 0) {
                CountFx.frame(level,
                        this.m_20182_().m_82520_(0.0, 1.6 * fade + 0.4, 0.0), fade);
            }
            if (this.f_20919_ % 9 == 0) {
                // Every 9 ticks a burst appears within 0.7 blocks sideways and 0.6 to 3.0 blocks
                // up.
                CountFx.struck(level, this.m_20182_().m_82520_(
                        (this.f_19796_.m_188500_() - 0.5) * 1.4,
                        0.6 + this.f_19796_.m_188500_() * 2.4,
                        (this.f_19796_.m_188500_() - 0.5) * 1.4));
            }
        }
        // Removal happens only on the server. Removing the entity runs m_142687_, which calls
        // settleUp again; by then the chain id and marks are already cleared.
        if (this.f_20919_ >= DEATH_TICKS && !this.m_9236_().m_5776_()) {
            if (this.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_123747_,
                        this.m_20185_(), this.m_20186_() + 1.6, this.m_20189_(),
                        1, 0.0, 0.0, 0.0, 0.0);
            }
            // The byte sent before removal is an event code, and its meaning is left to the
            // receiving side.
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    /**
     * Saldar o disolver (muerte o retiro): devuelve lo que deben los
     * jugadores cercanos, suelta la hebra y retira las marcas.
     */
    private void settleUp() {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // jugadores a menos de 128 bloques recuperan su déficit
        for (Player playerEntity : level.m_6907_()) {
            // The distance is compared with 128 squared, so it is a squared distance.
            if (playerEntity.m_20280_(this) < 128.0 * 128.0
                    && Count.deficit(playerEntity) > 0) {
                // The deficit is read before release so the effect can show the amount that was
                // owed.
                int owed = Count.deficit(playerEntity);
                Count.release(playerEntity);
                CountFx.given(level, playerEntity.m_20182_(), owed);
            }
        }
        if (this.chainId != null && level.m_8791_(this.chainId) instanceof TallyChain chain) {
            chain.release();
        }
        this.chainId = null;
        // A copy is iterated, so the loop is unaffected if recall changes the list.
        for (UUID id : new ArrayList<>(this.marks)) {
            if (level.m_8791_(id) instanceof Tallymark mark) {
                mark.recall();
            }
        }
        // Cleared even for ids that no longer resolve, so a second settleUp finds nothing to
        // recall.
        this.marks.clear();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Settles before the parent removal runs, so any way of removing the boss refunds players
        // and recalls its summons. The boss bar is then emptied.
        settleUp();
        super.m_142687_(reason);
        this.bossEvent.m_7706_();
    }

    // --- barra del salón ------------------------------------------------------

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Players join the boss bar when they start tracking the entity and leave it when they
        // stop tracking, so only nearby viewers see it.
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
        // Reads the resolved display name, which may not be the argument if it was null, so the
        // bar follows the mob's visible name.
        this.bossEvent.m_6456_(m_5446_());
    }

    // --- sonidos ----------------------------------------------------------------

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.SHORTFALL_IDLE.get();
    }

    @Override
    public int m_8100_() {
        // Sets the interval used between ambient sounds.
        return 200;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.SHORTFALL_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.SHORTFALL_DEATH.get();
    }

    @Override
    public float m_6100_() {
        // Rises with the health fraction: 0.8 at empty, 1.15 at full, 0.905 at 96 of 320.
        return 0.8F + heldFraction() * 0.35F;
    }

    @Override
    protected float m_6121_() {
        return 1.3F;
    }

    // --- persistencia ------------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only timers are saved. The chain id, mark ids and stance are not written here.
        super.m_7380_(tag);
        tag.m_128405_("Arrival", this.arrivalTicks);
        tag.m_128405_("Stagger", this.staggerTicks);
        tag.m_128405_("ReadCooldown", this.readCooldown);
        tag.m_128405_("StrikeCooldown", this.strikeCooldown);
        tag.m_128405_("LevelCooldown", this.levelCooldown);
        tag.m_128405_("AuditCooldown", this.auditCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Restores the timers as saved, so a boss saved mid-arrival or mid-stagger resumes at the
        // same point.
        this.arrivalTicks = tag.m_128451_("Arrival");
        this.staggerTicks = tag.m_128451_("Stagger");
        this.readCooldown = tag.m_128451_("ReadCooldown");
        this.strikeCooldown = tag.m_128451_("StrikeCooldown");
        this.levelCooldown = tag.m_128451_("LevelCooldown");
        this.auditCooldown = tag.m_128451_("AuditCooldown");
        // Under the condition checked here, the bar is renamed to match the loaded name.
        if (m_8077_()) {
            this.bossEvent.m_6456_(m_5446_());
        }
    }

    // --- GeckoLib -----------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5 is the transition length used by the "main" controller when playStance changes the
        // clip.
        controllers.add(new AnimationController<>(this, "main", 5, this::playStance));
    }

    private PlayState playStance(AnimationState<Shortfall> state) {
        // The switch reads the synced stance each frame, so setStance on the server is all it
        // takes to change the animation.
        return switch (getStance()) {
            case ARRIVING -> state.setAndContinue(ANIM_ARRIVE);
            case CASTING -> state.setAndContinue(ANIM_CAST);
            case LEVELLING -> state.setAndContinue(ANIM_LEVEL);
            case AUDITING -> state.setAndContinue(ANIM_AUDIT);
            case STRIKING -> state.setAndContinue(ANIM_STRIKE);
            case STAGGERED -> state.setAndContinue(ANIM_STAGGER);
            case DYING -> state.setAndContinue(ANIM_DEATH);
            // IDLE and any stance without its own case pick walk or stand from whether the entity
            // is moving.
            default -> state.setAndContinue(state.isMoving() ? ANIM_WALK : ANIM_IDLE);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    /** Cabe si los 4 bloques desde la posición hacia arriba no tienen colisión. */
    public static boolean canArriveAt(Level level, BlockPos pos) {
        // Checks the block at pos and the three above it. Any block with a non-empty collision
        // shape rejects the spot.
        for (int i = 0; i < 4; i++) {
            if (!level.m_8055_(pos.m_6630_(i)).m_60812_(level, pos.m_6630_(i)).m_83281_()) {
                return false;
            }
        }
        return true;
    }
}
