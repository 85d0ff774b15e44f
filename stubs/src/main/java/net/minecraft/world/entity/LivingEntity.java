// Stand-in of Minecraft 1.20.1: LivingEntity, plain.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.common.collect.Multimap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * Health, attributes, effects, equipment, the hurt/death chain with Forge's living events, armour,
 * knockback, item use, and plain walking physics (travel: input plus velocity, gravity, friction).
 */
public abstract class LivingEntity extends Entity {
    /**
     * Fixed at 6 ticks here; vanilla shortens the swing with Haste and lengthens it with Mining
     * Fatigue.
     */
    private static final int SWING_DURATION = 6;

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final EnumMap<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorptionAmount;

    /** walkAnimation */
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    /** yBodyRot, yBodyRotO, yHeadRot, yHeadRotO */
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    /** xxa, yya, zza */
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    /** swinging */
    public boolean f_20911_;
    /** swingingArm */
    public InteractionHand f_20912_;
    /** swingTime */
    public int f_20913_;
    /** hurtTime, hurtDuration */
    public int f_20916_;
    public int f_20917_;
    /** deathTime */
    public int f_20919_;
    /** attackAnim, oAttackAnim */
    public float f_20921_;
    public float f_20920_;
    /** dead */
    protected boolean f_20890_;
    /** jumping */
    protected boolean f_20899_;
    /** lastHurt */
    protected float f_20898_;
    /** lastHurtByPlayer, lastHurtByPlayerTime */
    @Nullable
    protected Player f_20888_;
    protected int f_20889_;
    /** noActionTime */
    protected int f_20891_;
    /** useItem, useItemRemaining */
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    /** deathScore */
    protected int f_20897_;

    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    @Nullable
    private DamageSource lastDamageSource;
    private long lastDamageStamp;
    private float speed;
    private int noJumpDelay;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private boolean effectsDirty = true;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(this.defaultAttributes(type));
        this.health = (float) this.attributeValue(Attributes.f_22276_);
        this.f_19850_ = true;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            this.equipment.put(slot, ItemStack.f_41583_);
            this.lastEquipment.put(slot, ItemStack.f_41583_);
        }
        this.f_20885_ = this.m_146908_();
        this.f_20883_ = this.m_146908_();
        this.m_274367_(0.6F);
    }

    /** The attribute supplier of this entity's type (DefaultAttributes; vanilla types give their own). */
    protected AttributeSupplier defaultAttributes(EntityType<? extends LivingEntity> type) {
        return DefaultAttributes.m_22297_(type);
    }

    /**
     * Defines no synched data in this stub, so health is a plain field; vanilla keeps health and
     * the living-entity flags in synched entity data.
     */
    @Override
    protected void m_8097_() {
    }

    /**
     * Always sends Forge's spawning packet here, where vanilla LivingEntity returns the plain
     * add-entity packet.
     */
    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() {
        return net.minecraftforge.network.NetworkHooks.getEntitySpawningPacket(this);
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_);
    }

    // ------------------------------------------------------------------ attributes

    /** getAttributes */
    public AttributeMap m_21204_() {
        return this.attributes;
    }

    /** getAttribute */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        // In this stub, reading an attribute first applies equipment changes, so a swapped piece
        // counts at once. Vanilla applies them only during the entity's tick.
        this.detectEquipmentUpdates();
        return this.attributes.m_22146_(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        this.detectEquipmentUpdates();
        return this.attributes.m_22181_(attribute);
    }

    /** Value of an attribute the entity may lack (0 when absent). */
    protected double attributeValue(Attribute attribute) {
        return this.attributes.m_22171_(attribute) ? this.attributes.m_22181_(attribute) : 0.0;
    }

    /** getArmorValue */
    public int m_21230_() {
        return (int) Math.floor(this.attributeValue(Attributes.f_22284_));
    }

    // ------------------------------------------------------------------ health

    /** getHealth */
    public float m_21223_() {
        return this.health;
    }

    /** setHealth */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, this.m_21233_()));
    }

    /** getMaxHealth */
    public final float m_21233_() {
        return (float) this.attributeValue(Attributes.f_22276_);
    }

    /** heal: posts LivingHealEvent and heals by its amount. */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0) return;
        float h = this.m_21223_();
        if (h > 0.0F) this.m_21153_(h + amount);
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return this.m_21223_() <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !this.m_213877_() && this.m_21223_() > 0.0F;
    }

    /** getAbsorptionAmount */
    public float m_6103_() {
        return this.absorptionAmount;
    }

    /** setAbsorptionAmount */
    public void m_7911_(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    // ------------------------------------------------------------------ ticking

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        this.updatingUsingItem();
        if (!this.m_9236_().f_46443_) {
            this.detectEquipmentUpdates();
        }
        if (!this.m_213877_()) {
            this.m_8107_();
        }
        this.tickHeadTurn();
        this.updateSwingTime();
        this.m_267651_(false);
    }

    /** calculateEntityAnimation: limb swing from the distance moved this tick. */
    public void m_267651_(boolean flying) {
        double dx = this.m_20185_() - this.f_19854_;
        double dy = flying ? this.m_20186_() - this.f_19855_ : 0.0;
        double dz = this.m_20189_() - this.f_19856_;
        float moved = (float) Math.sqrt(dx * dx + dy * dy + dz * dz) * 4.0F;
        this.f_267362_.m_267566_(Math.min(moved, 1.0F), 0.4F);
    }

    @Override
    public void m_6075_() {
        this.f_20920_ = this.f_20921_;
        this.f_20884_ = this.f_20883_;
        this.f_20886_ = this.f_20885_;
        super.m_6075_();
        if (this.m_6084_() && !this.m_9236_().f_46443_) {
            if (this.insideSolidBlock()) {
                this.m_6469_(this.m_269291_().inWall(), 1.0F);
            }
            boolean drowning = this.m_204029_(net.minecraft.tags.FluidTags.f_13131_);
            if (drowning && !this.m_6040_() && !this.m_21023_(MobEffects.f_19608_)
                    && !(this instanceof Player p && p.m_150110_().f_35934_)) {
                this.m_20301_(this.m_20146_() - 1);
                if (this.m_20146_() == -20) {
                    this.m_20301_(0);
                    this.m_6469_(this.m_269291_().m_269063_(), 2.0F);
                }
            } else if (this.m_20146_() < this.m_6062_()) {
                this.m_20301_(Math.min(this.m_20146_() + 4, this.m_6062_()));
            }
        }
        if (this.f_20916_ > 0) --this.f_20916_;
        if (this.f_19802_ > 0) --this.f_19802_;
        if (this.m_21224_() && this.m_9236_() != null) {
            this.m_6153_();
        }
        if (this.f_20889_ > 0) {
            --this.f_20889_;
        } else {
            this.f_20888_ = null;
        }
        if (this.lastHurtMob != null && !this.lastHurtMob.m_6084_()) this.lastHurtMob = null;
        if (this.lastHurtByMob != null) {
            if (!this.lastHurtByMob.m_6084_() || this.f_19797_ - this.lastHurtByMobTimestamp > 100) {
                this.m_6703_(null);
            }
        }
        this.m_21217_();
    }

    /** tickDeath */
    protected void m_6153_() {
        ++this.f_20919_;
        if (this.f_20919_ >= 20 && !this.m_9236_().f_46443_ && !this.m_213877_()) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(RemovalReason.KILLED);
        }
    }

    /** aiStep */
    public void m_8107_() {
        if (this.noJumpDelay > 0) --this.noJumpDelay;
        Vec3 v = this.m_20184_();
        double vx = Math.abs(v.f_82479_) < 0.003 ? 0.0 : v.f_82479_;
        double vy = Math.abs(v.f_82480_) < 0.003 ? 0.0 : v.f_82480_;
        double vz = Math.abs(v.f_82481_) < 0.003 ? 0.0 : v.f_82481_;
        this.m_20334_(vx, vy, vz);
        if (this.m_6107_()) {
            this.f_20899_ = false;
            this.f_20900_ = 0.0F;
            this.f_20902_ = 0.0F;
        } else if (this.m_21515_()) {
            this.m_6140_();
        }
        if (this.f_20899_) {
            if (this.m_20069_() || this.m_20077_()) {
                this.m_20256_(this.m_20184_().m_82520_(0.0, 0.04, 0.0));
            } else if (this.m_20096_() && this.noJumpDelay == 0) {
                this.m_6135_();
                this.noJumpDelay = 10;
            }
        } else {
            this.noJumpDelay = 0;
        }
        this.f_20900_ *= 0.98F;
        this.f_20902_ *= 0.98F;
        if (this.movesByPhysics()) {
            this.m_7023_(new Vec3(this.f_20900_, this.f_20901_, this.f_20902_));
        }
        if (!this.m_9236_().f_46443_ && this.m_6126_() && this.m_20070_()) {
            this.m_6469_(this.m_269291_().m_269063_(), 1.0F);
        }
        this.m_6138_();
    }

    /** Whether this entity's travel runs here (server-side AI entities, and players). */
    protected boolean movesByPhysics() {
        return this.m_21515_();
    }

    /** isImmobile */
    protected boolean m_6107_() {
        return this.m_21224_();
    }

    /** isEffectiveAi */
    public boolean m_21515_() {
        return !this.m_9236_().f_46443_;
    }

    /** serverAiStep */
    protected void m_6140_() {
    }

    /** pushEntities */
    protected void m_6138_() {
        // There is no cramming damage here; vanilla hurts entities when more are pushed together
        // than the maxEntityCramming game rule allows.
        if (this.m_9236_().f_46443_) return;
        List<Entity> list = this.m_9236_().m_6249_(this, this.m_20191_(), e -> e.m_6094_() && !e.m_5833_());
        for (Entity e : list) {
            this.m_7324_(e);
        }
    }

    /** doPush */
    protected void m_7324_(Entity entity) {
        entity.m_7334_(this);
    }

    private void tickHeadTurn() {
        Vec3 v = this.m_20184_();
        double moved = v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_;
        if (moved > 0.0025000002F && !(this instanceof Player)) {
            float heading = (float) (Math.atan2(v.f_82481_, v.f_82479_) * (180.0 / Math.PI)) - 90.0F;
            float diff = wrapDegrees(heading - this.f_20883_);
            this.f_20883_ += diff * 0.3F;
        }
        float head = wrapDegrees(this.f_20885_ - this.f_20883_);
        if (head < -75.0F) this.f_20883_ = this.f_20885_ + 75.0F;
        if (head > 75.0F) this.f_20883_ = this.f_20885_ - 75.0F;
    }

    @Override
    public void m_5616_(float yHeadRot) {
        this.f_20885_ = yHeadRot;
    }

    // ------------------------------------------------------------------ movement

    /** getSpeed */
    public float m_6113_() {
        return this.speed;
    }

    /** setZza */
    public void m_21564_(float zza) {
        this.f_20902_ = zza;
    }

    /** setXxa */
    public void m_21570_(float xxa) {
        this.f_20900_ = xxa;
    }

    /** setJumping */
    public void m_6862_(boolean jumping) {
        this.f_20899_ = jumping;
    }

    /** getJumpPower */
    protected float m_6118_() {
        // Fixed 0.42 here; vanilla multiplies it by the jump factor of the block underfoot, as on
        // honey.
        return 0.42F;
    }

    /** getJumpBoostPower */
    public double m_182332_() {
        return this.m_21023_(MobEffects.f_19603_) ? 0.1F * (float) (this.m_21124_(MobEffects.f_19603_).m_19564_() + 1) : 0.0;
    }

    /** jumpFromGround: posts LivingJumpEvent. */
    protected void m_6135_() {
        Vec3 v = this.m_20184_();
        this.m_20334_(v.f_82479_, (double) this.m_6118_() + this.m_182332_(), v.f_82481_);
        if (this.m_20142_()) {
            float yaw = this.m_146908_() * ((float) Math.PI / 180.0F);
            this.m_20256_(this.m_20184_().m_82520_(-Math.sin(yaw) * 0.2, 0.0, Math.cos(yaw) * 0.2));
        }
        this.f_19812_ = true;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    /** Gravity per tick (slow falling caps it). */
    protected double gravity() {
        // Fixed 0.08 here; Forge reads gravity from its entity-gravity attribute, which slow
        // falling also works through.
        double g = 0.08;
        if (this.m_20184_().f_82480_ <= 0.0 && this.m_21023_(MobEffects.f_19591_)) g = 0.01;
        return g;
    }

    /** travel: input and velocity, with gravity and friction; water and lava drag. */
    public void m_7023_(Vec3 input) {
        double g = this.gravity();
        if (this.m_20069_() && this.m_6063_()) {
            this.m_19920_(0.02F, input);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            Vec3 v = this.m_20184_().m_82542_(0.8, 0.8, 0.8);
            if (!this.m_20068_()) v = v.m_82520_(0.0, -g / 16.0, 0.0);
            this.m_20256_(v);
        } else if (this.m_20077_() && this.m_6063_()) {
            this.m_19920_(0.02F, input);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            Vec3 v = this.m_20184_().m_82490_(0.5);
            if (!this.m_20068_()) v = v.m_82520_(0.0, -g / 4.0, 0.0);
            this.m_20256_(v);
        } else {
            // Ground slipperiness is fixed at 0.6 here. Vanilla reads the friction of the block
            // below, so ice (0.98) keeps far more speed.
            float friction = this.m_20096_() ? 0.6F * 0.91F : 0.91F;
            float accel = this.m_20096_() ? this.m_6113_() * (0.21600002F / (0.6F * 0.6F * 0.6F)) : 0.02F;
            this.m_19920_(accel, input);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            Vec3 v = this.m_20184_();
            double y = v.f_82480_;
            if (this.m_21023_(MobEffects.f_19620_)) {
                y += (0.05 * (double) (this.m_21124_(MobEffects.f_19620_).m_19564_() + 1) - y) * 0.2;
            } else if (!this.m_20068_()) {
                y -= g;
            }
            this.m_20334_(v.f_82479_ * friction, y * 0.98F, v.f_82481_ * friction);
        }
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        super.m_7840_(y, onGround, state, pos);
    }

    /** causeFallDamage: posts LivingFallEvent, then hurts for the distance beyond 3 blocks. */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        distance = event.getDistance();
        multiplier = event.getDamageMultiplier();
        int damage = this.m_5639_(distance, multiplier);
        if (damage > 0) {
            this.m_6469_(source, (float) damage);
            return true;
        }
        return false;
    }

    /** calculateFallDamage */
    protected int m_5639_(float distance, float multiplier) {
        MobEffectInstance jump = this.m_21124_(MobEffects.f_19603_);
        float boost = jump == null ? 0.0F : (float) (jump.m_19564_() + 1);
        return (int) Math.ceil((distance - 3.0F - boost) * multiplier);
    }

    /** knockback: posts LivingKnockBackEvent first, as Forge does. */
    public void m_147240_(double strength, double x, double z) {
        // The event gets no strength or direction here, and nothing is read back. In Forge a
        // listener may change the strength and both ratios before they are used.
        if (MinecraftForge.EVENT_BUS.post(new LivingKnockBackEvent(this))) return;
        strength *= 1.0 - this.attributeValue(Attributes.f_22278_);
        if (strength <= 0.0) return;
        this.f_19812_ = true;
        Vec3 v = this.m_20184_();
        Vec3 dir = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        this.m_20334_(v.f_82479_ / 2.0 - dir.f_82479_,
                this.m_20096_() ? Math.min(0.4, v.f_82480_ / 2.0 + strength) : v.f_82480_,
                v.f_82481_ / 2.0 - dir.f_82481_);
    }

    /** randomTeleport: drops to the ground below the spot and goes there if nothing is in the way. */
    public boolean m_20984_(double x, double y, double z, boolean broadcast) {
        // The search floor is fixed at y −64 and the broadcast argument is ignored here. Vanilla
        // stops at the level's minimum build height, also refuses liquid, and sends a teleport
        // effect when broadcast is true.
        double ox = this.m_20185_();
        double oy = this.m_20186_();
        double oz = this.m_20189_();
        Level level = this.m_9236_();
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        boolean found = false;
        int floor = -64;
        while (!found && pos.m_123342_() > floor) {
            BlockPos below = pos.m_7495_();
            BlockState state = level.m_8055_(below);
            if (!state.m_60795_() && !state.m_60812_(level, below).m_83281_()) {
                found = true;
            } else {
                y -= 1.0;
                pos = below;
            }
        }
        if (!found) return false;
        this.m_6021_(x, y, z);
        if (this.insideSolidBlock()) {
            this.m_6021_(ox, oy, oz);
            return false;
        }
        if (this instanceof PathfinderMob mob) mob.m_21573_().m_26573_();
        return true;
    }

    /** hasLineOfSight: no collider block between the two eyes. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != this.m_9236_()) return false;
        Vec3 from = new Vec3(this.m_20185_(), this.m_20188_(), this.m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (to.m_82554_(from) > 128.0) return false;
        return this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    /** onClimbable */
    public boolean m_6147_() {
        // Always false here; vanilla is true inside climbable blocks such as ladders or vines,
        // except in spectator mode.
        return false;
    }

    @Override
    public boolean m_6094_() {
        return this.m_6084_() && !this.m_5833_() && !this.m_6147_();
    }

    @Override
    public boolean m_6087_() {
        return !this.m_213877_();
    }

    /** canBreatheUnderwater */
    public boolean m_6040_() {
        return this.m_6336_() == MobType.f_21641_;
    }

    /** isSensitiveToWater */
    public boolean m_6126_() {
        return false;
    }

    /** getMobType */
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    /** isBaby */
    public boolean m_6162_() {
        return false;
    }

    /** getScale */
    public float m_6134_() {
        return this.m_6162_() ? 0.5F : 1.0F;
    }

    /** isAffectedByPotions */
    public boolean m_5801_() {
        return true;
    }

    @Override
    public boolean m_142079_() {
        return !this.m_5833_();
    }

    @Override
    public boolean m_142038_() {
        return super.m_142038_() || this.m_21023_(MobEffects.f_19619_);
    }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return this.m_6431_(pose, dimensions);
    }

    /** getStandingEyeHeight */
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return pose == Pose.SLEEPING ? EntityDimensions.m_20398_(0.2F, 0.2F) : super.m_6972_(pose).m_20388_(this.m_6134_());
    }

    // ------------------------------------------------------------------ sounds

    /** getHurtSound */
    @Nullable
    protected SoundEvent m_7975_(DamageSource source) {
        // Null here, so no hurt sound plays; vanilla gives the generic hurt sound. getDeathSound
        // below is likewise null here where vanilla gives the generic death sound.
        return null;
    }

    /** getDeathSound */
    @Nullable
    protected SoundEvent m_5592_() {
        return null;
    }

    /** getSoundVolume */
    protected float m_6121_() {
        return 1.0F;
    }

    /** getVoicePitch */
    public float m_6100_() {
        return this.m_6162_() ? (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F + 1.5F
                : (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F + 1.0F;
    }

    /** playHurtSound */
    protected void m_6677_(DamageSource source) {
        SoundEvent sound = this.m_7975_(source);
        if (sound != null) this.m_5496_(sound, this.m_6121_(), this.m_6100_());
    }

    // ------------------------------------------------------------------ damage

    /** getLastDamageSource */
    @Nullable
    public DamageSource m_21225_() {
        if (this.m_9236_().m_46467_() - this.lastDamageStamp > 40L) this.lastDamageSource = null;
        return this.lastDamageSource;
    }

    /** isBlocking: using an item whose use animation is BLOCK. */
    public boolean m_21254_() {
        if (this.m_6117_() && !this.f_20935_.m_41619_()) {
            return "BLOCK".equals(this.f_20935_.m_41720_().m_6164_(this.f_20935_).name())
                    && this.f_20935_.m_41720_().m_8105_(this.f_20935_) - this.f_20936_ >= 5;
        }
        return false;
    }

    /** isDamageSourceBlocked: blocking, facing the source, and the source does not pierce shields. */
    public boolean m_21275_(DamageSource source) {
        if (!this.m_21254_()) return false;
        if (source.m_269533_(DamageTypeTags.f_268490_)) return false;
        Vec3 at = source.m_7270_();
        if (at == null) return false;
        Vec3 view = this.m_20252_(1.0F);
        Vec3 to = at.m_82546_(this.m_20182_());
        to = new Vec3(to.f_82479_, 0.0, to.f_82481_).m_82541_();
        return to.m_82526_(view) > 0.0;
    }

    /** hurt: honours invulnerableTime; posts LivingHurt, LivingDamage, then death (LivingDeath and LivingDrops). */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source)) return false;
        if (this.m_9236_().f_46443_) return false;
        if (this.m_21224_()) return false;
        if (source.m_269533_(DamageTypeTags.f_268745_) && this.m_21023_(MobEffects.f_19607_)) return false;
        this.f_20891_ = 0;
        boolean blocked = false;
        if (amount > 0.0F && this.m_21275_(source)) {
            ShieldBlockEvent event = new ShieldBlockEvent(this, source, amount);
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                float blockedAmount = event.getBlockedDamage();
                if (event.shieldTakesDamage()) this.m_7909_(blockedAmount);
                amount -= blockedAmount;
                if (!source.m_269533_(DamageTypeTags.f_268524_) && source.m_7640_() instanceof LivingEntity attacker) {
                    this.m_6728_(attacker);
                }
                blocked = amount <= 0.0F;
            }
        }
        boolean fresh = true;
        if ((float) this.f_19802_ > 10.0F) {
            if (amount <= this.f_20898_) return false;
            this.m_6475_(source, amount - this.f_20898_);
            this.f_20898_ = amount;
            fresh = false;
        } else {
            this.f_20898_ = amount;
            this.f_19802_ = 20;
            this.m_6475_(source, amount);
            this.f_20917_ = 10;
            this.f_20916_ = this.f_20917_;
        }
        Entity attacker = source.m_7639_();
        if (attacker != null) {
            if (attacker instanceof LivingEntity living) this.m_6703_(living);
            if (attacker instanceof Player player) {
                this.f_20889_ = 100;
                this.f_20888_ = player;
            }
        }
        if (fresh) {
            if (blocked) {
                this.m_9236_().m_7605_(this, (byte) 29);
            } else {
                this.m_9236_().m_7605_(this, (byte) 2);
            }
            if (!blocked || amount > 0.0F) this.m_5834_();
            if (attacker != null && !source.m_269533_(DamageTypeTags.f_268415_)) {
                double dx = attacker.m_20185_() - this.m_20185_();
                double dz = attacker.m_20189_() - this.m_20189_();
                while (dx * dx + dz * dz < 1.0E-4) {
                    dx = (Math.random() - Math.random()) * 0.01;
                    dz = (Math.random() - Math.random()) * 0.01;
                }
                this.m_147240_(0.4, dx, dz);
            }
        }
        // A lethal blow goes straight to die here; vanilla first lets a held Totem of Undying save
        // the entity.
        if (this.m_21224_()) {
            SoundEvent death = this.m_5592_();
            if (fresh && death != null) this.m_5496_(death, this.m_6121_(), this.m_6100_());
            this.m_6667_(source);
        } else if (fresh) {
            this.m_6677_(source);
        }
        boolean hit = !blocked || amount > 0.0F;
        if (hit) {
            this.lastDamageSource = source;
            this.lastDamageStamp = this.m_9236_().m_46467_();
        }
        return hit;
    }

    /** blockUsingShield */
    protected void m_6728_(LivingEntity attacker) {
        attacker.m_147240_(0.5, attacker.m_20185_() - this.m_20185_(), attacker.m_20189_() - this.m_20189_());
    }

    /** hurtCurrentlyUsedShield */
    protected void m_7909_(float damage) {
    }

    /** hurtArmor */
    protected void m_6472_(DamageSource source, float damage) {
    }

    /** actuallyHurt: LivingHurtEvent (amount honoured, cancel = nothing), armour, resistance, absorption, LivingDamageEvent. */
    protected void m_6475_(DamageSource source, float amount) {
        if (this.m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(hurt) ? 0.0F : hurt.getAmount();
        if (amount <= 0.0F) return;
        amount = this.m_21161_(source, amount);
        amount = this.m_6515_(source, amount);
        float afterAbsorb = Math.max(amount - this.m_6103_(), 0.0F);
        this.m_7911_(this.m_6103_() - (amount - afterAbsorb));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorb);
        afterAbsorb = MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
        if (afterAbsorb != 0.0F) {
            this.m_21153_(this.m_21223_() - afterAbsorb);
        }
    }

    /** getDamageAfterArmorAbsorb */
    protected float m_21161_(DamageSource source, float amount) {
        if (!source.m_269533_(DamageTypeTags.f_268490_)) {
            this.m_6472_(source, amount);
            float armor = (float) this.m_21230_();
            float toughness = (float) this.attributeValue(Attributes.f_22285_);
            float f = 2.0F + toughness / 4.0F;
            float g = Math.max(armor * 0.2F, Math.min(armor - amount / f, 20.0F));
            g = Math.max(0.0F, Math.min(20.0F, g));
            amount = amount * (1.0F - g / 25.0F);
        }
        return amount;
    }

    /** getDamageAfterMagicAbsorb: resistance takes 20% per level. */
    protected float m_6515_(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.f_268738_) && source.m_276093_(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL)) {
            return amount;
        }
        MobEffectInstance resistance = this.m_21124_(MobEffects.f_19606_);
        if (resistance != null && !source.m_269533_(DamageTypeTags.f_268738_)) {
            int k = (resistance.m_19564_() + 1) * 5;
            amount = Math.max(amount * (float) (25 - k) / 25.0F, 0.0F);
        }
        // Protection enchantments on worn armour are not applied here, where vanilla reduces the
        // amount by them after resistance.
        return amount;
    }

    // ------------------------------------------------------------------ death and loot

    /** die: LivingDeathEvent (cancel = survives), then drops through LivingDropsEvent. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (this.m_213877_() || this.f_20890_) return;
        Entity killer = source.m_7639_();
        LivingEntity credit = this.m_21232_();
        if (this.f_20897_ >= 0 && credit != null) {
            credit.m_5993_(this, this.f_20897_, source);
        }
        this.f_20890_ = true;
        if (!this.m_9236_().f_46443_) {
            // killedEntity's result is ignored and loot always drops here. Vanilla drops loot only
            // if there is no killer or killedEntity returns true.
            if (killer instanceof LivingEntity living && this.m_9236_() instanceof ServerLevel server) {
                living.m_216988_(server, this);
            }
            this.m_6668_(source);
        }
        this.m_9236_().m_7605_(this, (byte) 3);
        this.m_20124_(Pose.DYING);
    }

    /** killedEntity */
    public boolean m_216988_(ServerLevel level, LivingEntity killed) {
        return true;
    }

    /** awardKillScore */
    public void m_5993_(Entity killed, int score, DamageSource source) {
    }

    /** getKillCredit */
    @Nullable
    public LivingEntity m_21232_() {
        if (this.f_20888_ != null) return this.f_20888_;
        return this.lastHurtByMob;
    }

    /** dropAllDeathLoot */
    protected void m_6668_(DamageSource source) {
        Entity killer = source.m_7639_();
        // Looting is always 0 here and the doMobLoot game rule is not read. Forge asks its looting
        // hook for the killer and source.
        int looting = 0;
        this.captureDrops(new ArrayList<>());
        boolean recentlyHit = this.f_20889_ > 0;
        if (this.m_6149_()) {
            this.m_7625_(source, recentlyHit);
            this.m_7472_(source, looting, recentlyHit);
        }
        this.m_5907_();
        this.m_21226_();
        Collection<ItemEntity> drops = this.captureDrops(null);
        LivingDropsEvent event = new LivingDropsEvent(this, source, drops, looting, recentlyHit);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            for (ItemEntity drop : event.getDrops()) this.m_9236_().m_7967_(drop);
        }
    }

    /** shouldDropLoot */
    protected boolean m_6149_() {
        return !this.m_6162_();
    }

    /** dropEquipment */
    protected void m_5907_() {
    }

    /** dropExperience: LivingExperienceDropEvent, then orbs. */
    protected void m_21226_() {
        if (this.m_9236_() instanceof ServerLevel server && !this.m_9236_().f_46443_
                && (this.m_6124_() || this.f_20889_ > 0 && this.m_6149_())) {
            int reward = this.m_213860_();
            LivingExperienceDropEvent event = new LivingExperienceDropEvent(this, this.f_20888_, reward);
            if (!MinecraftForge.EVENT_BUS.post(event) && event.getDroppedExperience() > 0) {
                ExperienceOrb.m_147082_(server, this.m_20182_(), event.getDroppedExperience());
            }
        }
    }

    /** isAlwaysExperienceDropper */
    protected boolean m_6124_() {
        return false;
    }

    /** getExperienceReward */
    public int m_213860_() {
        return 0;
    }

    /** getLootTable */
    public ResourceLocation m_5743_() {
        return this.m_6095_().m_20677_();
    }

    /** dropFromLootTable: the stacks of {@link #rollDeathLoot} are spawned here. */
    protected void m_7625_(DamageSource source, boolean recentlyHit) {
        for (ItemStack stack : this.rollDeathLoot(this.m_5743_(), source, recentlyHit)) {
            this.m_19983_(stack);
        }
    }

    /** The stacks the death loot table "<namespace>:entities/<id>" (m_5743_) gives. */
    protected List<ItemStack> rollDeathLoot(ResourceLocation table, DamageSource source, boolean recentlyHit) {
        if (!(this.m_9236_() instanceof ServerLevel level)) return List.of();
        LootParams.Builder params =
                new LootParams.Builder(level)
                        .m_287286_(LootContextParams.f_81455_, this)
                        .m_287286_(LootContextParams.f_81460_, this.m_20182_())
                        .m_287286_(LootContextParams.f_81457_, source)
                        .m_287289_(LootContextParams.f_81458_, source.m_7639_());
        if (recentlyHit && this.f_20888_ != null) {
            params.m_287286_(LootContextParams.f_81456_, this.f_20888_);
        }
        return level.m_7654_().m_278653_().m_278676_(table)
                .m_287195_(params.m_287235_(LootContextParamSets.f_81415_));
    }

    /** dropCustomDeathLoot */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    // ------------------------------------------------------------------ combat memory

    /** getLastHurtByMob */
    @Nullable
    public LivingEntity m_21188_() {
        return this.lastHurtByMob;
    }

    /** getLastHurtByMobTimestamp */
    public int m_21213_() {
        return this.lastHurtByMobTimestamp;
    }

    /** setLastHurtByMob */
    public void m_6703_(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = this.f_19797_;
    }

    /** setLastHurtByPlayer */
    public void m_6598_(@Nullable Player player) {
        this.f_20888_ = player;
        this.f_20889_ = this.f_19797_;
    }

    /** setLastHurtMob */
    public void m_21335_(Entity entity) {
        if (entity instanceof LivingEntity living) {
            this.lastHurtMob = living;
        } else {
            this.lastHurtMob = null;
        }
        this.lastHurtMobTimestamp = this.f_19797_;
    }

    /** doHurtTarget */
    public boolean m_7327_(Entity target) {
        this.m_21335_(target);
        return false;
    }

    /** canAttack */
    public boolean m_6779_(LivingEntity target) {
        // Difficulty is not checked here; vanilla refuses a player target at Peaceful.
        return !(target instanceof Player player && player.m_150110_().f_35934_) && target.m_6084_() && !target.m_5833_();
    }

    // ------------------------------------------------------------------ effects

    /** tickEffects */
    protected void m_21217_() {
        List<MobEffectInstance> expired = new ArrayList<>();
        for (MobEffect effect : new ArrayList<>(this.activeEffects.keySet())) {
            MobEffectInstance instance = this.activeEffects.get(effect);
            if (instance == null) continue;
            if (!instance.m_19552_(this, () -> this.m_141973_(instance, true, null))) {
                if (!this.m_9236_().f_46443_) {
                    MobEffectEvent.Expired event = new MobEffectEvent.Expired(this, instance);
                    if (!MinecraftForge.EVENT_BUS.post(event)) {
                        expired.add(instance);
                    }
                }
            }
        }
        for (MobEffectInstance instance : expired) {
            if (this.activeEffects.get(instance.m_19544_()) == instance) {
                this.activeEffects.remove(instance.m_19544_());
                this.m_7285_(instance);
            }
        }
    }

    /** removeAllEffects */
    public boolean m_21219_() {
        if (this.m_9236_().f_46443_) return false;
        boolean any = false;
        for (MobEffectInstance instance : new ArrayList<>(this.activeEffects.values())) {
            if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, instance))) continue;
            this.activeEffects.remove(instance.m_19544_());
            this.m_7285_(instance);
            any = true;
        }
        return any;
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return this.activeEffects.values();
    }

    /** getActiveEffectsMap */
    public Map<MobEffect, MobEffectInstance> m_21221_() {
        return this.activeEffects;
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return this.activeEffects.containsKey(effect);
    }

    /** getEffect */
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return this.activeEffects.get(effect);
    }

    /** addEffect */
    public final boolean m_7292_(MobEffectInstance instance) {
        return this.m_147207_(instance, null);
    }

    /** addEffect(instance, source): honours m_7301_; a duration of −1 is infinite. */
    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        if (!this.m_7301_(instance)) return false;
        MobEffectInstance old = this.activeEffects.get(instance.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
        if (old == null) {
            this.activeEffects.put(instance.m_19544_(), instance);
            this.m_147190_(instance, source);
            return true;
        }
        if (old.m_19558_(instance)) {
            this.m_141973_(old, true, source);
            return true;
        }
        return false;
    }

    /** canBeAffected: MobEffectEvent.Applicable decides first (DENY/ALLOW), then the vanilla rule. */
    public boolean m_7301_(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DEFAULT) return event.getResult() == Event.Result.ALLOW;
        if (this.m_6336_() == MobType.f_21641_) {
            MobEffect effect = instance.m_19544_();
            return effect != MobEffects.f_19605_ && effect != MobEffects.f_19614_;
        }
        return true;
    }

    /** removeEffectNoUpdate */
    @Nullable
    public MobEffectInstance m_6234_(@Nullable MobEffect effect) {
        return this.activeEffects.remove(effect);
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) return false;
        MobEffectInstance instance = this.m_6234_(effect);
        if (instance != null) {
            this.m_7285_(instance);
            return true;
        }
        return false;
    }

    /** onEffectAdded */
    protected void m_147190_(MobEffectInstance instance, @Nullable Entity source) {
        this.effectsDirty = true;
        if (!this.m_9236_().f_46443_) {
            instance.m_19544_().m_6385_(this, this.m_21204_(), instance.m_19564_());
        }
    }

    /** onEffectUpdated */
    protected void m_141973_(MobEffectInstance instance, boolean reapply, @Nullable Entity source) {
        this.effectsDirty = true;
        if (reapply && !this.m_9236_().f_46443_) {
            MobEffect effect = instance.m_19544_();
            effect.m_6386_(this, this.m_21204_(), instance.m_19564_());
            effect.m_6385_(this, this.m_21204_(), instance.m_19564_());
        }
    }

    /** onEffectRemoved */
    protected void m_7285_(MobEffectInstance instance) {
        this.effectsDirty = true;
        if (!this.m_9236_().f_46443_) {
            instance.m_19544_().m_6386_(this, this.m_21204_(), instance.m_19564_());
        }
    }

    // ------------------------------------------------------------------ equipment

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        ItemStack stack = this.equipment.get(slot);
        return stack == null ? ItemStack.f_41583_ : stack;
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        this.equipment.put(slot, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return this.m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return this.m_6844_(EquipmentSlot.OFFHAND);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? this.m_6844_(EquipmentSlot.MAINHAND) : this.m_6844_(EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        this.m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** broadcastBreakEvent(slot) */
    public void m_21166_(EquipmentSlot slot) {
        this.m_9236_().m_7605_(this, (byte) (47 + slot.ordinal()));
    }

    /** broadcastBreakEvent(hand) */
    public void m_21190_(InteractionHand hand) {
        this.m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** Equipment attribute modifiers follow the stacks in the slots (main hand included). */
    protected void detectEquipmentUpdates() {
        if (this.attributes == null) return;
        // No LivingEquipmentChangeEvent is posted for a changed slot, which Forge posts for each
        // one.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = this.m_6844_(slot);
            ItemStack last = this.lastEquipment.get(slot);
            if (now == last) continue;
            if (last != null && !last.m_41619_() && !now.m_41619_() && ItemStack.m_150942_(last, now)
                    && last.m_41613_() == now.m_41613_() && last.m_41773_() == now.m_41773_()) {
                continue;
            }
            if (last != null && !last.m_41619_()) {
                Multimap<Attribute, AttributeModifier> old = last.m_41638_(slot);
                this.attributes.m_22161_(old);
            }
            if (!now.m_41619_()) {
                this.attributes.m_22178_(now.m_41638_(slot));
            }
            // A copy, as vanilla keeps: a stack changed in place (its tag) is seen as a change.
            this.lastEquipment.put(slot, now.m_41777_());
        }
    }

    // ------------------------------------------------------------------ eating

    /** eat: eating sound, the food's effects by chance, one off the stack (not for creative players). */
    public ItemStack m_5584_(Level level, ItemStack food) {
        net.minecraft.world.food.FoodProperties properties = food.getFoodProperties(this);
        if (properties != null) {
            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), food.m_41720_().m_6061_(),
                    net.minecraft.sounds.SoundSource.NEUTRAL, 1.0F,
                    1.0F + (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.4F);
            if (!level.f_46443_) {
                for (net.minecraft.world.food.FoodProperties.PossibleEffect effect : properties.possibleEffects()) {
                    MobEffectInstance instance = effect.effect().get();
                    if (instance != null && this.f_19796_.m_188501_() < effect.probability()) {
                        this.m_7292_(new MobEffectInstance(instance));
                    }
                }
            }
            if (!(this instanceof Player player) || !player.m_150110_().f_35937_) food.m_41774_(1);
        }
        return food;
    }

    // ------------------------------------------------------------------ swinging

    /** swing */
    public void m_6674_(InteractionHand hand) {
        this.m_21011_(hand, false);
    }

    /** swing(hand, updateSelf) */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        if (!this.f_20911_ || this.f_20913_ >= SWING_DURATION / 2 || this.f_20913_ < 0) {
            this.f_20913_ = -1;
            this.f_20911_ = true;
            this.f_20912_ = hand;
        }
    }

    /** getAttackAnim */
    public float m_21324_(float partialTick) {
        float d = this.f_20921_ - this.f_20920_;
        if (d < 0.0F) ++d;
        return this.f_20920_ + d * partialTick;
    }

    /** updateSwingTime */
    protected void updateSwingTime() {
        if (this.f_20911_) {
            ++this.f_20913_;
            if (this.f_20913_ >= SWING_DURATION) {
                this.f_20913_ = 0;
                this.f_20911_ = false;
            }
        } else {
            this.f_20913_ = 0;
        }
        this.f_20921_ = (float) this.f_20913_ / (float) SWING_DURATION;
    }

    // ------------------------------------------------------------------ using items

    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = this.m_21120_(hand);
        if (stack.m_41619_() || this.m_6117_()) return;
        int duration = stack.m_41720_().m_8105_(stack);
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, duration);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() <= 0) return;
        this.f_20935_ = stack;
        this.f_20936_ = event.getDuration();
        this.usedHand = hand;
    }

    /** isUsingItem */
    public boolean m_6117_() {
        return !this.f_20935_.m_41619_();
    }

    /** getUseItem */
    public ItemStack m_21211_() {
        return this.f_20935_;
    }

    /** getUseItemRemainingTicks */
    public int m_21212_() {
        return this.f_20936_;
    }

    /** getUsedItemHand */
    public InteractionHand m_7655_() {
        return this.usedHand;
    }

    private void updatingUsingItem() {
        if (!this.m_6117_()) return;
        ItemStack held = this.m_21120_(this.usedHand);
        // Here any other stack instance in the hand counts as a change and the item's release is
        // run. Vanilla keeps using a stack of the same item and, on a real change, stops without
        // releasing.
        if (held != this.f_20935_) {
            this.m_5810_();
            return;
        }
        LivingEntityUseItemEvent.Tick tick = new LivingEntityUseItemEvent.Tick(this, this.f_20935_, this.f_20936_);
        if (!MinecraftForge.EVENT_BUS.post(tick)) this.f_20936_ = tick.getDuration();
        if (this.f_20936_ > 0) {
            this.f_20935_.m_41720_().m_5929_(this.m_9236_(), this, this.f_20935_, this.f_20936_);
        }
        // This completes at zero or below even for items used on release, such as the crossbow.
        // Vanilla completes at exactly zero and skips those items.
        if (--this.f_20936_ <= 0 && !this.m_9236_().f_46443_) {
            this.m_8095_();
        }
    }

    /** completeUsingItem: finishUsingItem, LivingEntityUseItemEvent.Finish, the result into the hand. */
    protected void m_8095_() {
        if (this.f_20935_.m_41619_()) return;
        ItemStack copy = this.f_20935_.m_41777_();
        ItemStack result = this.f_20935_.m_41720_().m_5922_(this.f_20935_, this.m_9236_(), this);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, copy, this.f_20936_, result);
        MinecraftForge.EVENT_BUS.post(event);
        result = event.getResultStack();
        if (result != this.f_20935_) this.m_21008_(this.usedHand, result);
        this.m_21253_();
    }

    /** releaseUsingItem: LivingEntityUseItemEvent.Stop (cancel keeps nothing from being released). */
    public void m_5810_() {
        if (!this.f_20935_.m_41619_()) {
            LivingEntityUseItemEvent.Stop event = new LivingEntityUseItemEvent.Stop(this, this.f_20935_, this.f_20936_);
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                this.f_20935_.m_41720_().m_5551_(this.f_20935_, this.m_9236_(), this, this.f_20936_);
            }
        }
        this.m_21253_();
    }

    /** stopUsingItem */
    public void m_21253_() {
        this.f_20935_ = ItemStack.f_41583_;
        this.f_20936_ = 0;
    }

    // ------------------------------------------------------------------ saving

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", this.m_21223_());
        tag.m_128376_("HurtTime", (short) this.f_20916_);
        tag.m_128405_("HurtByTimestamp", this.lastHurtByMobTimestamp);
        tag.m_128376_("DeathTime", (short) this.f_20919_);
        tag.m_128350_("AbsorptionAmount", this.m_6103_());
        tag.m_128365_("Attributes", this.m_21204_().m_22180_());
        if (!this.activeEffects.isEmpty()) {
            ListTag list = new ListTag();
            for (MobEffectInstance instance : this.activeEffects.values()) list.add(instance.m_19555_(new CompoundTag()));
            tag.m_128365_("ActiveEffects", list);
        }
        // Hand and armour stacks are saved for every living entity here; vanilla writes HandItems
        // and ArmorItems in Mob, and players keep theirs in the inventory.
        ListTag hands = new ListTag();
        hands.add(this.m_6844_(EquipmentSlot.MAINHAND).m_41739_(new CompoundTag()));
        hands.add(this.m_6844_(EquipmentSlot.OFFHAND).m_41739_(new CompoundTag()));
        tag.m_128365_("HandItems", hands);
        ListTag armor = new ListTag();
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            armor.add(this.m_6844_(slot).m_41739_(new CompoundTag()));
        }
        tag.m_128365_("ArmorItems", armor);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        this.m_7911_(tag.m_128457_("AbsorptionAmount"));
        if (tag.m_128441_("Attributes")) this.m_21204_().m_22168_(tag.m_128437_("Attributes", 10));
        if (tag.m_128441_("ActiveEffects")) {
            ListTag list = tag.m_128437_("ActiveEffects", 10);
            for (int i = 0; i < list.size(); i++) {
                MobEffectInstance instance = MobEffectInstance.m_19560_(list.m_128728_(i));
                if (instance != null) this.activeEffects.put(instance.m_19544_(), instance);
            }
        }
        if (tag.m_128441_("Health")) this.m_21153_(tag.m_128457_("Health"));
        this.f_20916_ = tag.m_128448_("HurtTime");
        this.f_20919_ = tag.m_128448_("DeathTime");
        this.lastHurtByMobTimestamp = tag.m_128451_("HurtByTimestamp");
        if (tag.m_128441_("HandItems")) {
            ListTag hands = tag.m_128437_("HandItems", 10);
            if (hands.size() > 0) this.m_8061_(EquipmentSlot.MAINHAND, ItemStack.m_41712_(hands.m_128728_(0)));
            if (hands.size() > 1) this.m_8061_(EquipmentSlot.OFFHAND, ItemStack.m_41712_(hands.m_128728_(1)));
        }
        if (tag.m_128441_("ArmorItems")) {
            ListTag armor = tag.m_128437_("ArmorItems", 10);
            EquipmentSlot[] order = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
            for (int i = 0; i < Math.min(4, armor.size()); i++) this.m_8061_(order[i], ItemStack.m_41712_(armor.m_128728_(i)));
        }
    }
}
