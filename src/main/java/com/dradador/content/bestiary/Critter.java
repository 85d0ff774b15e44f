/*
 * Implements a data-driven animal whose movement style (walk, fly or swim), food, sounds and
 * animations all come from a Beast row, with Traits layered on top. The constructor and navigation
 * pick movement controllers per row, and goal registration adds shared goals before each trait's
 * own. Vigour, stance and flag bits live in synced entity data so clients can read them, while the
 * four scratch ints and scratch position stay server-side and are saved to NBT. Each server tick
 * advances the stance, runs trait ticks and reports floor changes, and interaction, damage and
 * death are offered to traits in list order before the default handling.
 */
package com.dradador.content.bestiary;

import com.dradador.registry.ModBeasts;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.SmoothSwimmingLookControl;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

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
 * A beast driven by a {@link Beast} data row. The row says how the creature
 * moves and what it eats; its {@link Trait}s add goals, interactions and
 * reactions on top of the shared behaviour.
 */
public class Critter extends Animal implements GeoEntity, Beastie {

    /**
     * Synced keys: Vigour scales max health, Stance drives the animation, and Flags packs eight
     * trait booleans into one byte.
     */
    private static final EntityDataAccessor<Integer> DATA_VIGOUR =
            SynchedEntityData.m_135353_(Critter.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_STANCE =
            SynchedEntityData.m_135353_(Critter.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Byte> DATA_FLAGS =
            SynchedEntityData.m_135353_(Critter.class, EntityDataSerializers.f_135027_);

    /**
     * Length of an ACT stance before the server drops it back to IDLE.
     */
    private static final int ACT_TICKS = 16;
    /** Upper bound of the common wild Vigour roll. */
    private static final int WILD_MAX = 4;
    /**
     * Chance of using the 5..7 roll instead of 1..4 in rollWildVigour.
     */
    private static final float WILD_BIG_CHANCE = 0.1f;
    private static final int WILD_BIG_MAX = 7;

    /**
     * Fixed at construction; any method reached from a superclass constructor must not read it.
     */
    private final Beast beast;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** Four scratch ints for trait state — see {@link Beastie#scratch(int)}. */
    private final int[] scratch = new int[4];
    @Nullable
    private BlockPos scratchPos;

    /** Looping animation per stance, built on first use. */
    private final RawAnimation[] anims = new RawAnimation[Stance.values().length];

    /**
     * Counts down the remaining ACT ticks; it is zero whenever the stance is not ACT.
     */
    private int actTicks;
    /**
     * Last block seen underfoot; null until the first server tick, so that tick always reports a
     * floor.
     */
    @Nullable
    private BlockPos lastFloor;

    /**
     * Swaps in the movement controls for the row's style and sets path penalties, where -1 marks a
     * block type as one the pathfinder will not enter.
     */
    public Critter(EntityType<? extends Critter> type, Level level, Beast beast) {
        super(type, level);
        this.beast = beast;
        switch (beast.move()) {
            case FLY -> {
                this.f_21342_ = new FlyingMoveControl(this, 12, true);
                m_21441_(BlockPathTypes.DANGER_FIRE, -1.0f);
            }
            case SWIM -> {
                this.f_21342_ = new SmoothSwimmingMoveControl(this, 85, 10, 0.02f, 0.1f, true);
                this.f_21365_ = new SmoothSwimmingLookControl(this, 10);
                m_21441_(BlockPathTypes.WATER, 0.0f);
            }
            case WALK -> m_21441_(BlockPathTypes.WATER, -1.0f);
        }
    }

    /**
     * Health and ground speed come from the row, follow range is 16, and flying speed is twice
     * ground speed, e.g. speed 0.25 gives 0.5.
     */
    public static AttributeSupplier.Builder createAttributes(Beast beast) {
        return Animal.m_21183_()
                .m_22268_(Attributes.f_22276_, beast.health())
                .m_22268_(Attributes.f_22279_, beast.speed())
                .m_22268_(Attributes.f_22277_, 16.0)
                .m_22268_(Attributes.f_22280_, beast.speed() * 2.0);
    }

    // ---- identity -------------------------------------------------------

    @Override public Beast beast() { return beast; }
    @Override public Mob mob() { return this; }

    // ---- state ----------------------------------------------------------

    @Override public int vigour() { return f_19804_.m_135370_(DATA_VIGOUR); }

    /**
     * Vigour is kept in 1..10 and sets max health to base health times 0.6 + 0.08 * vigour: vigour
     * 1 gives 0.68x, 5 gives 1.0x and 10 gives 1.4x.
     */
    @Override
    public void setVigour(int value) {
        int clamped = Mth.m_14045_(value, 1, 10);
        f_19804_.m_135381_(DATA_VIGOUR, clamped);
        m_21051_(Attributes.f_22276_).m_22100_(beast.health() * (0.6 + 0.08 * clamped));
        // Lowering Vigour would otherwise leave current health above the new maximum.
        if (m_21223_() > m_21233_()) m_21153_(m_21233_());
    }

    /**
     * Slots must be 0..3; any other index throws.
     */
    @Override public int scratch(int slot) { return scratch[slot]; }
    @Override public void setScratch(int slot, int value) { scratch[slot] = value; }

    @Override @Nullable public BlockPos scratchPos() { return scratchPos; }
    @Override public void setScratchPos(@Nullable BlockPos pos) { scratchPos = pos == null ? null : pos.m_7949_(); }

    /**
     * Only bits 0..7 fit in the byte.
     */
    @Override
    public boolean flag(int bit) { return (f_19804_.m_135370_(DATA_FLAGS) & (1 << bit)) != 0; }

    /**
     * Sets or clears one bit, e.g. bit 2 on 0b0001 gives 0b0101, and writes the synced value only
     * when it actually changes.
     */
    @Override
    public void setFlag(int bit, boolean on) {
        byte flags = f_19804_.m_135370_(DATA_FLAGS);
        byte next = (byte) (on ? flags | (1 << bit) : flags & ~(1 << bit));
        if (next != flags) f_19804_.m_135381_(DATA_FLAGS, next);
    }

    /**
     * The synced int is the stance's ordinal, decoded by Stance.byId.
     */
    @Override public Stance stance() { return Stance.byId(f_19804_.m_135370_(DATA_STANCE)); }

    @Override
    public void setStance(Stance stance) {
        // Setting any stance, including ACT again, restarts or clears the ACT countdown.
        f_19804_.m_135381_(DATA_STANCE, stance.ordinal());
        // ACT falls back to IDLE after ACT_TICKS ticks.
        actTicks = stance == Stance.ACT ? ACT_TICKS : 0;
    }

    public boolean resting() {
        return stance() == Stance.REST;
    }

    // ---- AI -------------------------------------------------------------

    @Override
    protected void m_8097_() {
        // Defaults: Vigour 3, IDLE stance, no flags; loading or a wild spawn overwrites Vigour
        // later.
        super.m_8097_();
        f_19804_.m_135372_(DATA_VIGOUR, 3);
        f_19804_.m_135372_(DATA_STANCE, Stance.IDLE.ordinal());
        f_19804_.m_135372_(DATA_FLAGS, (byte) 0);
    }

    @Override
    protected void m_8099_() {
        // Reads the row by entity type instead of the beast field, which would still be null if
        // this runs during the superclass constructor; with no row, no goals are added.
        Beast self = ModBeasts.of(m_6095_());
        if (self == null) return;

        // Priority 0 keeps every non-swimming beast afloat before any other goal runs.
        if (self.move() != Beast.Move.SWIM) f_21345_.m_25352_(0, new FloatGoal(this));

        switch (self.move()) {
            case FLY -> {
                // Lower priority numbers win when goals compete: float 0, panic 1, breed 2, tempt
                // and follow-parent 3, wandering 4, looking 6-7.
                f_21345_.m_25352_(4, new WaterAvoidingRandomFlyingGoal(this, 1.0));
                f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8f));
            }
            case SWIM -> {
                f_21345_.m_25352_(4, new RandomSwimmingGoal(this, 1.0, 20));
                f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8f));
            }
            case WALK -> {
                f_21345_.m_25352_(1, new PanicGoal(this, 1.5));
                f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0));
                f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 7f));
                f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
            }
        }

        // Breeding, tempting with the row's food and following a parent apply to every movement
        // style.
        f_21345_.m_25352_(2, new BreedGoal(this, 1.0));
        f_21345_.m_25352_(3, new TemptGoal(this, 1.15, beastFood(self), false));
        f_21345_.m_25352_(3, new FollowParentGoal(this, 1.2));

        // Traits add their own goals.
        for (Trait trait : self.traits()) trait.behaviour().goals(this, f_21345_, f_21346_);
    }

    /** The row's food item, or nothing if that item isn't registered. */
    private static Ingredient beastFood(Beast beast) {
        // An unknown food id yields the empty ingredient, so no item tempts the beast or counts as
        // its food.
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(beast.foodId()));
        return item == null ? Ingredient.f_43901_ : Ingredient.m_43929_(item);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // Chooses the navigator from the row by type for the same reason as the goals; fliers get
        // a flying navigator, swimmers a water-bound one and walkers the default.
        Beast self = ModBeasts.of(m_6095_());
        if (self == null) return super.m_6037_(level);
        return switch (self.move()) {
            case FLY -> {
                FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
                nav.m_26440_(false);
                nav.m_7008_(true);
                yield nav;
            }
            case SWIM -> new WaterBoundPathNavigation(this, level);
            case WALK -> super.m_6037_(level);
        };
    }

    /**
     * Uses the same ingredient as the tempt goal, so tempting and breeding food agree.
     */
    @Override
    public boolean m_6898_(ItemStack stack) {
        return beastFood(beast).test(stack);
    }

    /**
     * True only for swimmers.
     */
    @Override
    public boolean m_6040_() {
        return beast.move() == Beast.Move.SWIM;
    }

    /**
     * True for every style except swimmers.
     */
    @Override
    public boolean m_6063_() {
        return beast.move() != Beast.Move.SWIM;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Only walkers take fall damage.
        return beast.move() == Beast.Move.WALK && super.m_142535_(distance, multiplier, source);
    }

    /**
     * Swimmers under their own AI and in water skip the default travel: they accelerate along the
     * input, move, then keep 90% of their velocity, so with no input speed drops 10% per tick.
     */
    @Override
    public void m_7023_(Vec3 input) {
        if (beast.move() == Beast.Move.SWIM && m_21515_() && m_20069_()) {
            m_19920_(m_6113_(), input);
            m_6478_(MoverType.SELF, m_20184_());
            m_20256_(m_20184_().m_82490_(0.9));
            return;
        }
        super.m_7023_(input);
    }

    /**
     * Wild, egg and spawner spawns roll a fresh Vigour; bred and converted mobs skip it, since
     * breeding sets Vigour on the child.
     */
    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData data,
                                  @Nullable CompoundTag tag) {
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, data, tag);
        if (reason != MobSpawnType.BREEDING && reason != MobSpawnType.CONVERSION) {
            setVigour(rollWildVigour(f_19796_));
            // Runs after setVigour so health fills the newly scaled maximum.
            m_21153_(m_21233_());
        }
        return result;
    }

    /**
     * Most wild beasts roll Vigour 1–4; about one in ten rolls
     * {@value #WILD_MAX} + 1 to {@value #WILD_BIG_MAX}.
     */
    public static int rollWildVigour(RandomSource random) {
        if (random.m_188501_() < WILD_BIG_CHANCE) return Mth.m_216271_(random, WILD_MAX + 1, WILD_BIG_MAX);
        return Mth.m_216271_(random, 1, WILD_MAX);
    }

    @Override
    public int m_8132_() {
        return 22;
    }

    /**
     * Only the server advances stance and calls traits; clients return right after the base tick.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().m_5776_()) return;

        // Stance is decided on the server; clients animate from the synced value.
        if (actTicks > 0 && --actTicks == 0 && stance() == Stance.ACT) {
            f_19804_.m_135381_(DATA_STANCE, Stance.IDLE.ordinal());
        }
        // Only IDLE and WALK switch automatically, by comparing a movement value with 0.02, so
        // REST and ACT stay until something else sets them.
        if (stance() == Stance.IDLE || stance() == Stance.WALK) {
            f_19804_.m_135381_(DATA_STANCE, (f_267362_.m_267731_() > 0.02f ? Stance.WALK : Stance.IDLE).ordinal());
        }

        for (Trait trait : beast.traits()) trait.behaviour().tick(this);

        // Traits hear about the floor only when the block underfoot changes.
        BlockPos floor = m_20183_().m_7495_();
        if (!floor.equals(lastFloor)) {
            lastFloor = floor;
            for (Trait trait : beast.traits()) trait.behaviour().stepped(this, floor);
        }
    }

    // ---- interaction ----------------------------------------------------

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Traits go first, in order; the first that doesn't pass wins.
        for (Trait trait : beast.traits()) {
            InteractionResult result = trait.behaviour().interact(this, player, hand);
            if (result != InteractionResult.PASS) return result;
        }
        return super.m_6071_(player, hand);
    }

    /**
     * Returning false reports the hit as not taken, and later traits and the default damage
     * handling are not run.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // A trait that handles the hit cancels the damage.
        for (Trait trait : beast.traits()) {
            if (trait.behaviour().hurt(this, source, amount)) return false;
        }
        return super.m_6469_(source, amount);
    }

    /**
     * Every trait's died hook runs on the server, unlike the interaction and hurt hooks, which
     * stop at the first one that handles the event.
     */
    @Override
    public void m_6667_(DamageSource source) {
        // Traits react to death on the server before the default handling.
        if (!m_9236_().m_5776_()) {
            for (Trait trait : beast.traits()) trait.behaviour().died(this, source);
        }
        super.m_6667_(source);
    }

    // ---- persistence ----------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Vigour", vigour());
        tag.m_128385_("Scratch", scratch.clone());
        tag.m_128344_("Flags", f_19804_.m_135370_(DATA_FLAGS));
        if (scratchPos != null) tag.m_128356_("ScratchPos", scratchPos.m_121878_());
    }

    /**
     * A tag without Vigour keeps the default 3; missing Flags read as 0.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Vigour")) setVigour(tag.m_128451_("Vigour"));
        f_19804_.m_135381_(DATA_FLAGS, tag.m_128445_("Flags"));
        // Copies only as many ints as both arrays hold, e.g. a two-int array fills slots 0 and 1
        // and leaves slots 2 and 3 as they were.
        int[] saved = tag.m_128465_("Scratch");
        System.arraycopy(saved, 0, scratch, 0, Math.min(saved.length, scratch.length));
        scratchPos = tag.m_128441_("ScratchPos") ? BlockPos.m_122022_(tag.m_128454_("ScratchPos")) : null;
    }

    /**
     * A partner that is not a Beastie counts as having this parent's Vigour.
     */
    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        Critter baby = (Critter) m_6095_().m_20615_(level);
        if (baby == null) return null;
        // The child gets the parents' rounded-up mean Vigour, with a one-in-three
        // chance of one more.
        int ours = vigour();
        int theirs = partner instanceof Beastie other ? other.vigour() : ours;
        // Example: parents 3 and 6 give 4.5, rounded up to 5, or 6 on the one-in-three bonus; two
        // 10s with the bonus give 11, which setVigour clamps to 10.
        int mean = Mth.m_14167_((ours + theirs) / 2.0f);
        baby.setVigour(mean + (f_19796_.m_188503_(3) == 0 ? 1 : 0));
        return baby;
    }

    // ---- sound ----------------------------------------------------------

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        // Sounds come from ModBeasts per row; the ambient sound may be null.
        return ModBeasts.ambient(beast).get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModBeasts.hurt(beast).get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModBeasts.death(beast).get();
    }

    @Override
    protected float m_6121_() {
        return 0.5f;
    }

    /**
     * Spawners and spawn eggs always succeed; natural spawns need water for
     * swimmers, or light and a floor for everything else.
     */
    public static boolean checkSpawnRules(EntityType<? extends Critter> type, ServerLevelAccessor level,
                                          MobSpawnType reason, BlockPos pos, RandomSource random) {
        if (reason == MobSpawnType.SPAWNER || reason == MobSpawnType.SPAWN_EGG) return true;
        Beast self = ModBeasts.of(type);
        if (self != null && self.move() == Beast.Move.SWIM) {
            // Swimmers need water tagged fluid both at the spawn block and the block above it.
            return level.m_6425_(pos).m_205070_(FluidTags.f_13131_)
                    && level.m_6425_(pos.m_7494_()).m_205070_(FluidTags.f_13131_);
        }
        // Everyone else needs raw light above 6 at the spawn block and a block below that passes
        // isFloor.
        return level.m_45524_(pos, 0) > 6 && isFloor(level, pos.m_7495_());
    }

    private static boolean isFloor(LevelReader level, BlockPos pos) {
        return level.m_8055_(pos).m_60804_(level, pos);
    }

    // ---- animation ------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named "main" with a 4-tick transition, driven by the synced stance.
        controllers.add(new AnimationController<>(this, "main", 4, this::animate));
    }

    /**
     * Builds each stance's looping animation once and caches it by ordinal, named from the row id
     * and the stance's animation name, e.g. id "owl" and "rest" give "animation.owl.rest".
     */
    private PlayState animate(AnimationState<Critter> state) {
        Stance s = stance();
        RawAnimation anim = anims[s.ordinal()];
        if (anim == null) {
            anim = RawAnimation.begin().thenLoop("animation." + beast.id() + "." + s.animation());
            anims[s.ordinal()] = anim;
        }
        state.setAndContinue(anim);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
