/*
 * Defines a neutral melee mob that keeps an anger time and a remembered target UUID, and can be
 * put into a timed charged state. The anger time lives in a synced data value read and written
 * through m_6784_ and m_7870_, while the target UUID is a plain field; m_8024_ hands the server
 * level to m_21666_ before running its parent step. charge() sets a 100-tick counter and, on its
 * first call, the synced charged flag and a speed modifier; m_8107_ counts the ticks down and
 * clears both at zero. Saving writes the counter, and loading rebuilds the flag and the modifier
 * from it.
 */
package com.dradador.content.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.util.TimeUtil;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.ResetUniversalAngerTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Forgotten Robot - neutral mob that becomes persistently angry when provoked.
 *
 * Keeps a synced charged/uncharged state; while charged it gets a temporary
 * movement speed boost.
 */
public class ForgottenRobot extends PathfinderMob implements NeutralMob {
    /**
     * Synced integer that m_6784_ reads and m_7870_ and m_6825_ write; m_8097_ starts it at 0.
     */
    private static final EntityDataAccessor<Integer> DATA_ANGER_TIME =
            SynchedEntityData.m_135353_(ForgottenRobot.class, EntityDataSerializers.f_135028_);
    /**
     * Synced so every side sees the charge; only charge(), the countdown in m_8107_ and loading
     * write it.
     */
    private static final EntityDataAccessor<Boolean> DATA_CHARGED =
            SynchedEntityData.m_135353_(ForgottenRobot.class, EntityDataSerializers.f_135035_);

    /**
     * Range that m_6825_ samples with the entity's f_19796_ random source to pick a new anger
     * time.
     */
    private static final UniformInt PERSISTENT_ANGER_TIME = TimeUtil.m_145020_(20, 39);
    /** How many ticks a charge lasts. */
    private static final int CHARGE_DURATION = 100;

    /**
     * A fixed id lets applyChargeModifier remove exactly this modifier before adding it again.
     */
    private static final UUID CHARGE_MODIFIER_ID = UUID.fromString("8b1f0c4e-2f5a-4d3b-9a67-1c5f0d2e7a13");
    /**
     * MULTIPLY_TOTAL scales the final value by 1 + 0.35, so with only the base 0.22 from
     * createAttributes the charged speed is 0.22 × 1.35 = 0.297.
     */
    private static final AttributeModifier CHARGE_SPEED = new AttributeModifier(
            CHARGE_MODIFIER_ID, "Ancient core charge", 0.35, AttributeModifier.Operation.MULTIPLY_TOTAL);

    /**
     * Kept only in this field, not in synced data; null means no remembered target.
     */
    @Nullable private UUID persistentAngerTarget;
    /**
     * Remaining charged ticks, where 0 means uncharged; it never drops below 0 because m_8107_
     * checks for a positive value before decrementing.
     */
    private int chargeTicks;

    public ForgottenRobot(EntityType<? extends ForgottenRobot> type, Level level) {
        super(type, level);
    }

    /**
     * Base values for six attributes; f_22279_ at 0.22 is the one the charge modifier multiplies.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.22D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22284_, 4.0D)
                .m_22268_(Attributes.f_22278_, 0.4D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    /**
     * Spawn rules: uses the default mob spawn check.
     */
    public static boolean checkSpawnRules(EntityType<ForgottenRobot> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        return Mob.m_217057_(type, level, spawnType, pos, random);
    }

    protected void m_8099_() {
        // Lower numbers run first, so floating at 0 outranks melee at 1, which outranks strolling
        // and looking around.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_());
        // Player targeting uses interval 10 and only accepts players that pass this::m_21674_.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, this::m_21674_));
        this.f_21346_.m_25352_(3, new ResetUniversalAngerTargetGoal<>(this, true));
    }

    @Override
    protected void m_8097_() {
        // super runs first, and then both values get their defaults of 0 and false.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ANGER_TIME, 0);
        this.f_19804_.m_135372_(DATA_CHARGED, false);
    }

    // Charged state -----------------------------------------------

