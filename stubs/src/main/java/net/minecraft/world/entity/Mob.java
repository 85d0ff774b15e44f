// Stand-in of Minecraft 1.20.1: Mob, plain.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/**
 * A living entity with goals: the constructor builds the controls and navigation (m_6037_) and calls
 * m_8099_ (registerGoals). The server AI step (goal and target selectors, navigation, m_8024_, controls)
 * runs only on the server and not under NoAI.
 */
public abstract class Mob extends LivingEntity {
    public static final float DEFAULT_EQUIPMENT_DROP_CHANCE = 0.085F;

    /** goalSelector, targetSelector */
    public final GoalSelector f_21345_;
    public final GoalSelector f_21346_;
    /** lookControl, moveControl, jumpControl */
    public LookControl f_21365_;
    public MoveControl f_21342_;
    public JumpControl f_21343_;
    /** navigation */
    public PathNavigation f_21344_;
    /** xpReward */
    public int f_21364_;
    /** ambientSoundTime */
    public int f_21363_;

    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private final Map<BlockPathTypes, Float> pathfindingMalus = new java.util.HashMap<>();
    @Nullable
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean canPickUpLoot;
    private boolean noAi;
    private boolean leftHanded;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21343_ = new JumpControl(this);
        this.f_21344_ = this.m_6037_(level);
        for (EquipmentSlot slot : EquipmentSlot.values()) this.dropChances.put(slot, DEFAULT_EQUIPMENT_DROP_CHANCE);
        if (level != null && !level.f_46443_) {
            this.m_8099_();
        }
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    /** createNavigation */
    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return this.f_21344_;
    }

    /** getLookControl */
    public LookControl m_21563_() {
        return this.f_21365_;
    }

    // ------------------------------------------------------------------ target

    /** getTarget */
    @Nullable
    public LivingEntity m_5448_() {
        return this.target;
    }

    /** setTarget: posts LivingChangeTargetEvent; cancelling keeps the old target. */
    public void m_6710_(@Nullable LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target,
                LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }

    /** setAggressive */
    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        return super.m_6779_(target);
    }

    // ------------------------------------------------------------------ ticking

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (this.m_6084_() && this.f_19796_.m_188503_(1000) < this.f_21363_++) {
            this.f_21363_ = -this.m_8100_();
            this.m_8032_();
        }
    }

    /** playAmbientSound */
    public void m_8032_() {
        SoundEvent sound = this.m_7515_();
        if (sound != null) this.m_5496_(sound, this.m_6121_(), this.m_6100_());
    }

    /** getAmbientSound */
    @Nullable
    protected SoundEvent m_7515_() {
        return null;
    }

    /** getAmbientSoundInterval */
    public int m_8100_() {
        return 80;
    }

    @Override
    public boolean m_21515_() {
        return super.m_21515_() && !this.m_21525_();
    }

    /** serverAiStep: selectors, navigation, custom AI step, then the controls. */
    @Override
    protected final void m_6140_() {
        // Both selectors get a full tick on every call; the game first ticks sensing and does a
        // full selector tick only every other server tick, otherwise ticking just the running
        // goals.
        ++this.f_20891_;
        this.f_21346_.m_25373_();
        this.f_21345_.m_25373_();
        this.f_21344_.m_7638_();
        this.m_8024_();
        this.f_21342_.m_8126_();
        this.f_21365_.m_8128_();
        this.f_21343_.m_8124_();
    }

    /** customServerAiStep */
    protected void m_8024_() {
    }

    /** getMaxHeadYRot */
    public int m_8132_() {
        return 75;
    }

    /** lookAt(entity, maxYRot, maxXRot) */
    public void m_21391_(Entity entity, float maxYRot, float maxXRot) {
        double dx = entity.m_20185_() - this.m_20185_();
        double dz = entity.m_20189_() - this.m_20189_();
        double dy = entity instanceof LivingEntity living
                ? living.m_20188_() - this.m_20188_()
                : (entity.m_20191_().m_82399_().f_82480_) - this.m_20188_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        float pitch = (float) (-(Math.atan2(dy, horizontal) * (180.0 / Math.PI)));
        this.m_146926_(rotlerp(this.m_146909_(), pitch, maxXRot));
        this.m_146922_(rotlerp(this.m_146908_(), yaw, maxYRot));
    }

    private static float rotlerp(float from, float to, float max) {
        float d = wrapDegrees(to - from);
        if (d > max) d = max;
        if (d < -max) d = -max;
        return from + d;
    }

    // ------------------------------------------------------------------ attack

    /** doHurtTarget: attack damage (plus enchantment bonus) and knockback attribute. */
    @Override
    public boolean m_7327_(Entity target) {
        // Unlike the game's method, this adds no knockback enchantment bonus, sets no fire aspect,
        // disables no shield and applies no post-hit enchantment effects.
        float damage = (float) this.attributeValue(Attributes.f_22281_);
        float knockback = (float) this.attributeValue(Attributes.f_22282_);
        if (target instanceof LivingEntity living) {
            damage += EnchantmentHelper.m_44833_(this.m_21205_(), living.m_6336_());
        }
        boolean hit = target.m_6469_(this.m_269291_().m_269333_(this), damage);
        if (hit) {
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                float yaw = this.m_146908_() * ((float) Math.PI / 180.0F);
                living.m_147240_(knockback * 0.5F, Math.sin(yaw), -Math.cos(yaw));
                this.m_20256_(this.m_20184_().m_82542_(0.6, 1.0, 0.6));
            }
            this.m_21335_(target);
        }
        return hit;
    }

    // ------------------------------------------------------------------ flags

    /** setNoAi */
    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    /** isNoAi */
    public boolean m_21525_() {
        return this.noAi;
    }

    /** setPersistenceRequired */
    public void m_21530_() {
        this.persistenceRequired = true;
    }

    /** removeWhenFarAway */
    public boolean m_6785_(double distanceSqr) {
        return true;
    }

    /** shouldDespawnInPeaceful */
    protected boolean m_6125_() {
        return false;
    }

    /** canPickUpLoot */
    public boolean m_21531_() {
        return this.canPickUpLoot;
    }

    /** setCanPickUpLoot */
    public void m_21553_(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    /** setLeftHanded */
    public void m_21559_(boolean leftHanded) {
        this.leftHanded = leftHanded;
    }

    /** setPathfindingMalus */
    public void m_21441_(BlockPathTypes type, float malus) {
        this.pathfindingMalus.put(type, malus);
    }

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** interact */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Goes straight to m_6071_; the game's method first handles leashes, name tags and spawn
        // eggs.
        if (!this.m_6084_()) return InteractionResult.PASS;
        return this.m_6071_(player, hand);
    }

    // ------------------------------------------------------------------ spawning

    /** finalizeSpawn: plain, gives back the group data. */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
            @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // Uses the entity's own random and skips the random follow-range bonus that the game's
        // method adds.
        this.m_21559_(this.f_19796_.m_188501_() < 0.05F);
        return data;
    }

    /** checkMobSpawnRules: the block below is not air. */
    public static boolean m_217057_(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType reason, BlockPos pos,
            RandomSource random) {
        BlockPos below = pos.m_7495_();
        // The game asks the block below whether it is a valid spawn for this type; here any block
        // that is not air passes.
        return reason == MobSpawnType.SPAWNER || !level.m_8055_(below).m_60795_();
    }

    // ------------------------------------------------------------------ equipment

    /** getEquipmentSlotForItem */
    public static EquipmentSlot m_147233_(ItemStack stack) {
        // Only armor maps to its own slot; the game also sends shields to the off hand and other
        // wearable items, such as heads, to their slots.
        if (stack.m_41720_() instanceof ArmorItem armor) return armor.m_40402_();
        return EquipmentSlot.MAINHAND;
    }

    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) {
        this.dropChances.put(slot, chance);
    }

    /** getEquipmentDropChance */
    protected float m_21519_(EquipmentSlot slot) {
        return this.dropChances.getOrDefault(slot, DEFAULT_EQUIPMENT_DROP_CHANCE);
    }

    /** dropCustomDeathLoot: equipment by drop chance (above 1 always). */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.m_6844_(slot);
            float chance = this.m_21519_(slot);
            boolean sure = chance > 1.0F;
            // Skips the game's Curse of Vanishing check and its random damage to drops whose
            // chance is 1 or below.
            if (!stack.m_41619_() && (recentlyHit || sure)
                    && Math.max(this.f_19796_.m_188501_() - (float) looting * 0.01F, 0.0F) < chance) {
                this.m_19983_(stack);
                this.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    public int m_213860_() {
        // The value is fixed here; when xpReward is positive, the game adds 1 to 3 for each
        // equipped item whose drop chance is at most 1.
        return this.f_21364_;
    }

    // ------------------------------------------------------------------ saving

    @Override
    public void m_7380_(CompoundTag tag) {
        // Writes only these flags; the game also saves equipment, drop chances, the leash and the
        // death loot table.
        super.m_7380_(tag);
        tag.m_128379_("CanPickUpLoot", this.m_21531_());
        tag.m_128379_("PersistenceRequired", this.persistenceRequired);
        tag.m_128379_("LeftHanded", this.leftHanded);
        if (this.noAi) tag.m_128379_("NoAI", true);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("CanPickUpLoot")) this.m_21553_(tag.m_128471_("CanPickUpLoot"));
        this.persistenceRequired = tag.m_128471_("PersistenceRequired");
        this.leftHanded = tag.m_128471_("LeftHanded");
        this.m_21557_(tag.m_128471_("NoAI"));
    }
}
