// Stand-in of Minecraft 1.20.1: Entity, plain.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;

/**
 * Position, velocity, a box made from the type's dimensions, simple block collision (any block with a
 * non-empty collision shape is a full cube), gravity left to subclasses, fire, air, saving and the
 * synched data holder.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    public static final int TOTAL_AIR_SUPPLY = 300;

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID f_19820_ = UUID.randomUUID();
    /** random */
    public final RandomSource f_19796_;
    /** entityData */
    public final SynchedEntityData f_19804_;

    private double x;
    private double y;
    private double z;
    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    /** xo, yo, zo */
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    /** xOld, yOld, zOld */
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    /** yRotO, xRotO */
    public float f_19859_;
    public float f_19860_;

    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    private AABB bb;
    private float maxUpStep;
    /** walkDist, nextStep */
    public float walkDist;
    protected float nextStep = 1.0F;

    private boolean onGround;
    /** horizontalCollision */
    public boolean f_19862_;
    /** verticalCollision */
    public boolean f_19863_;
    /** hurtMarked */
    public boolean f_19864_;
    /** hasImpulse */
    public boolean f_19812_;
    /** noPhysics */
    public boolean f_19794_;
    /** blocksBuilding */
    public boolean f_19850_;
    /** fallDistance */
    public float f_19789_;
    /** tickCount */
    public int f_19797_;
    /** invulnerableTime */
    public int f_19802_;
    /** isInPowderSnow */
    public boolean f_146808_;
    /** wasInPowderSnow */
    public boolean f_146809_;
    /** wasTouchingWater */
    protected boolean f_19798_;
    /** firstTick */
    protected boolean f_19803_ = true;

    private int remainingFireTicks = -this.m_6101_();
    private int airSupply;
    private int ticksFrozen;
    private boolean invulnerable;
    private boolean noGravity;
    private boolean silent;
    private boolean invisible;
    private boolean glowing;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private Vec3 stuckSpeedMultiplier = Vec3.f_82478_;
    private Component customName;
    private boolean customNameVisible;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;

    @Nullable
    private RemovalReason removalReason;
    /** Forge: drops collected while dying (see LivingEntity). */
    @Nullable
    protected Collection<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // The entity takes the level's random source here, or null when the level is null; vanilla
        // gives each entity its own newly created RandomSource.
        this.f_19796_ = level != null ? level.m_213780_() : null;
        this.dimensions = type != null ? type.m_20680_() : EntityDimensions.m_20398_(0.6F, 1.8F);
        this.f_19804_ = new SynchedEntityData(this);
        this.airSupply = this.m_6062_();
        this.m_6034_(0.0, 0.0, 0.0);
        this.m_8097_();
        this.eyeHeight = this.m_6380_(Pose.STANDING, this.dimensions);
        MinecraftForge.EVENT_BUS.post(new EntityEvent.EntityConstructing(this));
    }

    // ------------------------------------------------------------------ identity

    /** level */
    public Level m_9236_() {
        return this.level;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return this.type;
    }

    /** getId */
    public int m_19879_() {
        return this.id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return this.f_19820_;
    }

    /** setUUID */
    public void m_20084_(UUID uuid) {
        this.f_19820_ = uuid;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return this.f_19796_;
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return this.level.m_269111_();
    }

    /** Forge: the persistent data compound, saved with the entity under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (this.persistentData == null) this.persistentData = new CompoundTag();
        return this.persistentData;
    }

    // ------------------------------------------------------------------ abstract hooks

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** getAddEntityPacket */
    public abstract Packet<ClientGamePacketListener> m_5654_();

    /** onSyncedDataUpdated */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    // ------------------------------------------------------------------ life cycle

    /** setOldPosAndRot: called by the level just before each tick (which also counts the tick). */
    public void m_146867_() {
        this.f_19854_ = this.x;
        this.f_19855_ = this.y;
        this.f_19856_ = this.z;
        this.f_19790_ = this.x;
        this.f_19791_ = this.y;
        this.f_19792_ = this.z;
        this.f_19859_ = this.yRot;
        this.f_19860_ = this.xRot;
        // The tick is counted here; vanilla's setOldPosAndRot only copies position and rotation,
        // and the server level increments tickCount as a separate step before calling tick.
        ++this.f_19797_;
    }

    /** tick */
    public void m_8119_() {
        this.m_6075_();
    }

    /** baseTick */
    public void m_6075_() {
        this.f_146809_ = this.f_146808_;
        this.f_146808_ = false;
        this.updateInWaterState();
        if (this.level.f_46443_) {
            this.m_20095_();
        } else if (this.remainingFireTicks > 0) {
            if (this.m_5825_()) {
                this.m_7311_(this.remainingFireTicks - 4);
                if (this.remainingFireTicks < 0) this.m_20095_();
            } else {
                if (this.remainingFireTicks % 20 == 0 && !this.m_20077_()) {
                    this.m_6469_(this.m_269291_().onFire(), 1.0F);
                }
                this.m_7311_(this.remainingFireTicks - 1);
            }
        }
        if (this.m_20077_()) {
            this.m_20093_();
            this.f_19789_ *= 0.5F;
        }
        if (this.f_19797_ > 0 || !this.f_19803_) {
            this.checkBelowWorld();
        }
        if (!this.level.f_46443_ && this.ticksFrozen > 0 && !this.f_146808_) {
            this.m_146917_(Math.max(0, this.ticksFrozen - 2));
        }
        if (this.f_19802_ > 0 && !(this instanceof LivingEntity)) {
            --this.f_19802_;
        }
        this.f_19803_ = false;
    }

    private void checkBelowWorld() {
        // A fixed floor of -128 is used here; vanilla compares against the level's minimum build
        // height minus 64, so its limit follows the dimension.
        if (this.y < -128.0) this.m_6088_();
    }

    /** onBelowWorld */
    protected void m_6088_() {
        this.m_146870_();
    }

    /** kill */
    public void m_6074_() {
        this.m_142687_(RemovalReason.KILLED);
    }

    /** discard */
    public final void m_146870_() {
        this.m_142687_(RemovalReason.DISCARDED);
    }

    /** remove */
    public void m_142687_(RemovalReason reason) {
        this.m_146834_(reason);
    }

    /** setRemoved */
    public final void m_146834_(RemovalReason reason) {
        // Only the first reason is recorded here; vanilla's setRemoved also dismounts the entity
        // and its passengers and notifies the level callback, which is what takes the entity out
        // of the world.
        if (this.removalReason == null) this.removalReason = reason;
    }

    /** isRemoved */
    public boolean m_213877_() {
        return this.removalReason != null;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !this.m_213877_();
    }

    // ------------------------------------------------------------------ position

    /** position */
    public final Vec3 m_20182_() {
        return this.position;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return this.blockPosition;
    }

    /** getX */
    public final double m_20185_() {
        return this.x;
    }

    /** getY */
    public final double m_20186_() {
        return this.y;
    }

    /** getZ */
    public final double m_20189_() {
        return this.z;
    }

    /** getEyeY */
    public final double m_20188_() {
        return this.y + this.eyeHeight;
    }

    /** getEyePosition */
    public final Vec3 m_146892_() {
        return new Vec3(this.x, this.m_20188_(), this.z);
    }

    /** getEyePosition(partialTick) */
    public final Vec3 m_20299_(float partialTick) {
        double px = this.f_19854_ + (this.x - this.f_19854_) * partialTick;
        double py = this.f_19855_ + (this.y - this.f_19855_) * partialTick + this.eyeHeight;
        double pz = this.f_19856_ + (this.z - this.f_19856_) * partialTick;
        return new Vec3(px, py, pz);
    }

    /** setPosRaw */
    public final void m_20343_(double x, double y, double z) {
        if (this.x != x || this.y != y || this.z != z) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.position = new Vec3(x, y, z);
        } else if (this.position == null) {
            this.position = new Vec3(x, y, z);
        }
        this.blockPosition = BlockPos.m_274561_(x, y, z);
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.m_20343_(x, y, z);
        this.m_20011_(this.makeBoundingBox());
    }

    /** setPos(Vec3) */
    public final void m_146884_(Vec3 pos) {
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.m_20343_(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.f_19790_ = x;
        this.f_19791_ = y;
        this.f_19792_ = z;
        this.m_146922_(yRot);
        this.m_146926_(xRot);
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
        this.m_6034_(x, y, z);
    }

    /** moveTo(x, y, z) */
    public final void m_6027_(double x, double y, double z) {
        this.m_7678_(x, y, z, this.yRot, this.xRot);
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        this.m_7678_(x, y, z, this.yRot, this.xRot);
    }

    // ------------------------------------------------------------------ rotation

    /** getYRot */
    public float m_146908_() {
        return this.yRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return this.xRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = xRot;
    }

    /** setYHeadRot */
    public void m_5616_(float yHeadRot) {
    }

    /** getViewYRot */
    public float m_5675_(float partialTick) {
        return partialTick == 1.0F ? this.yRot : this.f_19859_ + (this.yRot - this.f_19859_) * partialTick;
    }

    /** getViewXRot */
    public float m_5686_(float partialTick) {
        return partialTick == 1.0F ? this.xRot : this.f_19860_ + (this.xRot - this.f_19860_) * partialTick;
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return this.m_20252_(1.0F);
    }

    /** getViewVector */
    public Vec3 m_20252_(float partialTick) {
        return this.m_20171_(this.m_5686_(partialTick), this.m_5675_(partialTick));
    }

    /** calculateViewVector */
    protected final Vec3 m_20171_(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180.0F);
        float yaw = -yRot * ((float) Math.PI / 180.0F);
        float cy = (float) Math.cos(yaw);
        float sy = (float) Math.sin(yaw);
        float cp = (float) Math.cos(pitch);
        float sp = (float) Math.sin(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    /** getDirection */
    public Direction m_6350_() {
        return Direction.m_122364_(this.yRot);
    }

    /** lookAt */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? this.m_146892_() : this.position;
        double dx = target.f_82479_ - from.f_82479_;
        double dy = target.f_82480_ - from.f_82480_;
        double dz = target.f_82481_ - from.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        this.m_146926_(wrapDegrees((float) (-(Math.atan2(dy, horizontal) * (180.0 / Math.PI)))));
        this.m_146922_(wrapDegrees((float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F));
        this.m_5616_(this.yRot);
        this.f_19860_ = this.xRot;
        this.f_19859_ = this.yRot;
    }

    protected static float wrapDegrees(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    // ------------------------------------------------------------------ size

    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) {
        return this.type.m_20680_();
    }

    /** getStandingEyeHeight */
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    /** Forge's getEyeHeightAccess: the eye height the size event starts from. */
    protected float getEyeHeightAccess(Pose pose, EntityDimensions dimensions) {
        return this.m_6380_(pose, dimensions);
    }

    /** refreshDimensions: posts EntityEvent.Size and applies its result. */
    public void m_6210_() {
        EntityDimensions old = this.dimensions;
        Pose current = this.m_20089_();
        EntityDimensions wanted = this.m_6972_(current);
        float oldEye = this.eyeHeight;
        EntityEvent.Size event = new EntityEvent.Size(this, current, old, wanted, oldEye,
                this.getEyeHeightAccess(current, wanted));
        MinecraftForge.EVENT_BUS.post(event);
        this.dimensions = event.getNewSize();
        this.eyeHeight = event.getNewEyeHeight();
        // The new box is applied in place here; on the server, vanilla also looks for a free
        // nearby position when a non-player entity grows, so that it is not left inside blocks.
        this.m_20011_(this.makeBoundingBox());
    }

    /** getBbWidth */
    public final float m_20205_() {
        return this.dimensions.f_20377_;
    }

    /** getBbHeight */
    public final float m_20206_() {
        return this.dimensions.f_20378_;
    }

    /** getEyeHeight */
    public final float m_20192_() {
        return this.eyeHeight;
    }

    /** getPose */
    public Pose m_20089_() {
        return this.pose;
    }

    /** setPose */
    public void m_20124_(Pose pose) {
        if (this.pose != pose) {
            this.pose = pose;
            this.m_6210_();
        }
    }

    /** hasPose */
    public boolean m_217003_(Pose pose) {
        return this.pose == pose;
    }

    /** getBoundingBox */
    public final AABB m_20191_() {
        return this.bb;
    }

    /** setBoundingBox */
    public final void m_20011_(AABB box) {
        this.bb = box;
    }

    /** makeBoundingBox */
    protected AABB makeBoundingBox() {
        float half = this.dimensions.f_20377_ / 2.0F;
        return new AABB(this.x - half, this.y, this.z - half, this.x + half, this.y + this.dimensions.f_20378_, this.z + half);
    }

    /** maxUpStep */
    public float m_274421_() {
        return this.maxUpStep;
    }

    /** setMaxUpStep */
    public void m_274367_(float step) {
        this.maxUpStep = step;
    }

    // ------------------------------------------------------------------ motion

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return this.deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) {
        this.m_20256_(new Vec3(x, y, z));
    }

    /** push(x, y, z) */
    public void m_5997_(double x, double y, double z) {
        this.m_20256_(this.m_20184_().m_82520_(x, y, z));
        this.f_19812_ = true;
    }

    /** markHurt */
    protected void m_5834_() {
        this.f_19864_ = true;
    }

    /** push(Entity): the two shove each other apart. */
    public void m_7334_(Entity other) {
        if (this.m_20365_(other)) return;
        if (other.f_19794_ || this.f_19794_) return;
        double dx = other.x - this.x;
        double dz = other.z - this.z;
        double max = Math.max(Math.abs(dx), Math.abs(dz));
        if (max >= 0.01) {
            max = Math.sqrt(max);
            dx /= max;
            dz /= max;
            double scale = Math.min(1.0, 1.0 / max);
            dx *= scale * 0.05;
            dz *= scale * 0.05;
            if (!this.m_20160_() && this.m_6094_()) this.m_5997_(-dx, 0.0, -dz);
            if (!other.m_20160_() && other.m_6094_()) other.m_5997_(dx, 0.0, dz);
        }
    }

    /** isPassengerOfSameVehicle */
    public boolean m_20365_(Entity other) {
        // Riding is not modelled here: this check, isPassenger and isVehicle always answer false,
        // while vanilla checks the entities' actual vehicles and passengers.
        return false;
    }

    /** moveRelative */
    public void m_19920_(float speed, Vec3 input) {
        Vec3 rel = getInputVector(input, speed, this.yRot);
        this.m_20256_(this.m_20184_().m_82549_(rel));
    }

    private static Vec3 getInputVector(Vec3 input, float speed, float yRot) {
        double len = input.m_82556_();
        if (len < 1.0E-7) return Vec3.f_82478_;
        Vec3 v = (len > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        float sin = (float) Math.sin(yRot * ((float) Math.PI / 180.0F));
        float cos = (float) Math.cos(yRot * ((float) Math.PI / 180.0F));
        return new Vec3(v.f_82479_ * cos - v.f_82481_ * sin, v.f_82480_, v.f_82481_ * cos + v.f_82479_ * sin);
    }

    /** makeStuckInBlock */
    public void m_7601_(BlockState state, Vec3 multiplier) {
        this.f_19789_ = 0.0F;
        this.stuckSpeedMultiplier = multiplier;
    }

    /** move: block collision per axis (y, x, z), step-up, fall and ground tracking. */
    public void m_6478_(MoverType type, Vec3 movement) {
        if (this.f_19794_) {
            this.m_6034_(this.x + movement.f_82479_, this.y + movement.f_82480_, this.z + movement.f_82481_);
            return;
        }
        if (this.stuckSpeedMultiplier.m_82556_() > 1.0E-7) {
            movement = movement.m_82542_(this.stuckSpeedMultiplier.f_82479_, this.stuckSpeedMultiplier.f_82480_, this.stuckSpeedMultiplier.f_82481_);
            this.stuckSpeedMultiplier = Vec3.f_82478_;
            this.m_20256_(Vec3.f_82478_);
        }
        double dx = movement.f_82479_;
        double dy = movement.f_82480_;
        double dz = movement.f_82481_;
        float half = this.m_20205_() / 2.0F;
        float height = this.m_20206_();
        double[] box = {this.x - half, this.y, this.z - half, this.x + half, this.y + height, this.z + half};

        double ny = this.clip(box, 1, dy);
        offset(box, 0, ny, 0);
        double nx = this.clip(box, 0, dx);
        offset(box, nx, 0, 0);
        double nz = this.clip(box, 2, dz);
        offset(box, 0, 0, nz);

        boolean xBlocked = Math.abs(nx - dx) > 1.0E-7;
        boolean zBlocked = Math.abs(nz - dz) > 1.0E-7;
        boolean grounded = this.onGround || (dy != ny && dy < 0.0);
        float step = this.m_274421_();
        if (step > 0.0F && grounded && (xBlocked || zBlocked)) {
            double[] up = {this.x - half, this.y, this.z - half, this.x + half, this.y + height, this.z + half};
            double sy = this.clip(up, 1, step);
            offset(up, 0, sy, 0);
            double sx = this.clip(up, 0, dx);
            offset(up, sx, 0, 0);
            double sz = this.clip(up, 2, dz);
            offset(up, 0, 0, sz);
            double down = this.clip(up, 1, -sy + Math.min(0.0, dy));
            offset(up, 0, down, 0);
            if (sx * sx + sz * sz > nx * nx + nz * nz + 1.0E-7) {
                box = up;
                nx = sx;
                nz = sz;
                ny = sy + down;
                xBlocked = Math.abs(nx - dx) > 1.0E-7;
                zBlocked = Math.abs(nz - dz) > 1.0E-7;
            }
        }

        this.m_6034_((box[0] + box[3]) / 2.0, box[1], (box[2] + box[5]) / 2.0);
        this.f_19862_ = xBlocked || zBlocked;
        this.f_19863_ = Math.abs(dy - ny) > 1.0E-7;
        boolean nowOnGround = this.f_19863_ && dy < 0.0;
        this.onGround = nowOnGround;

        BlockPos below = this.m_216999_();
        BlockState belowState = this.level.m_8055_(below);
        this.m_7840_(ny, nowOnGround, belowState, below);

        Vec3 v = this.m_20184_();
        if (xBlocked || zBlocked) {
            this.m_20334_(xBlocked ? 0.0 : v.f_82479_, v.f_82480_, zBlocked ? 0.0 : v.f_82481_);
        }
        // Vertical motion is stopped directly here; vanilla instead calls the landed-on block's
        // updateEntityAfterFallOn, which zeroes it by default but lets blocks such as slime and
        // beds bounce the entity.
        if (this.f_19863_) {
            this.m_20334_(this.m_20184_().f_82479_, 0.0, this.m_20184_().f_82481_);
        }
        if (!this.m_6090_()) {
            this.checkInsideBlocks();
        }
        if (nowOnGround && !this.m_20161_() && type == MoverType.SELF) {
            this.walkDist += (float) Math.sqrt(nx * nx + nz * nz) * 0.6F;
            if (this.walkDist > this.nextStep && !belowState.m_60795_()) {
                this.nextStep = this.walkDist + 1.0F;
                this.m_7355_(below, belowState);
            }
        }
    }

    /** playStepSound */
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Volume and pitch are fixed at 0.15 and 1.0 here; vanilla scales them by the sound type's
        // own volume and pitch and plays no step sound on liquids.
        this.m_5496_(state.m_60827_().m_56776_(), 0.15F, 1.0F);
    }

    private static void offset(double[] box, double dx, double dy, double dz) {
        box[0] += dx;
        box[3] += dx;
        box[1] += dy;
        box[4] += dy;
        box[2] += dz;
        box[5] += dz;
    }

    /** How far the box may travel along an axis (0 x, 1 y, 2 z) before it meets a solid block. */
    private double clip(double[] box, int axis, double delta) {
        if (delta == 0.0) return 0.0;
        double eps = 1.0E-7;
        int[] lo = new int[3];
        int[] hi = new int[3];
        for (int a = 0; a < 3; a++) {
            double min = box[a];
            double max = box[a + 3];
            if (a == axis) {
                if (delta > 0) max += delta;
                else min += delta;
            }
            lo[a] = (int) Math.floor(min + eps);
            hi[a] = (int) Math.floor(max - eps);
        }
        double allowed = delta;
        for (int bx = lo[0]; bx <= hi[0]; bx++) {
            for (int by = lo[1]; by <= hi[1]; by++) {
                for (int bz = lo[2]; bz <= hi[2]; bz++) {
                    int[] b = {bx, by, bz};
                    BlockPos pos = new BlockPos(bx, by, bz);
                    BlockState state = this.level.m_8055_(pos);
                    // Any block with a non-empty collision shape counts as a full cube here, so
                    // slabs, stairs, fences and other partial shapes block as whole cells; vanilla
                    // collides with the shapes' actual boxes, and also with the world border and
                    // with collidable entities, neither of which is checked here.
                    if (state.m_60795_() || state.m_60812_(this.level, pos).m_83281_()) continue;
                    if (delta > 0) {
                        double face = b[axis];
                        if (face >= box[axis + 3] - eps) allowed = Math.min(allowed, face - box[axis + 3]);
                    } else {
                        double face = b[axis] + 1.0;
                        if (face <= box[axis] + eps) allowed = Math.max(allowed, face - box[axis]);
                    }
                }
            }
        }
        if (delta > 0) return Math.max(0.0, allowed);
        return Math.min(0.0, allowed);
    }

    /** Whether a solid block overlaps the entity's box (used for suffocation and stuck checks). */
    protected boolean insideSolidBlock() {
        float half = this.m_20205_() / 2.0F;
        int x0 = (int) Math.floor(this.x - half + 1.0E-4);
        int x1 = (int) Math.floor(this.x + half - 1.0E-4);
        int y0 = (int) Math.floor(this.m_20188_() - 0.05);
        int y1 = (int) Math.floor(this.m_20188_() + 0.05);
        int z0 = (int) Math.floor(this.z - half + 1.0E-4);
        int z1 = (int) Math.floor(this.z + half - 1.0E-4);
        for (int bx = x0; bx <= x1; bx++)
            for (int by = y0; by <= y1; by++)
                for (int bz = z0; bz <= z1; bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    BlockState state = this.level.m_8055_(pos);
                    if (!state.m_60795_() && !state.m_60812_(this.level, pos).m_83281_()) return true;
                }
        return false;
    }

    /** Each block the box overlaps gets its entityInside hook. */
    protected void checkInsideBlocks() {
        float half = this.m_20205_() / 2.0F;
        int x0 = (int) Math.floor(this.x - half + 1.0E-7);
        int x1 = (int) Math.floor(this.x + half - 1.0E-7);
        int y0 = (int) Math.floor(this.y + 1.0E-7);
        int y1 = (int) Math.floor(this.y + this.m_20206_() - 1.0E-7);
        int z0 = (int) Math.floor(this.z - half + 1.0E-7);
        int z1 = (int) Math.floor(this.z + half - 1.0E-7);
        for (int bx = x0; bx <= x1; bx++)
            for (int by = y0; by <= y1; by++)
                for (int bz = z0; bz <= z1; bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    BlockState state = this.level.m_8055_(pos);
                    if (state.m_60795_()) continue;
                    state.m_60734_().m_7892_(state, this.level, pos, this);
                    if (this.m_213877_()) return;
                }
    }

    /** getOnPosLegacy / getOnPos: the block the entity stands on. */
    public BlockPos m_216999_() {
        return BlockPos.m_274561_(this.x, this.y - 0.2, this.z);
    }

    /** checkFallDamage */
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (this.f_19789_ > 0.0F) {
                state.m_60734_().m_142072_(this.level, state, pos, this, this.f_19789_);
            }
            this.m_183634_();
        } else if (y < 0.0) {
            this.f_19789_ -= (float) y;
        }
    }

    /** causeFallDamage */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    /** resetFallDistance */
    public void m_183634_() {
        this.f_19789_ = 0.0F;
    }

    /** onGround */
    public boolean m_20096_() {
        return this.onGround;
    }

    /** setOnGround */
    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    /** isNoGravity */
    public boolean m_20068_() {
        return this.noGravity;
    }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    // ------------------------------------------------------------------ fluids, fire, air, frost

    protected void updateInWaterState() {
        // This only notes whether any overlapping block holds water, whatever the fluid's height;
        // vanilla measures the fluid's height against the box and also pushes the entity along
        // flowing water.
        this.f_19798_ = this.fluidAt(FluidTags.f_13131_);
        if (this.f_19798_) {
            this.f_19789_ = 0.0F;
            this.m_20095_();
        }
    }

    private boolean fluidAt(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> tag) {
        if (this.level == null || this.bb == null) return false;
        float half = this.m_20205_() / 2.0F;
        int x0 = (int) Math.floor(this.x - half + 0.001);
        int x1 = (int) Math.floor(this.x + half - 0.001);
        int y0 = (int) Math.floor(this.y + 0.001);
        int y1 = (int) Math.floor(this.y + Math.max(0.001, this.m_20206_() - 0.001));
        int z0 = (int) Math.floor(this.z - half + 0.001);
        int z1 = (int) Math.floor(this.z + half - 0.001);
        for (int bx = x0; bx <= x1; bx++)
            for (int by = y0; by <= y1; by++)
                for (int bz = z0; bz <= z1; bz++) {
                    if (this.level.m_6425_(new BlockPos(bx, by, bz)).m_205070_(tag)) return true;
                }
        return false;
    }

    /** isInWater */
    public boolean m_20069_() {
        return this.f_19798_;
    }

    /** isEyeInFluid */
    public boolean m_204029_(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> tag) {
        // Only the block at eye level is checked for the fluid here; vanilla also requires the
        // eyes to be below that fluid's surface height.
        return this.level.m_6425_(BlockPos.m_274561_(this.x, this.m_20188_(), this.z)).m_205070_(tag);
    }

    /** isInLava */
    public boolean m_20077_() {
        return !this.f_19803_ && this.fluidAt(FluidTags.f_13132_);
    }

    /** isInRain */
    protected boolean isInRain() {
        BlockPos pos = this.blockPosition;
        return this.level.m_46758_(pos) || this.level.m_46758_(BlockPos.m_274561_(this.x, this.bb == null ? this.y : this.y + this.m_20206_(), this.z));
    }

    /** isInWaterRainOrBubble */
    public boolean m_20070_() {
        // Vanilla also counts a bubble column here.
        return this.m_20069_() || this.isInRain();
    }

    /** isPushedByFluid */
    public boolean m_6063_() {
        return true;
    }

    /** lavaHurt */
    public void m_20093_() {
        if (!this.m_5825_()) {
            this.m_20254_(15);
            // Vanilla also plays a burn sound when this lava damage is accepted.
            this.m_6469_(this.m_269291_().lava(), 4.0F);
        }
    }

    /** getRemainingFireTicks */
    public int m_20094_() {
        return this.remainingFireTicks;
    }

    /** setRemainingFireTicks */
    public void m_7311_(int ticks) {
        this.remainingFireTicks = ticks;
    }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
        // The fire-protection reduction that vanilla applies to living entities is not applied
        // here.
        int ticks = seconds * 20;
        if (this.remainingFireTicks < ticks) this.m_7311_(ticks);
    }

    /** getFireImmuneTicks */
    protected int m_6101_() {
        return 1;
    }

    /** clearFire */
    public void m_20095_() {
        this.m_7311_(0);
    }

    /** isOnFire */
    public boolean m_6060_() {
        // On the client, vanilla also reports fire from the synched shared flag; here only the
        // tick count decides, and the base tick clears that count on every client tick.
        return !this.m_5825_() && this.remainingFireTicks > 0;
    }

    /** fireImmune */
    public boolean m_5825_() {
        return this.type != null && this.type.m_20672_();
    }

    /** getAirSupply */
    public int m_20146_() {
        return this.airSupply;
    }

    /** setAirSupply */
    public void m_20301_(int air) {
        this.airSupply = air;
    }

    /** getMaxAirSupply */
    public int m_6062_() {
        return TOTAL_AIR_SUPPLY;
    }

    /** getTicksFrozen */
    public int m_146888_() {
        return this.ticksFrozen;
    }

    /** setTicksFrozen */
    public void m_146917_(int ticks) {
        this.ticksFrozen = ticks;
    }

    /** getTicksRequiredToFreeze */
    public int m_146891_() {
        return 140;
    }

    /** canFreeze */
    public boolean m_142079_() {
        // Always true here; vanilla returns false for entity types in the freeze-immune tag.
        return true;
    }

    // ------------------------------------------------------------------ flags

    /** setInvulnerable */
    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        return this.m_213877_()
                || this.invulnerable && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_) && !source.m_269014_()
                || source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268745_) && this.m_5825_();
    }

    /** isSilent */
    public boolean m_20067_() {
        return this.silent;
    }

    /** isInvisible */
    public boolean m_20145_() {
        return this.invisible;
    }

    /** setInvisible */
    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    /** isCurrentlyGlowing */
    public boolean m_142038_() {
        return this.glowing;
    }

    /** setGlowingTag */
    public void m_146915_(boolean glowing) {
        this.glowing = glowing;
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return this.shiftKeyDown;
    }

    /** setShiftKeyDown */
    public void m_20260_(boolean down) {
        this.shiftKeyDown = down;
    }

    /** isSteppingCarefully */
    public boolean m_20161_() {
        return this.m_6144_();
    }

    /** isCrouching */
    public boolean m_6047_() {
        // Holding shift also counts as crouching here; vanilla's Entity.isCrouching checks only
        // for the crouching pose.
        return this.m_217003_(Pose.CROUCHING) || this.shiftKeyDown;
    }

    /** isSprinting */
    public boolean m_20142_() {
        return this.sprinting;
    }

    /** setSprinting */
    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** isPassenger */
    public boolean m_20159_() {
        return false;
    }

    /** isVehicle */
    public boolean m_20160_() {
        return false;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** getPickRadius */
    public float m_6143_() {
        return 0.0F;
    }

    /** isPickable */
    public boolean m_6087_() {
        return false;
    }

    /** canBeCollidedWith */
    public boolean m_5829_() {
        return false;
    }

    /** isPushable */
    public boolean m_6094_() {
        return false;
    }

    /** isIgnoringBlockTriggers */
    public boolean m_6090_() {
        return false;
    }

    /** isAttackable */
    public boolean m_6097_() {
        return true;
    }

    /** canBeHitByProjectile */
    public boolean m_271807_() {
        return this.m_6084_() && this.m_6087_();
    }

    /** canChangeDimensions */
    public boolean m_6072_() {
        return true;
    }

    /** shouldRenderAtSqrDistance */
    public boolean m_6783_(double distanceSqr) {
        // The larger of width and height is used here, with no view-distance scale; vanilla uses
        // the bounding box's average edge length times 64, scaled by the entity view scale.
        double size = this.bb == null ? 1.0 : Math.max(this.m_20205_(), this.m_20206_());
        if (Double.isNaN(size)) size = 1.0;
        size *= 64.0;
        return distanceSqr < size * size;
    }

    /** isAlliedTo */
    public boolean m_7307_(Entity other) {
        // Always false here; vanilla compares the entities' scoreboard teams.
        return false;
    }

    /** skipAttackInteraction */
    public boolean m_7313_(Entity attacker) {
        return false;
    }

    // ------------------------------------------------------------------ names

    /** getName */
    public Component m_7755_() {
        Component custom = this.m_7770_();
        return custom != null ? custom : this.m_6095_().m_20676_();
    }

    /** getDisplayName */
    public Component m_5446_() {
        // The bare name is returned here; vanilla formats it for the entity's team and adds a
        // hover event and insertion text.
        return this.m_7755_();
    }

    /** hasCustomName */
    public boolean m_8077_() {
        return this.customName != null;
    }

    /** getCustomName */
    @Nullable
    public Component m_7770_() {
        return this.customName;
    }

    /** setCustomName */
    public void m_6593_(@Nullable Component name) {
        this.customName = name;
    }

    // ------------------------------------------------------------------ distances

    /** distanceTo */
    public float m_20270_(Entity other) {
        double dx = this.x - other.x;
        double dy = this.y - other.y;
        double dz = this.z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) {
        return this.m_20238_(other.m_20182_());
    }

    /** distanceToSqr(Vec3) */
    public double m_20238_(Vec3 pos) {
        return this.m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    // ------------------------------------------------------------------ interaction

    /** hurt: the base entity only takes note unless it is invulnerable to the source. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source)) return false;
        this.m_5834_();
        return false;
    }

    /** playerTouch */
    public void m_6123_(Player player) {
    }

    /** interact */
    public net.minecraft.world.InteractionResult m_6096_(Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** startSeenByPlayer */
    public void m_6452_(ServerPlayer player) {
    }

    /** stopSeenByPlayer */
    public void m_6457_(ServerPlayer player) {
    }

    /** thunderHit etc. are not modelled; getSoundSource */
    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    /** playSound */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!this.m_20067_()) {
            this.level.m_6263_(null, this.x, this.y, this.z, sound, this.m_5720_(), volume, pitch);
        }
    }

    /** spawnAtLocation(ItemStack) */
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        return this.m_5552_(stack, 0.0F);
    }

    /** spawnAtLocation(ItemStack, yOffset) */
    @Nullable
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || this.level.f_46443_) return null;
        ItemEntity drop = new ItemEntity(this.level, this.x, this.y + yOffset, this.z, stack);
        drop.m_32060_();
        if (this.captureDrops != null) {
            this.captureDrops.add(drop);
        } else {
            this.level.m_7967_(drop);
        }
        return drop;
    }

    /** Forge: captureDrops(Collection) starts collecting, returns the old collection. */
    @Nullable
    public Collection<ItemEntity> captureDrops(@Nullable Collection<ItemEntity> value) {
        Collection<ItemEntity> old = this.captureDrops;
        this.captureDrops = value;
        return old;
    }

    /** Forge: captureDrops() */
    @Nullable
    public Collection<ItemEntity> captureDrops() {
        return this.captureDrops;
    }

    /** pick: ray from the eyes along the look vector, blocks only. */
    public HitResult m_19907_(double range, float partialTick, boolean fluids) {
        Vec3 eye = this.m_20299_(partialTick);
        Vec3 look = this.m_20252_(partialTick);
        Vec3 end = eye.m_82520_(look.f_82479_ * range, look.f_82480_ * range, look.f_82481_ * range);
        return this.level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
                fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    // ------------------------------------------------------------------ saving

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.m_128500_(this.x));
        pos.add(DoubleTag.m_128500_(this.y));
        pos.add(DoubleTag.m_128500_(this.z));
        tag.m_128365_("Pos", pos);
        Vec3 v = this.m_20184_();
        ListTag motion = new ListTag();
        motion.add(DoubleTag.m_128500_(v.f_82479_));
        motion.add(DoubleTag.m_128500_(v.f_82480_));
        motion.add(DoubleTag.m_128500_(v.f_82481_));
        tag.m_128365_("Motion", motion);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(this.yRot));
        rotation.add(FloatTag.m_128566_(this.xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", this.f_19789_);
        tag.m_128376_("Fire", (short) this.remainingFireTicks);
        tag.m_128376_("Air", (short) this.m_20146_());
        tag.m_128379_("OnGround", this.onGround);
        tag.m_128379_("Invulnerable", this.invulnerable);
        tag.m_128362_("UUID", this.f_19820_);
        // Only the plain text of the name is stored, and it is read back as a literal, so styling
        // is lost; vanilla stores the component as JSON and parses it back on load.
        if (this.customName != null) tag.m_128359_("CustomName", this.customName.getString());
        if (this.customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (this.silent) tag.m_128379_("Silent", true);
        if (this.noGravity) tag.m_128379_("NoGravity", true);
        if (this.glowing) tag.m_128379_("Glowing", true);
        if (this.ticksFrozen > 0) tag.m_128405_("TicksFrozen", this.ticksFrozen);
        if (this.persistentData != null) tag.m_128365_("ForgeData", this.persistentData.m_6426_());
        if (!this.tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : this.tags) list.add(net.minecraft.nbt.StringTag.m_129297_(t));
            tag.m_128365_("Tags", list);
        }
        this.m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag motion = tag.m_128437_("Motion", 6);
        ListTag rotation = tag.m_128437_("Rotation", 5);
        if (motion.size() == 3) {
            // Motion and position are taken as saved here; vanilla zeroes any motion component
            // larger than 10 in magnitude and clamps the coordinates to the world's limits.
            this.m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        }
        if (pos.size() == 3) {
            double px = pos.m_128772_(0);
            double py = pos.m_128772_(1);
            double pz = pos.m_128772_(2);
            this.m_20343_(px, py, pz);
            this.f_19854_ = this.f_19790_ = px;
            this.f_19855_ = this.f_19791_ = py;
            this.f_19856_ = this.f_19792_ = pz;
        }
        if (rotation.size() == 2) {
            this.m_146922_(rotation.m_128775_(0));
            this.m_146926_(rotation.m_128775_(1));
            this.f_19859_ = this.yRot;
            this.f_19860_ = this.xRot;
        }
        this.f_19789_ = tag.m_128457_("FallDistance");
        this.remainingFireTicks = tag.m_128448_("Fire");
        if (tag.m_128441_("Air")) this.m_20301_(tag.m_128448_("Air"));
        this.onGround = tag.m_128471_("OnGround");
        this.invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) this.f_19820_ = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) this.customName = Component.m_237113_(tag.m_128461_("CustomName"));
        this.customNameVisible = tag.m_128471_("CustomNameVisible");
        this.silent = tag.m_128471_("Silent");
        this.noGravity = tag.m_128471_("NoGravity");
        this.glowing = tag.m_128471_("Glowing");
        this.ticksFrozen = tag.m_128451_("TicksFrozen");
        if (tag.m_128441_("ForgeData")) this.persistentData = tag.m_128469_("ForgeData").m_6426_();
        this.tags.clear();
        ListTag list = tag.m_128437_("Tags", 8);
        for (int i = 0; i < Math.min(1024, list.size()); i++) this.tags.add(list.m_128778_(i));
        this.m_7378_(tag);
        this.m_6034_(this.x, this.y, this.z);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[" + this.id + " @ " + this.x + ", " + this.y + ", " + this.z + "]";
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        /**
         * This stub exposes no shouldDestroy or shouldSave accessors for these flags, which
         * vanilla provides.
         */
        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }
    }
}