    /**
     * Puts the robot into the charged state (or refreshes it). While charged it
     * moves faster; the charge wears off after CHARGE_DURATION ticks.
     */
    public void charge() {
        // Resetting the counter on every call refreshes an active charge; for example, a call with
        // 40 ticks left puts it back to 100.
        this.chargeTicks = CHARGE_DURATION;
        // The flag and modifier are set only when the state changes to charged, so repeat calls
        // only extend the timer.
        if (!isCharged()) {
            this.f_19804_.m_135381_(DATA_CHARGED, true);
            applyChargeModifier(true);
        }
    }

    public boolean isCharged() {
        return this.f_19804_.m_135370_(DATA_CHARGED);
    }

    private void applyChargeModifier(boolean charged) {
        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        // With no instance for this attribute there is nothing to change, and the flag still
        // toggles without any speed effect.
        if (speed == null) return;
        // Removing by id first keeps at most one copy of the modifier, whether charging or
        // clearing.
        speed.m_22120_(CHARGE_MODIFIER_ID);
        if (charged) speed.m_22118_(CHARGE_SPEED);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Short-circuit order matters here: the decrement runs only when f_46443_ is false and the
        // counter is positive, so after charge() the 100th such call reaches 0 and clears the flag
        // and the modifier.
        if (!this.m_9236_().f_46443_ && this.chargeTicks > 0 && --this.chargeTicks == 0) {
            this.f_19804_.m_135381_(DATA_CHARGED, false);
            applyChargeModifier(false);
        }
    }

    // Neutral (persistent anger) ----------------------------------

    @Override
    protected void m_8024_() {
        // The cast expects m_8024_ to run only with a ServerLevel, and the anger handling runs
        // before the parent step.
        this.m_21666_((net.minecraft.server.level.ServerLevel) this.m_9236_(), true);
        super.m_8024_();
    }

    public int m_6784_() {
        return this.f_19804_.m_135370_(DATA_ANGER_TIME);
    }
    public void m_7870_(int i) {
        this.f_19804_.m_135381_(DATA_ANGER_TIME, i);
    }
    @Nullable
    public UUID m_6120_() {
        return this.persistentAngerTarget;
    }
    public void m_6925_(@Nullable UUID uuid) {
        this.persistentAngerTarget = uuid;
    }
    public void m_6825_() {
        // Draws a new anger time from PERSISTENT_ANGER_TIME and stores it through the synced
        // setter.
        this.m_7870_(PERSISTENT_ANGER_TIME.m_214085_(this.f_19796_));
    }

    // Persistence ---------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Anger data is written alongside the charge counter, so both are kept across a reload.
        this.m_21678_(tag);
        tag.m_128405_("ChargeTicks", this.chargeTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.m_147285_(this.m_9236_(), tag);
        this.chargeTicks = tag.m_128451_("ChargeTicks");
        // The charged flag is not saved itself but derived from the counter, so a robot saved with
        // 30 ticks left reloads as charged and loses the charge after 30 more ticks.
        boolean charged = this.chargeTicks > 0;
        this.f_19804_.m_135381_(DATA_CHARGED, charged);
        // Applying through applyChargeModifier makes the speed match the derived flag in both
        // cases, removing any copy by id first.
        applyChargeModifier(charged);
    }

    // Sounds --------------------------------------------------------

    protected SoundEvent m_7515_() {
        return SoundEvents.f_144243_;
    }

    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_144117_;
    }

    protected SoundEvent m_5592_() {
        return SoundEvents.f_12059_;
    }

    protected void m_7355_(BlockPos pos, BlockState state) {
        // Footsteps use the sound from SoundType f_154663_ at a quiet 0.25 volume and 1.4 pitch,
        // rather than a sound from the block at pos.
        this.m_5496_(SoundType.f_154663_.m_56776_(), 0.25F, 1.4F);
    }

    /**
     * A fixed value is returned with no random variation from one sound to the next.
     */
    public float m_6100_() {
        // Raised pitch for all of the robot's sounds.
        return 1.6F;
    }
}
