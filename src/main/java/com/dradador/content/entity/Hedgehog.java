/*
 * Models a breedable hedgehog mob that carries up to ten items pinned on its quills and, on the
 * server, gradually converts them according to its coat. Players pin items by using a non-food
 * item on it and pull them off with an empty hand. Every five ticks the living-tick step advances
 * one acceptable pin, scaling speed by the quill count, and swaps in the coat's result when done.
 * Coat, quill count, pins, curl and work flags are synced entity data that drives the GeckoLib
 * pose on the client. Taking damage curls it up, which cuts the damage and pricks the attacker
 * back. The per-quill progress and finished flags live only on the server and are saved with the
 * pins.
 */
package com.dradador.content.entity;

import com.dradador.content.entity.ai.HedgehogCurlGoal;
import com.dradador.content.entity.ai.HedgehogDeliverGoal;
import com.dradador.content.entity.ai.HedgehogSkewerGoal;
import com.dradador.content.hedgehog.Coat;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A hedgehog whose quills hold items: each quill can pin one item, and the
 * hedgehog, left to itself, works on what it carries according to its coat.
 */
public class Hedgehog extends Animal implements GeoEntity {

    /**
     * Hard cap on quills and on pin slots; the synced pin list and the per-quill arrays are all
     * sized by it.
     */
    public static final int MAX_QUILLS = 10;
    /**
     * The one breeding and tempting item, checked by the food test and the tempt goal.
     */
    private static final Ingredient FOOD = Ingredient.m_43929_(Items.f_42591_);
    /**
     * Curl length after a hit, in ticks (140 ticks is seven seconds at twenty ticks per second).
     */
    private static final int CURL_TICKS = 140;
    /**
     * Damage multiplier while curled: a 10-point hit lands as 3.5.
     */
    private static final float CURLED_ABSORB = 0.35F;
    public static final int SCAVENGE_AGE = 100;
    /**
     * Ticks between work steps; each step adds quills times this value to progress, so progress
     * per game tick equals the quill count.
     */
    private static final int WORK_INTERVAL = 5;

