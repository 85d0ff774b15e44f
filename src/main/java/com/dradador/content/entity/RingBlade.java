package com.dradador.content.entity;

import com.dradador.content.fall.Fall;
import com.dradador.content.fall.FallFx;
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
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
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

/** One blade of The Fathom's Ring, free of the ring: thrown, planted, or
 *  hanging in the air once its drop has paid out.
 *
 *  A thrown blade flies toward its aim, cutting the first living body it
 *  overlaps, and plants on the first block it hits. It hangs in the air when
 *  it has dropped its full payout below the apex, reaches the aim, or runs
 *  out of flight time. Planted blades fade after their life runs out or when
 *  their owner is gone; recalled blades fly back to the owner's ring. */
public class RingBlade extends Entity implements GeoEntity {

    public static final int PLANT_TICKS = 240;
    /** Life of a blade left behind by {@link #grave}, in ticks. */
    public static final int GRAVE_TICKS = 600;

    private static final double THROW_SPEED = 0.85;
    private static final double RETURN_SPEED = 1.6;
    /** Flight ticks after which the blade hangs where it is. */
    private static final int FLIGHT_LIMIT = 120;

    public enum Phase {
        FLYING, PLANTED, RETURNING;

        private static final Phase[] VALUES = values();

        public static Phase byId(int id) {
            // Out-of-range ids from saves or sync are clamped to the nearest phase rather than
            // throwing.
            return VALUES[Mth.clamp(id, 0, VALUES.length - 1)];
        }
    }

    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.defineId(RingBlade.class, EntityDataSerializers.INT);
    /** Sharpness of the current drop, synced to clients. */
    private static final EntityDataAccessor<Float> DATA_SHARPNESS =
            SynchedEntityData.defineId(RingBlade.class, EntityDataSerializers.FLOAT);
    /** Whether the blade hangs in the air instead of standing on a block. */
    private static final EntityDataAccessor<Boolean> DATA_IN_AIR =
            SynchedEntityData.defineId(RingBlade.class, EntityDataSerializers.BOOLEAN);

    @Nullable private UUID ownerId;
    private int slot;
    private double apexY;
    /** Drop below the apex after which the blade hangs. Fixed at the throw. */
    private double payout = 12.0D;

    /** Throw parameters are kept on the entity so a blade reloaded
     *  mid-flight keeps flying the line it was thrown on. */
    private Vec3 aim = Vec3.ZERO;
    private float flat = 2.0f;
    private float honed = 12.0f;

    private int flightTicks;
    private int standTicks;
    private int life = PLANT_TICKS;
    private boolean struck;

    private float plantedYaw;

    public RingBlade(EntityType<? extends RingBlade> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.blocksBuilding = false;
    }

    public RingBlade(PlayMessages.SpawnEntity packet, Level level) {
        this(ModEntities.RING_BLADE.get(), level);
    }

    /** Thrown by the ring from `from` toward `aim`. */
    public static RingBlade thrown(ServerLevel level, Fathom owner, int slot, Vec3 from,
                                   Vec3 aim, double payout, float flat, float honed) {
        RingBlade blade = new RingBlade(ModEntities.RING_BLADE.get(), level);
        blade.setPos(from.x, from.y, from.z);
        blade.ownerId = owner.getUUID();
        blade.slot = slot;
        blade.apexY = from.y;
        blade.aim = aim;
        blade.payout = payout;
        blade.flat = flat;
        blade.honed = honed;
        blade.plantedYaw = level.random.nextFloat() * 360f;
        // Speed is fixed at 0.85 per tick; the aim must differ from the start point or the
        // direction has no length.
        blade.setDeltaMovement(aim.subtract(from).normalize().scale(THROW_SPEED));
        blade.faceTravel();
        level.addFreshEntity(blade);
        level.playSound(null, from.x, from.y, from.z, ModSounds.FATHOM_THROW.get(),
                SoundSource.HOSTILE, 1.1f, 1.0f + level.random.nextFloat() * 0.2f);
        return blade;
    }

    /** An ownerless blade planted on the ground: gone after GRAVE_TICKS unless called. */
    public static RingBlade grave(ServerLevel level, Vec3 at, float yaw) {
        RingBlade blade = new RingBlade(ModEntities.RING_BLADE.get(), level);
        blade.setPos(at.x, at.y, at.z);
        blade.plantedYaw = yaw;
        blade.apexY = at.y;
        blade.life = GRAVE_TICKS;
        blade.plant(false);
        level.addFreshEntity(blade);
        return blade;
    }

    @Override
    protected void defineSynchedData() {
        this.entityData.define(DATA_PHASE, Phase.FLYING.ordinal());
        this.entityData.define(DATA_SHARPNESS, 0f);
        this.entityData.define(DATA_IN_AIR, false);
    }

    public Phase getPhase() { return Phase.byId(this.entityData.get(DATA_PHASE)); }
    private void setPhase(Phase phase) { this.entityData.set(DATA_PHASE, phase.ordinal()); }
    public float getSharpness() { return this.entityData.get(DATA_SHARPNESS); }
    public boolean isStandingOnNothing() { return this.entityData.get(DATA_IN_AIR); }
    public int getSlot() { return slot; }
    public int getStandTicks() { return standTicks; }

