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
            return VALUES[Mth.m_14045_(id, 0, VALUES.length - 1)];
        }
    }

    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(RingBlade.class, EntityDataSerializers.f_135028_);
    /** Sharpness of the current drop, synced to clients. */
    private static final EntityDataAccessor<Float> DATA_SHARPNESS =
            SynchedEntityData.m_135353_(RingBlade.class, EntityDataSerializers.f_135029_);
    /** Whether the blade hangs in the air instead of standing on a block. */
    private static final EntityDataAccessor<Boolean> DATA_IN_AIR =
            SynchedEntityData.m_135353_(RingBlade.class, EntityDataSerializers.f_135035_);

    @Nullable private UUID ownerId;
    private int slot;
    private double apexY;
    /** Drop below the apex after which the blade hangs. Fixed at the throw. */
    private double payout = 12.0D;

    /** Throw parameters are kept on the entity so a blade reloaded
     *  mid-flight keeps flying the line it was thrown on. */
    private Vec3 aim = Vec3.f_82478_;
    private float flat = 2.0f;
    private float honed = 12.0f;

    private int flightTicks;
    private int standTicks;
    private int life = PLANT_TICKS;
    private boolean struck;

    private float plantedYaw;

    public RingBlade(EntityType<? extends RingBlade> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19850_ = false;
    }

    public RingBlade(PlayMessages.SpawnEntity packet, Level level) {
        this(ModEntities.RING_BLADE.get(), level);
    }

    /** Thrown by the ring from `from` toward `aim`. */
    public static RingBlade thrown(ServerLevel level, Fathom owner, int slot, Vec3 from,
                                   Vec3 aim, double payout, float flat, float honed) {
        RingBlade blade = new RingBlade(ModEntities.RING_BLADE.get(), level);
        blade.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        blade.ownerId = owner.m_20148_();
        blade.slot = slot;
        blade.apexY = from.f_82480_;
        blade.aim = aim;
        blade.payout = payout;
        blade.flat = flat;
        blade.honed = honed;
        blade.plantedYaw = level.f_46441_.m_188501_() * 360f;
        // Speed is fixed at 0.85 per tick; the aim must differ from the start point or the
        // direction has no length.
        blade.m_20256_(aim.m_82546_(from).m_82541_().m_82490_(THROW_SPEED));
        blade.faceTravel();
        level.m_7967_(blade);
        level.m_6263_(null, from.f_82479_, from.f_82480_, from.f_82481_,
                ModSounds.FATHOM_THROW.get(), SoundSource.HOSTILE, 1.1f,
                1.0f + level.f_46441_.m_188501_() * 0.2f);
        return blade;
    }

    /** An ownerless blade planted on the ground: gone after GRAVE_TICKS unless called. */
    public static RingBlade grave(ServerLevel level, Vec3 at, float yaw) {
        RingBlade blade = new RingBlade(ModEntities.RING_BLADE.get(), level);
        blade.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        blade.plantedYaw = yaw;
        blade.apexY = at.f_82480_;
        blade.life = GRAVE_TICKS;
        blade.plant(false);
        level.m_7967_(blade);
        return blade;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_PHASE, Phase.FLYING.ordinal());
        this.f_19804_.m_135372_(DATA_SHARPNESS, 0f);
        this.f_19804_.m_135372_(DATA_IN_AIR, false);
    }

    public Phase getPhase() { return Phase.byId(this.f_19804_.m_135370_(DATA_PHASE)); }
    private void setPhase(Phase phase) { this.f_19804_.m_135381_(DATA_PHASE, phase.ordinal()); }
    public float getSharpness() { return this.f_19804_.m_135370_(DATA_SHARPNESS); }
    public boolean isStandingOnNothing() { return this.f_19804_.m_135370_(DATA_IN_AIR); }
    public int getSlot() { return slot; }
    public int getStandTicks() { return standTicks; }

    /** Only a planted blade is solid. */
    @Override public boolean m_5829_() { return getPhase() == Phase.PLANTED; }
    @Override public boolean m_6087_() { return false; }
    @Override public boolean m_271807_() { return false; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients never move the blade themselves; position comes from the server and only the
        // stand counter runs locally.
        if (!(m_9236_() instanceof ServerLevel server)) { tickClient(); return; }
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
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());

        // Sharpness comes from the depth of the next position below the apex, e.g. apex 70 and
        // next y 64 give a drop of 6.
        float sharp = Fall.sharpness(apexY - to.f_82480_);
        this.f_19804_.m_135381_(DATA_SHARPNESS, sharp);

        // Cut the first living body the blade overlaps, once per throw.
        if (!struck) {
            // The box is grown by 0.25 so a blade moving 0.85 a tick does not pass between bodies
            // it should clip.
            AABB strike = this.m_20191_().m_82400_(0.25);
            for (LivingEntity victim : level.m_6443_(LivingEntity.class, strike,
                    e -> e.m_6084_() && !e.m_20148_().equals(ownerId) && !(e instanceof Fathom))) {
                // Damage uses the drop at the current position, before this tick's move; a blade
                // above its apex counts as no drop.
                float fallen = (float) Math.max(0.0, apexY - this.m_20186_());
                float cut = Fall.damage(flat, honed, fallen);
                victim.m_6469_(level.m_269111_().m_269299_(this, owner(level)), cut);
                // Knock the target straight down.
                float pull = Fall.sharpness(fallen);
                victim.m_5997_(0.0, -0.35 - pull * 0.35, 0.0);
                victim.f_19864_ = true;
                FallFx.impact(level, victim.m_20182_(), 1.2 + pull, pull);
                level.m_6263_(null, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(),
                        ModSounds.FATHOM_BITE.get(), SoundSource.HOSTILE,
                        1.0f, 0.9f + pull * 0.4f);
                // Once struck, the flag is saved, so a reloaded blade will not cut a second body
                // on the same throw.
                struck = true;
                break;
            }
        }

        // A block in the way stops the blade just short of it, planted on top.
        BlockHitResult hit = level.m_45547_(new ClipContext(from, to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            // The hit point is pulled back 0.15 along travel, then raised 1.15 so the blade stands
            // above the block it struck.
            Vec3 top = hit.m_82450_().m_82546_(m_20184_().m_82541_().m_82490_(0.15));
            this.m_6034_(top.f_82479_, top.f_82480_ + 1.15, top.f_82481_);
            plant(false);
            return;
        }

        this.m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        faceTravel();

        // Any one of the three ends the flight: the payout depth, within 0.6 of the aim, or more
        // than 120 ticks.
        boolean spent = (apexY - to.f_82480_) >= payout
                || to.m_82554_(aim) < 0.6
                || flightTicks > FLIGHT_LIMIT;
        if (spent) {
            // Out of payout, at the aim, or out of time: hang where it is.
            plant(true);
            return;
        }
        if (f_19797_ % 2 == 0) {
            // The sounding line is probed at most 24 blocks below the blade.
            FallFx.soundingLine(level, m_20182_(), new Vec3(m_20185_(),
                    Fall.groundBelow(level, m_20182_(), 24), m_20189_()));
        }
    }

    private void plant(boolean inAir) {
        this.m_20256_(Vec3.f_82478_);
        setPhase(Phase.PLANTED);
        this.f_19804_.m_135381_(DATA_IN_AIR, inAir);
        // The planted pose takes the yaw picked at the throw, not the direction of travel.
        this.m_146922_(plantedYaw);
        this.m_146926_(0f);
        // Reset so effects and the client counter start fresh at each planting.
        standTicks = 0;

        // grave() calls this before the blade is added to the level; the effects still play
        // because the level is already a server level.
        if (this.m_9236_() instanceof ServerLevel server) {
            FallFx.torn(server, m_20182_());
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    inAir ? ModSounds.FATHOM_HANG.get() : ModSounds.FATHOM_PLANT.get(),
                    SoundSource.HOSTILE, 1.0f, 1.0f + f_19796_.m_188501_() * 0.3f);
        }
    }

    private void tickPlanted(ServerLevel level) {
        standTicks++;
        life--;
        if (f_19797_ % 5 == 0) {
            FallFx.planted(level, m_20182_(), isStandingOnNothing(), standTicks);
        }
        // Grave blades have no owner id, so only their life can end them; a thrown blade also
        // fades once its owner cannot be found.
        if (life <= 0 || ownerGone(level)) fade(level);
    }

    /** Sends the blade back to its owner's ring. */
    public void recall() {
        if (getPhase() == Phase.RETURNING) return;
        setPhase(Phase.RETURNING);
        if (this.m_9236_() instanceof ServerLevel server) FallFx.torn(server, m_20182_());
    }

    private void tickReturn(ServerLevel level) {
        Fathom owner = owner(level);
        // A missing or dead owner ends the recall in place, with no slot to restore.
        if (owner == null || !owner.m_6084_()) { fade(level); return; }
        Vec3 home = owner.ringCentre();
        Vec3 toHome = home.m_82546_(m_20182_());
        // 1.3 is above the 1.6-per-tick return speed halved, so a blade heading home reaches this
        // radius without flying past the centre.
        if (toHome.m_82553_() < 1.3) {
            // Back at the ring: re-seat the blade.
            owner.blades().restore(slot);
            FallFx.torn(level, m_20182_());
            m_146870_();
            return;
        }
        m_20256_(toHome.m_82541_().m_82490_(RETURN_SPEED));
        Vec3 to = m_20182_().m_82549_(m_20184_());
        this.m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        faceTravel();
        if (f_19797_ % 2 == 0) FallFx.plume(level, m_20182_(), 1);
    }

    private void fade(ServerLevel level) {
        FallFx.torn(level, m_20182_());
        Fathom owner = owner(level);
        // Fading still gives the slot back to a living owner, so a timed-out blade is not lost
        // from the ring.
        if (owner != null && owner.m_6084_()) owner.blades().restore(slot);
        m_146870_();
    }

    /** True when the blade had an owner that can no longer be found. */
    private boolean ownerGone(ServerLevel level) {
        // Only blades that once had an owner can be orphaned; an ownerless grave blade never
        // counts as gone.
        return ownerId != null && owner(level) == null;
    }

    @Nullable private Fathom owner(ServerLevel level) {
        if (ownerId == null) return null;
        return level.m_8791_(ownerId) instanceof Fathom f ? f : null;
    }

    private void faceTravel() {
        Vec3 v = m_20184_();
        // A still blade keeps its last facing; atan2 of a near-zero vector would snap it to an
        // arbitrary angle.
        if (v.m_82556_() < 1.0e-6) return;
        this.m_146922_((float) (Mth.m_14136_(v.f_82479_, v.f_82481_) * 57.2957763671875));
        this.m_146926_((float) (Mth.m_14136_(v.f_82480_, v.m_165924_()) * 57.2957763671875));
    }

    @Override public boolean m_6783_(double dist) { return dist < 64.0 * 64.0; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Phase", getPhase().ordinal());
        tag.m_128405_("Slot", slot);
        tag.m_128347_("Apex", apexY);
        tag.m_128347_("Payout", payout);
        tag.m_128405_("Life", life);
        tag.m_128405_("Stand", standTicks);
        tag.m_128350_("Flat", flat);
        tag.m_128350_("Honed", honed);
        tag.m_128350_("PlantedYaw", plantedYaw);
        tag.m_128379_("Struck", struck);
        tag.m_128379_("InAir", isStandingOnNothing());
        tag.m_128347_("AimX", aim.f_82479_);
        tag.m_128347_("AimY", aim.f_82480_);
        tag.m_128347_("AimZ", aim.f_82481_);
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        setPhase(Phase.byId(tag.m_128451_("Phase")));
        slot = tag.m_128451_("Slot");
        apexY = tag.m_128459_("Apex");
        // Saves without "Payout" fall back to the same 12 as the field default; the other keys
        // read 0 or false when absent.
        payout = tag.m_128441_("Payout") ? tag.m_128459_("Payout") : 12.0D;
        life = tag.m_128451_("Life");
        standTicks = tag.m_128451_("Stand");
        flat = tag.m_128457_("Flat");
        honed = tag.m_128457_("Honed");
        plantedYaw = tag.m_128457_("PlantedYaw");
        struck = tag.m_128471_("Struck");
        // Written straight to the synced value so clients see hanging or standing right after a
        // load.
        this.f_19804_.m_135381_(DATA_IN_AIR, tag.m_128471_("InAir"));
        aim = new Vec3(tag.m_128459_("AimX"), tag.m_128459_("AimY"), tag.m_128459_("AimZ"));
        ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }

    @Override public Packet<ClientGamePacketListener> m_5654_() {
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