    /**
     * Coat index as a synced int, read back through the coat lookup by id.
     */
    private static final EntityDataAccessor<Integer> DATA_COAT =
            SynchedEntityData.m_135353_(Hedgehog.class, EntityDataSerializers.f_135028_);
    /**
     * Stored quill count; readers and writers both clamp it to 1..MAX_QUILLS.
     */
    private static final EntityDataAccessor<Integer> DATA_QUILLS =
            SynchedEntityData.m_135353_(Hedgehog.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_CURLED =
            SynchedEntityData.m_135353_(Hedgehog.class, EntityDataSerializers.f_135035_);
    /**
     * Set by the server work step so the client can choose the work animation.
     */
    private static final EntityDataAccessor<Boolean> DATA_WORKING =
            SynchedEntityData.m_135353_(Hedgehog.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SNIFFING =
            SynchedEntityData.m_135353_(Hedgehog.class, EntityDataSerializers.f_135035_);
    /**
     * Bumped once per finished job; the client watches it to start a shake.
     */
    private static final EntityDataAccessor<Integer> DATA_DONE_COUNT =
            SynchedEntityData.m_135353_(Hedgehog.class, EntityDataSerializers.f_135028_);

    /**
     * One synced item slot per quill, created in a fixed order so index i always maps to quill i
     * on both sides.
     */
    private static final List<EntityDataAccessor<ItemStack>> DATA_PINS;

    static {
        List<EntityDataAccessor<ItemStack>> pins = new ArrayList<>(MAX_QUILLS);
        for (int i = 0; i < MAX_QUILLS; i++) {
            pins.add(SynchedEntityData.m_135353_(Hedgehog.class, EntityDataSerializers.f_135033_));
        }
        DATA_PINS = List.copyOf(pins);
    }

    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("animation.hedgehog.idle");
    private static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("animation.hedgehog.walk");
    private static final RawAnimation ANIM_RUN = RawAnimation.begin().thenLoop("animation.hedgehog.run");
    private static final RawAnimation ANIM_SNIFF = RawAnimation.begin().thenLoop("animation.hedgehog.sniff");
    private static final RawAnimation ANIM_WORK = RawAnimation.begin().thenLoop("animation.hedgehog.work");
    private static final RawAnimation ANIM_SHAKE = RawAnimation.begin().thenPlay("animation.hedgehog.shake");
    /**
     * Plays the curl once, then holds the rolled loop until the curled flag clears.
     */
    private static final RawAnimation ANIM_CURL = RawAnimation.begin()
            .thenPlay("animation.hedgehog.curl").thenLoop("animation.hedgehog.rolled");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Work progress per quill, server-only; -1 marks a pin this coat cannot work or has already
     * finished, so it is skipped until the slot is reset.
     */
    private final int[] progress = new int[MAX_QUILLS];
    /**
     * True for a quill whose pin is a finished result rather than the item first pinned.
     */
    private final boolean[] worked = new boolean[MAX_QUILLS];
    /**
     * UUID of the last player who pinned an item; unpinning does not clear it.
     */
    private @Nullable UUID pinner;
    /**
     * Server countdown of remaining curl; the curled flag drops when it reaches zero.
     */
    private int curlTicks;
    /**
     * Client-only countdown that keeps the shake animation showing after a job finishes.
     */
    private int shakeTicks;

    public Hedgehog(EntityType<? extends Hedgehog> type, Level level) {
        super(type, level);
        // Turns off the mob's own loot pickup, so ground items never go into its equipment slots.
        m_21553_(false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Base attributes: 10 max health, 0.21 movement speed, 3 armor and a 16-block follow
        // range.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 10.0D)
                .m_22268_(Attributes.f_22279_, 0.21D)
                .m_22268_(Attributes.f_22284_, 3.0D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Curling ranks just under floating, so a curled hedgehog's other goals yield to it.
        this.f_21345_.m_25352_(1, new HedgehogCurlGoal(this));
        this.f_21345_.m_25352_(2, new BreedGoal(this, 1.0D));
        this.f_21345_.m_25352_(3, new TemptGoal(this, 1.1D, FOOD, false));
        this.f_21345_.m_25352_(4, new FollowParentGoal(this, 1.1D));
        this.f_21345_.m_25352_(5, new HedgehogDeliverGoal(this));
        this.f_21345_.m_25352_(6, new HedgehogSkewerGoal(this));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Fresh hedgehogs start with coat id 0, three quills, nothing pinned and all flags off;
        // the spawn setup and save loading overwrite these.
        this.f_19804_.m_135372_(DATA_COAT, 0);
        this.f_19804_.m_135372_(DATA_QUILLS, 3);
        this.f_19804_.m_135372_(DATA_CURLED, false);
        this.f_19804_.m_135372_(DATA_WORKING, false);
        this.f_19804_.m_135372_(DATA_SNIFFING, false);
        this.f_19804_.m_135372_(DATA_DONE_COUNT, 0);
        for (EntityDataAccessor<ItemStack> pin : DATA_PINS) {
            this.f_19804_.m_135372_(pin, ItemStack.f_41583_);
        }
    }

    @Override
    public Component m_7755_() {
        // A custom name wins; otherwise the display name is the coat's translation key.
        return this.m_8077_() ? super.m_7755_() : Component.m_237115_(coat().key());
    }

    // ===== coat, quills, pins =====

    public Coat coat() {
        return Coat.byId(this.f_19804_.m_135370_(DATA_COAT));
    }

    public void setCoat(Coat coat) {
        this.f_19804_.m_135381_(DATA_COAT, coat.ordinal());
    }

    public int quills() {
        // Clamped on read as well, so a bad synced value still yields 1..10.
        return Mth.m_14045_(this.f_19804_.m_135370_(DATA_QUILLS), 1, MAX_QUILLS);
    }

    public void setQuills(int quills) {
        this.f_19804_.m_135381_(DATA_QUILLS, Mth.m_14045_(quills, 1, MAX_QUILLS));
    }

    public ItemStack pin(int i) {
        // Out-of-range indexes read as the empty stack instead of throwing.
        return i < 0 || i >= MAX_QUILLS ? ItemStack.f_41583_ : this.f_19804_.m_135370_(DATA_PINS.get(i));
    }

    private void setPin(int i, ItemStack stack) {
        // No bounds check, so callers pass only 0..MAX_QUILLS-1.
        this.f_19804_.m_135381_(DATA_PINS.get(i), stack);
    }

    private int freeQuill() {
        // Scans only the current quill count, so with 3 quills slots 3..9 are never offered even
        // if empty.
        for (int i = 0; i < quills(); i++) {
            if (pin(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasRoom() {
        return freeQuill() >= 0;
    }

    public boolean carrying() {
        // Checks all ten slots, not just the current quill count, so pins on slots above it still
        // count.
        for (int i = 0; i < MAX_QUILLS; i++) {
            if (!pin(i).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasFinishedWork() {
        for (int i = 0; i < MAX_QUILLS; i++) {
            // True once any slot holds a finished result that is still pinned.
            if (worked[i] && !pin(i).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    public @Nullable UUID pinner() {
        return pinner;
    }

    public boolean isCurled() {
        return this.f_19804_.m_135370_(DATA_CURLED);
    }

    public boolean isWorking() {
        return this.f_19804_.m_135370_(DATA_WORKING);
    }

    /**
     * Roll up into a quill ball. The prickly form: 35% damage taken, and
     * whatever pokes back takes the spikes in full.
     */
    public void curl(int ticks) {
        boolean starting = !isCurled();
        // Keeps the longer of the current and requested curl, so a short call never cuts an
        // ongoing curl.
        this.curlTicks = Math.max(this.curlTicks, ticks);
        this.f_19804_.m_135381_(DATA_CURLED, true);
        // Only the first call of a curl refreshes the hitbox, stops pathing and plays the sound;
        // calls while curled just extend the timer.
        if (starting) {
            m_6210_();
            this.m_21573_().m_26573_();
            m_5496_(ModSounds.HEDGEHOG_CURL.get(), 0.9F, 1.1F + this.f_19796_.m_188501_() * 0.2F);
        }
    }

    public void setSniffing(boolean sniffing) {
        this.f_19804_.m_135381_(DATA_SNIFFING, sniffing);
    }

    public boolean isSniffing() {
        return this.f_19804_.m_135370_(DATA_SNIFFING);
    }

    // ===== skewering =====

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);

        // Food goes to the parent class, which handles feeding and breeding before any pin logic.
        if (m_6898_(held)) {
            return super.m_6071_(player, hand);
        }
        // Babies refuse pinning and unpinning.
        if (m_6162_()) {
            return InteractionResult.PASS;
        }
        if (isCurled()) {
            // Prodding a curled hedgehog pricks the player.
            if (!m_9236_().f_46443_) {
                // One point of damage from this hedgehog to the player, dealt on the server only.
                player.m_6469_(m_269291_().m_269374_(this), 1.0F);
                m_5496_(ModSounds.HEDGEHOG_CURL.get(), 0.6F, 1.4F);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        // An empty hand unpins (sneaking takes every pin), anything else is pinned.
        return held.m_41619_() ? unpin(player, player.m_6144_()) : skewer(player, held);
    }

    private InteractionResult skewer(Player player, ItemStack held) {
        int quill = freeQuill();
        // No free quill: the interaction passes, leaving the held stack untouched.
        if (quill < 0) {
            return InteractionResult.PASS;
        }
        if (!m_9236_().f_46443_) {
            // Pins a one-item copy; the held stack shrinks by one unless the player is in creative
            // mode.
            ItemStack one = held.m_41777_();
            one.m_41764_(1);
            setPin(quill, one);
            // A new pin starts fresh, clearing any leftover -1 mark or finished flag on that slot.
            this.progress[quill] = 0;
            this.worked[quill] = false;
            this.pinner = player.m_20148_();
            if (!player.m_150110_().f_35937_) {
                held.m_41774_(1);
            }
            m_5496_(ModSounds.HEDGEHOG_PIN.get(), 0.9F, 1.0F + this.f_19796_.m_188501_() * 0.2F);
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    private InteractionResult unpin(Player player, boolean all) {
        // Nothing pinned: pass, so the empty-hand use can fall through to other handling.
        if (!carrying()) {
            return InteractionResult.PASS;
        }
        if (!m_9236_().f_46443_) {
            // Highest quill first.
            for (int i = MAX_QUILLS - 1; i >= 0; i--) {
                ItemStack stack = pin(i);
                if (stack.m_41619_()) {
                    continue;
                }
                setPin(i, ItemStack.f_41583_);
                this.progress[i] = 0;
                this.worked[i] = false;
                // Items that don't fit the inventory are dropped as an entity at the player.
                if (!player.m_150109_().m_36054_(stack)) {
                    player.m_36176_(stack, false);
                }
                // A single unpin stops after the highest occupied slot; a sneaking unpin continues
                // down to slot 0.
                if (!all) {
                    break;
                }
            }
            m_5496_(ModSounds.HEDGEHOG_UNPIN.get(), 0.9F, 1.0F + this.f_19796_.m_188501_() * 0.2F);
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /** Pins one item split off the given stack, without a player. */
    public void skewerFromGround(ItemStack stack) {
        int quill = freeQuill();
        if (quill < 0 || stack.m_41619_()) {
            return;
        }
        // Splits one item off the caller's stack, so the caller's stack shrinks; no side check and
        // the pinner is unchanged.
        ItemStack one = stack.m_41620_(1);
        setPin(quill, one);
        this.progress[quill] = 0;
        this.worked[quill] = false;
        m_5496_(ModSounds.HEDGEHOG_PIN.get(), 0.9F, 1.1F);
    }

    // ===== ticking =====

    @Override
    public void m_8107_() {
        super.m_8107_();
        // On the client only the shake countdown runs; curl, work and drift are server logic.
        if (this.m_9236_().f_46443_) {
            if (this.shakeTicks > 0) {
                this.shakeTicks--;
            }
            return;
        }

        if (this.curlTicks > 0) {
            this.curlTicks--;
            // While curled, horizontal motion is zeroed every tick and vertical motion kept, so it
            // can still fall.
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            this.m_21573_().m_26573_();
            // Clearing the flag resyncs it and refreshes the hitbox back to the normal size.
            if (this.curlTicks == 0) {
                this.f_19804_.m_135381_(DATA_CURLED, false);
                m_6210_();
            }
        }

        // Work runs on every fifth tick of the entity's age, not from a separate counter.
        if (this.f_19797_ % WORK_INTERVAL == 0) {
            tickWork();
        }
        drift();
    }

    /** Advances work on the first pinned item the coat accepts. */
    private void tickWork() {
        // Curled, baby or client: working stops and the flag is cleared so the animation follows.
        if (isCurled() || m_6162_() || !(m_9236_() instanceof ServerLevel server)) {
            this.f_19804_.m_135381_(DATA_WORKING, false);
            return;
        }
        Coat c = coat();
        // The coat can refuse to work at this position, pausing all pins without losing their
        // progress.
        if (!c.suits(m_9236_(), m_20183_())) {
            this.f_19804_.m_135381_(DATA_WORKING, false);
            return;
        }
        int idle = -1;
        // The first pinned slot the coat accepts, in index order, gets the whole work step; slots
        // already marked -1 are skipped.
        for (int i = 0; i < MAX_QUILLS; i++) {
            ItemStack pin = pin(i);
            if (pin.m_41619_() || this.progress[i] < 0) {
                continue;
            }
            if (c.work().accepts(pin)) {
                idle = i;
                break;
            }
            // Marks the slot so later scans skip it without asking the coat again.
            this.progress[i] = -1; // not workable by this coat
        }
        if (idle < 0) {
            this.f_19804_.m_135381_(DATA_WORKING, false);
            return;
        }
        this.f_19804_.m_135381_(DATA_WORKING, true);
        // For example, 3 quills add 15 per step, so each step is worth three game ticks per quill.
        this.progress[idle] += quills() * WORK_INTERVAL;

        if (this.progress[idle] < c.workTicks()) {
            // This step only runs on ticks divisible by 5, so the check passes on every third
            // step, about every 15 ticks.
            if (this.f_19797_ % 15 == 0) {
                workingDust(server);
                m_5496_(ModSounds.HEDGEHOG_WORK.get(), 0.25F, 1.4F);
            }
            return;
        }

        // The coat builds the result from the pinned stack, the random source and the quill count.
        ItemStack result = c.work().finish(server, this.f_19796_, quills(), pin(idle));
        // Marked -1 before the empty check, so an empty result leaves the original pin in place
        // and never retried.
        this.progress[idle] = -1;
        if (result.m_41619_()) {
            return;
        }
        setPin(idle, result);
        this.worked[idle] = true;
        // The bump syncs to clients, which react by shaking.
        this.f_19804_.m_135381_(DATA_DONE_COUNT, this.f_19804_.m_135370_(DATA_DONE_COUNT) + 1);
        m_5496_(ModSounds.HEDGEHOG_DONE.get(), 1.0F, 1.0F + this.f_19796_.m_188501_() * 0.2F);
        server.m_8767_(ParticleTypes.f_123748_, m_20185_(), m_20186_() + 0.9D, m_20189_(), 8, 0.3D, 0.2D, 0.3D, 0.0D);
    }

    private void workingDust(ServerLevel server) {
        // Splits a packed 0xRRGGBB tint into 0..1 channels; 0xFF8000 becomes 1.0, about 0.502 and
        // 0.0.
        int tint = coat().tint();
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(
                ((tint >> 16) & 0xFF) / 255.0F, ((tint >> 8) & 0xFF) / 255.0F, (tint & 0xFF) / 255.0F), 1.0F);
        server.m_8767_(dust, m_20185_(), m_20186_() + 0.85D, m_20189_(), 3, 0.25D, 0.10D, 0.25D, 0.0D);
    }

    /** The end coat now and then teleports a short way. */
    private void drift() {
        // A one-in-320 roll each server tick, only for the end coat and only while uncurled.
        if (coat() != Coat.END || isCurled() || this.f_19796_.m_188503_(320) != 0) {
            return;
        }
        // Target is within 6 blocks horizontally and 2 vertically; the teleport call checks the
        // spot and the sound plays only if it succeeded.
        double x = m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 12.0D;
        double y = m_20186_() + this.f_19796_.m_188503_(5) - 2.0D;
        double z = m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 12.0D;
        if (this.m_20984_(x, y, z, true)) {
            m_5496_(ModSounds.HEDGEHOG_DRIFT.get(), 0.7F, 1.3F);
        }
    }

    // ===== damage =====

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Read before the hit, so only hits taken while already curled are reduced; the hit that
        // triggers the curl lands in full.
        boolean curledNow = isCurled();
        float mitigated = curledNow ? amount * CURLED_ABSORB : amount;
        boolean hurt = super.m_6469_(source, mitigated);
        if (hurt && !this.m_9236_().f_46443_) {
            // A living direct attacker gets pricked back, harder when curled.
            if (!source.m_269533_(DamageTypeTags.f_268524_)
                    && !source.m_269533_(DamageTypeTags.f_268490_)
                    && source.m_7640_() instanceof LivingEntity attacker) {
                attacker.m_6469_(m_269291_().m_269374_(this), prickle(curledNow));
            }
            // Every hit that lands curls for CURL_TICKS, or keeps a longer curl going.
            curl(CURL_TICKS);
        }
        return hurt;
    }

    private float prickle(boolean curled) {
        // Counts sharp pins over all ten slots, not just the current quill count.
        float bonus = 0.0F;
        for (int i = 0; i < MAX_QUILLS; i++) {
            if (isSharp(pin(i))) {
                bonus += 1.0F;
            }
        }
        // For example, 3 quills and one sharp pin give 1 + 1.2 + 1 = 3.2, dealt in full when
        // curled and halved to 1.6 otherwise.
        float raw = 1.0F + 0.4F * quills() + bonus;
        return raw * (curled ? 1.0F : 0.5F);
    }

    /** A pin sharp enough to bite back: any attack-damage modifier of 3+. */
    private static boolean isSharp(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        // Sharp means any main-hand attack-damage modifier with an amount of at least 3, whatever
        // its operation.
        return stack.m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_).stream()
                .anyMatch(m -> m.m_22218_() >= 3.0D);
    }

    @Override
    public void m_7334_(Entity other) {
        // While curled it skips the parent's collision push handling.
        if (!isCurled()) {
            super.m_7334_(other);
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // Every pinned item is dropped at death and its slot emptied.
        for (int i = 0; i < MAX_QUILLS; i++) {
            ItemStack pin = pin(i);
            if (!pin.m_41619_()) {
                this.m_19983_(pin);
                setPin(i, ItemStack.f_41583_);
            }
        }
    }

    // ===== body =====

    @Override
    public boolean m_6785_(double distance) {
        // Never despawns for distance while carrying anything, so pinned items aren't lost.
        return !carrying() && super.m_6785_(distance);
    }

    /** The ember coat is immune to fire. */
    @Override
    public boolean m_5825_() {
        return coat() == Coat.EMBER || super.m_5825_();
    }

    @Override
    public boolean m_142079_() {
        // The frost coat can never freeze, whatever the parent would say.
        return coat() != Coat.FROST && super.m_142079_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        EntityDimensions base = super.m_6972_(pose);
        // Curled up: a little wider and lower.
        return isCurled() ? base.m_20390_(1.1F, 0.8F) : base;
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return FOOD.test(stack);
    }

    @Override
    public @Nullable AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        Hedgehog child = ModEntities.HEDGEHOG.get().m_20615_(level);
        if (child == null) {
            return null;
        }
        // A partner that isn't a hedgehog is replaced by this parent, so both coat and quill
        // inputs come from it.
        Hedgehog other = partner instanceof Hedgehog h ? h : this;
        RandomSource rng = this.f_19796_;
        // One in ten cubs gets a random coat; the rest take a parent's.
        Coat coat;
        if (rng.m_188503_(10) == 0) {
            coat = Coat.byId(rng.m_188503_(Coat.values().length));
        } else {
            // Otherwise a coin flip picks this parent's coat or the partner's.
            coat = rng.m_188499_() ? coat() : other.coat();
        }
        child.setCoat(coat);
        // Rounded-up average of the parents' quills: 3 and 4 give 4, and a one-in-three bonus
        // makes it 5; setQuills clamps the total to 10.
        int inherited = (quills() + other.quills() + 1) / 2;
        if (rng.m_188503_(3) == 0) {
            inherited++;
        }
        child.setQuills(inherited);
        return child;
    }

    public static boolean checkSpawnRules(
            EntityType<? extends Animal> type, LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        BlockPos below = pos.m_7495_();
        // The block below must accept this entity type for spawning.
        if (!level.m_8055_(below).m_60643_(level, below, type)) {
            return false;
        }
        // Under cover, or in the open with light above 6.
        return !level.m_45527_(pos) || level.m_45524_(pos, 0) > 6;
    }

    @Override
    public @Nullable SpawnGroupData m_6518_(
            ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
            @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        RandomSource rng = level.m_213780_();
        // The coat comes from the spawn place, chosen before the parent class finishes spawn
        // setup.
        setCoat(Coat.forPlace(level, m_20183_()));
        // Starts with 1 to 3 quills; in 15% of spawns 0 to 3 more are added, for at most 6.
        int count = 1 + rng.m_188503_(3);
        if (rng.m_188501_() < 0.15F) {
            count += rng.m_188503_(4); // occasionally extra quills
        }
        setQuills(count);
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    // ===== persistence =====

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The coat is saved by its id string and read back by name, not by the synced index.
        tag.m_128359_("Coat", coat().id());
        tag.m_128405_("Quills", quills());
        tag.m_128405_("CurlTicks", this.curlTicks);
        tag.m_128405_("DoneCount", this.f_19804_.m_135370_(DATA_DONE_COUNT));
        if (this.pinner != null) {
            tag.m_128362_("Pinner", this.pinner);
        }
        ListTag pins = new ListTag();
        // Only occupied slots are written, each tagged with its quill index and its progress and
        // worked state.
        for (int i = 0; i < MAX_QUILLS; i++) {
            ItemStack stack = pin(i);
            if (stack.m_41619_()) {
                continue;
            }
            CompoundTag entry = new CompoundTag();
            entry.m_128344_("Quill", (byte) i);
            // A -1 progress is saved too, so unworkable or finished pins stay skipped after
            // reload.
            entry.m_128405_("Progress", this.progress[i]);
            entry.m_128379_("Worked", this.worked[i]);
            stack.m_41739_(entry);
            pins.add(entry);
        }
        tag.m_128365_("Pins", pins);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setCoat(Coat.byName(tag.m_128461_("Coat")));
        setQuills(tag.m_128451_("Quills"));
        this.curlTicks = tag.m_128451_("CurlTicks");
        this.f_19804_.m_135381_(DATA_CURLED, this.curlTicks > 0);
        this.f_19804_.m_135381_(DATA_DONE_COUNT, tag.m_128451_("DoneCount"));
        this.pinner = tag.m_128403_("Pinner") ? tag.m_128342_("Pinner") : null;
        // Every slot is reset first, so slots missing from the saved list load as empty.
        for (int i = 0; i < MAX_QUILLS; i++) {
            setPin(i, ItemStack.f_41583_);
            this.progress[i] = 0;
            this.worked[i] = false;
        }
        // Type 10 asks for a list of compound tags.
        ListTag pins = tag.m_128437_("Pins", 10);
        for (int i = 0; i < pins.size(); i++) {
            CompoundTag entry = pins.m_128728_(i);
            // Read as unsigned, and indexes 10 and above are dropped.
            int quill = entry.m_128445_("Quill") & 0xFF;
            if (quill < MAX_QUILLS) {
                setPin(quill, ItemStack.m_41712_(entry));
                this.progress[quill] = entry.m_128451_("Progress");
                this.worked[quill] = entry.m_128471_("Worked");
            }
        }
        // The hitbox is refreshed because the curled flag may have changed during loading.
        m_6210_();
    }

    // ===== sound & animation plumbing =====

    @Override
    protected @Nullable SoundEvent m_7515_() {
        // Curled hedgehogs make no ambient sound.
        return isCurled() ? null : ModSounds.HEDGEHOG_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.HEDGEHOG_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.HEDGEHOG_DEATH.get();
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        m_5496_(ModSounds.HEDGEHOG_STEP.get(), 0.12F, 1.4F);
    }

    @Override
    protected float m_6121_() {
        return 0.5F;
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // On the client each new finished job starts a 20-tick shake; a curl change refreshes the
        // hitbox on either side.
        if (DATA_DONE_COUNT.equals(key) && this.m_9236_().f_46443_) {
            this.shakeTicks = 20;
        } else if (DATA_CURLED.equals(key)) {
            m_6210_();
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named main with a 3-tick transition, driven by the pose method.
        controllers.add(new AnimationController<>(this, "main", 3, this::pose));
    }

    private PlayState pose(AnimationState<Hedgehog> state) {
        // Priority runs curled, shake, moving, sniffing, working, then idle; the first that
        // applies wins.
        if (isCurled()) {
            return state.setAndContinue(ANIM_CURL);
        }
        if (this.shakeTicks > 0) {
            return state.setAndContinue(ANIM_SHAKE);
        }
        if (state.isMoving()) {
            // Run when squared horizontal speed passes 0.012, about 0.11 blocks per tick; slower
            // motion walks.
            return state.setAndContinue(this.m_20184_().m_165925_() > 0.012D ? ANIM_RUN : ANIM_WALK);
        }
        if (isSniffing()) {
            return state.setAndContinue(ANIM_SNIFF);
        }
        if (isWorking()) {
            return state.setAndContinue(ANIM_WORK);
        }
        return state.setAndContinue(ANIM_IDLE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