    /** Only a planted blade is solid. */
    @Override public boolean canBeCollidedWith() { return getPhase() == Phase.PLANTED; }
    @Override public boolean isPickable() { return false; }
    public boolean m_271807_() { return false; }

    @Override
    public void tick() {
        super.tick();
        // Clients never move the blade themselves; position comes from the server and only the
        // stand counter runs locally.
        if (!(level() instanceof ServerLevel server)) { tickClient(); return; }
        switch (getPhase()) {
            case FLYING -> tickFlight(server);
            case PLANTED -> tickPlanted(server);
            case RETURNING -> tickReturn(server);
        }
    }

    /** The client only counts how long the blade has stood planted. */
    private void tickClient() {
        if (getPhase() == Phase.PLANTED) standTicks++;
    }

    private void tickFlight(ServerLevel level) {
        flightTicks++;
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());

        // Sharpness comes from the depth of the next position below the apex, e.g. apex 70 and
        // next y 64 give a drop of 6.
        float sharp = Fall.sharpness(apexY - to.y);
        this.entityData.set(DATA_SHARPNESS, sharp);

        // Cut the first living body the blade overlaps, once per throw.
        if (!struck) {
            // The box is grown by 0.25 so a blade moving 0.85 a tick does not pass between bodies
            // it should clip.
            AABB strike = this.getBoundingBox().inflate(0.25);
            for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, strike,
                    e -> e.isAlive() && !e.getUUID().equals(ownerId) && !(e instanceof Fathom))) {
                // Damage uses the drop at the current position, before this tick's move; a blade
                // above its apex counts as no drop.
                float fallen = (float) Math.max(0.0, apexY - this.getY());
                float cut = Fall.damage(flat, honed, fallen);
                victim.hurt(level.damageSources().m_269299_(this, owner(level)), cut);
                // Knock the target straight down.
                float pull = Fall.sharpness(fallen);
                victim.push(0.0, -0.35 - pull * 0.35, 0.0);
                victim.hurtMarked = true;
                FallFx.impact(level, victim.position(), 1.2 + pull, pull);
                level.playSound(null, victim.getX(), victim.getY(), victim.getZ(),
                        ModSounds.FATHOM_BITE.get(), SoundSource.HOSTILE,
                        1.0f, 0.9f + pull * 0.4f);
                // Once struck, the flag is saved, so a reloaded blade will not cut a second body
                // on the same throw.
                struck = true;
                break;
            }
        }

        // A block in the way stops the blade just short of it, planted on top.
        BlockHitResult hit = level.clip(new ClipContext(from, to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() != HitResult.Type.MISS) {
            // The hit point is pulled back 0.15 along travel, then raised 1.15 so the blade stands
            // above the block it struck.
            Vec3 top = hit.getLocation().subtract(getDeltaMovement().normalize().scale(0.15));
            this.setPos(top.x, top.y + 1.15, top.z);
            plant(false);
            return;
        }

        this.setPos(to.x, to.y, to.z);
        faceTravel();

        // Any one of the three ends the flight: the payout depth, within 0.6 of the aim, or more
        // than 120 ticks.
        boolean spent = (apexY - to.y) >= payout
                || to.distanceTo(aim) < 0.6
                || flightTicks > FLIGHT_LIMIT;
        if (spent) {
            // Out of payout, at the aim, or out of time: hang where it is.
            plant(true);
            return;
        }
        if (tickCount % 2 == 0) {
            // The sounding line is probed at most 24 blocks below the blade.
            FallFx.soundingLine(level, position(), new Vec3(getX(),
                    Fall.groundBelow(level, position(), 24), getZ()));
        }
    }

    private void plant(boolean inAir) {
        this.setDeltaMovement(Vec3.ZERO);
        setPhase(Phase.PLANTED);
        this.entityData.set(DATA_IN_AIR, inAir);
        // The planted pose takes the yaw picked at the throw, not the direction of travel.
        this.setYRot(plantedYaw);
        this.setXRot(0f);
        // Reset so effects and the client counter start fresh at each planting.
        standTicks = 0;

        // grave() calls this before the blade is added to the level; the effects still play
        // because the level is already a server level.
        if (this.level() instanceof ServerLevel server) {
            FallFx.torn(server, position());
            level().playSound(null, getX(), getY(), getZ(),
                    inAir ? ModSounds.FATHOM_HANG.get() : ModSounds.FATHOM_PLANT.get(),
                    SoundSource.HOSTILE, 1.0f, 1.0f + random.nextFloat() * 0.3f);
        }
    }

    private void tickPlanted(ServerLevel level) {
        standTicks++;
        life--;
        if (tickCount % 5 == 0) {
            FallFx.planted(level, position(), isStandingOnNothing(), standTicks);
        }
        // Grave blades have no owner id, so only their life can end them; a thrown blade also
        // fades once its owner cannot be found.
        if (life <= 0 || ownerGone(level)) fade(level);
    }

    /** Sends the blade back to its owner's ring. */
    public void recall() {
        if (getPhase() == Phase.RETURNING) return;
        setPhase(Phase.RETURNING);
        if (this.level() instanceof ServerLevel server) FallFx.torn(server, position());
    }

    private void tickReturn(ServerLevel level) {
        Fathom owner = owner(level);
        // A missing or dead owner ends the recall in place, with no slot to restore.
        if (owner == null || !owner.isAlive()) { fade(level); return; }
        Vec3 home = owner.ringCentre();
        Vec3 toHome = home.subtract(position());
        // 1.3 is above the 1.6-per-tick return speed halved, so a blade heading home reaches this
        // radius without flying past the centre.
        if (toHome.length() < 1.3) {
            // Back at the ring: re-seat the blade.
            owner.blades().restore(slot);
            FallFx.torn(level, position());
            discard();
            return;
        }
        setDeltaMovement(toHome.normalize().scale(RETURN_SPEED));
        Vec3 to = position().add(getDeltaMovement());
        this.setPos(to.x, to.y, to.z);
        faceTravel();
        if (tickCount % 2 == 0) FallFx.plume(level, position(), 1);
    }

    private void fade(ServerLevel level) {
        FallFx.torn(level, position());
        Fathom owner = owner(level);
        // Fading still gives the slot back to a living owner, so a timed-out blade is not lost
        // from the ring.
        if (owner != null && owner.isAlive()) owner.blades().restore(slot);
        discard();
    }

    /** True when the blade had an owner that can no longer be found. */
    private boolean ownerGone(ServerLevel level) {
        // Only blades that once had an owner can be orphaned; an ownerless grave blade never
        // counts as gone.
        return ownerId != null && owner(level) == null;
    }

    @Nullable private Fathom owner(ServerLevel level) {
        if (ownerId == null) return null;
        return level.getEntity(ownerId) instanceof Fathom f ? f : null;
    }

    private void faceTravel() {
        Vec3 v = getDeltaMovement();
        // A still blade keeps its last facing; atan2 of a near-zero vector would snap it to an
        // arbitrary angle.
        if (v.lengthSqr() < 1.0e-6) return;
        this.setYRot((float) (Mth.atan2(v.x, v.z) * Mth.RAD_TO_DEG));
        this.setXRot((float) (Mth.atan2(v.y, v.horizontalDistance()) * Mth.RAD_TO_DEG));
    }

    @Override public boolean shouldRenderAtSqrDistance(double dist) { return dist < 64.0 * 64.0; }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Phase", getPhase().ordinal());
        tag.putInt("Slot", slot);
        tag.putDouble("Apex", apexY);
        tag.putDouble("Payout", payout);
        tag.putInt("Life", life);
        tag.putInt("Stand", standTicks);
        tag.putFloat("Flat", flat);
        tag.putFloat("Honed", honed);
        tag.putFloat("PlantedYaw", plantedYaw);
        tag.putBoolean("Struck", struck);
        tag.putBoolean("InAir", isStandingOnNothing());
        tag.putDouble("AimX", aim.x);
        tag.putDouble("AimY", aim.y);
        tag.putDouble("AimZ", aim.z);
        if (ownerId != null) tag.putUUID("Owner", ownerId);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setPhase(Phase.byId(tag.getInt("Phase")));
        slot = tag.getInt("Slot");
        apexY = tag.getDouble("Apex");
        // Saves without "Payout" fall back to the same 12 as the field default; the other keys
        // read 0 or false when absent.
        payout = tag.contains("Payout") ? tag.getDouble("Payout") : 12.0D;
        life = tag.getInt("Life");
        standTicks = tag.getInt("Stand");
        flat = tag.getFloat("Flat");
        honed = tag.getFloat("Honed");
        plantedYaw = tag.getFloat("PlantedYaw");
        struck = tag.getBoolean("Struck");
        // Written straight to the synced value so clients see hanging or standing right after a
        // load.
        this.entityData.set(DATA_IN_AIR, tag.getBoolean("InAir"));
        aim = new Vec3(tag.getDouble("AimX"), tag.getDouble("AimY"), tag.getDouble("AimZ"));
        ownerId = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
    }

    @Override public Packet<ClientGamePacketListener> getAddEntityPacket() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // ---------------------------------------------------------------------
    // Model: a spinning loop in flight, a held pose once planted.
    // ---------------------------------------------------------------------

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    private static final RawAnimation ANIM_FLY =
            RawAnimation.begin().thenLoop("animation.ring_blade.fly");
    private static final RawAnimation ANIM_STUCK =
            RawAnimation.begin().thenPlayAndHold("animation.ring_blade.stuck");

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 2, this::playPhase));
    }

    private PlayState playPhase(AnimationState<RingBlade> state) {
        // Planted blades hold the stuck pose; flying and returning blades both loop the fly
        // animation.
        return state.setAndContinue(getPhase() == Phase.PLANTED ? ANIM_STUCK : ANIM_FLY);
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }
}
