/*
 * Drives a sun strike in two phases, all from one server-side tick after cast has placed the mark
 * on the ground. While tracking, each tick moves the mark a capped horizontal step toward the
 * target's shadow point on sky-facing ground and draws a dial. When age reaches trackTicks it
 * strikes once: it sets landed and loads the synced beam counter with BURN_TICKS, or with 6 plus
 * the guttered flag when the block above is covered. From then on each tick decrements that
 * counter, bites and draws the pillar unless guttered, and removes the mark once the counter is
 * zero. Only the beam counter and radius are synced, which gives clients getBeamTicks,
 * getBeamRadius and beamProgress; the other state lives on the server and in saved data.
 */
package com.dradador.content.entity;

import com.dradador.content.sun.Sun;
import com.dradador.content.sun.SunFx;
import com.dradador.registry.ModEffects;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModSounds;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import org.jetbrains.annotations.Nullable;

/**
 * The ground mark and the beam that follows it. The mark crawls toward the target's shadow point for a fixed number
 * of ticks, then strikes: under open sky it becomes a pillar that burns anything standing inside its footprint at a
 * fixed rhythm; under cover it gutters out without doing damage.
 */
public class SunMark extends Entity {

    /**
     * Length of a standing pillar; strike loads it into DATA_BEAM and tickBeam counts it down,
     * biting at elapsed 0, 20, 40 and 60, so there is one full bite and three half bites.
     */
    public static final int BURN_TICKS = 70;

    /** Ticks between bites under a standing pillar. */
    private static final int BITE_INTERVAL = 20;

    /**
     * Height passed only to the pillar effect; the damage box reaches just 6 blocks above the
     * mark.
     */
    private static final double BEAM_HEIGHT = 26.0D;
    /**
     * Search depth handed to Sun.groundBelow when placing or stepping the mark, which always
     * searches from 2 blocks above the current height.
     */
    private static final int GROUND_SEARCH = 14;

    /**
     * Remaining beam ticks, synced for clients; it stays zero while the mark is still tracking.
     */
    private static final EntityDataAccessor<Integer> DATA_BEAM = SynchedEntityData.m_135353_(SunMark.class, EntityDataSerializers.f_135028_);
    /**
     * Synced copy of radius; bites use the server field, so cast and load write both together.
     */
    private static final EntityDataAccessor<Float> DATA_RADIUS = SynchedEntityData.m_135353_(SunMark.class, EntityDataSerializers.f_135029_);

    public static final int TRACK_TICKS = 70;

    /**
     * Stored as ids and resolved on each use, so a target that dies or is gone just stops the
     * creep.
     */
    @Nullable private UUID ownerId;
    @Nullable private UUID targetId;
    private float azimuth;
    private float sunHeight;
    /**
     * The default matches the synced default of 2.4; cast overwrites radius, damage and speed.
     */
    private double radius = 2.4D;
    private float damage = 7.0F;
    private double speed = 0.12D;
    // How many ticks the mark tracks before it strikes.
    private int trackTicks = TRACK_TICKS;
    /**
     * Server-only tick count; tracking lasts while age is below trackTicks.
     */
    private int age;

    /**
     * Set once by strike, after which only tickBeam runs; guttered records a strike under cover.
     */
    private boolean landed;
    private boolean guttered;

    public SunMark(EntityType<? extends SunMark> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Used on the client for the NetworkHooks spawn packet; the packet's contents are not read,
     * only the registered type.
     */
    public SunMark(PlayMessages.SpawnEntity packet, Level level) {
        this(ModEntities.SUN_MARK.get(), level);
    }

    public static SunMark cast(ServerLevel level, @Nullable Entity owner, @Nullable LivingEntity target, Vec3 at,
            float azimuth, float sunHeight, double radius, float damage) {
        SunMark mark = new SunMark(ModEntities.SUN_MARK.get(), level);
        // Snaps the mark to ground found by searching down from 2 blocks above the given point;
        // the sound below still plays at the unsnapped point.
        double y = Sun.groundBelow(level, at.f_82479_, at.f_82480_ + 2.0D, at.f_82481_, GROUND_SEARCH);
        mark.m_6034_(at.f_82479_, y, at.f_82481_);
        mark.ownerId = owner == null ? null : owner.m_20148_();
        mark.targetId = target == null ? null : target.m_20148_();
        mark.azimuth = azimuth;
        // Clamped to 0..1 because speed, both sound pitches and the dial colour blend are all
        // derived from it.
        mark.sunHeight = Mth.m_14036_(sunHeight, 0.0F, 1.0F);
        mark.radius = radius;
        mark.damage = damage;
        mark.f_19804_.m_135381_(DATA_RADIUS, (float) radius);
        // Speed comes from the clamped sunHeight with bounds 0.08 and 0.20; creep never moves
        // farther than this per tick.
        mark.speed = Mth.m_14139_(mark.sunHeight, 0.08D, 0.20D);
        level.m_7967_(mark);

        // Pitch rises with sunHeight, from 0.9 at 0 to 1.3 at 1.
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, ModSounds.NOONMARK_MARK.get(), SoundSource.HOSTILE, 1.1F, 0.9F + mark.sunHeight * 0.4F);
        return mark;
    }

    public void setTrackTicks(int ticks) {
        // Floored at 10 ticks, the same floor applied on load. If age already meets the new value,
        // the next tick strikes at once.
        this.trackTicks = Math.max(10, ticks);
    }

    @Override
    protected void m_8097_() {
        // Counter starts at zero so a fresh mark reads as not yet struck.
        this.f_19804_.m_135372_(DATA_BEAM, 0);
        this.f_19804_.m_135372_(DATA_RADIUS, 2.4F);
    }

    public int getBeamTicks() {
        return this.f_19804_.m_135370_(DATA_BEAM);
    }

    public float getBeamRadius() {
        return this.f_19804_.m_135370_(DATA_RADIUS);
    }

    public float beamProgress() {
        // 0 right after a full strike, rising toward 1 as the counter runs out; a guttered mark
        // starts near 0.91 because its counter begins at 6.
        return 1.0F - this.getBeamTicks() / (float) BURN_TICKS;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All behaviour runs on the server; clients only get the base tick and the synced data.
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // age rises before the checks, so with trackTicks 70 creep runs at ages 1 to 69 and the
        // strike comes at age 70.
        age++;
        if (landed) {
            this.tickBeam(level);
            return;
        }
        // The strike tick neither moves nor draws, and the beam first ticks on the following tick.
        if (age >= trackTicks) {
            this.strike(level);
            return;
        }
        this.creep(level);
        this.draw(level);
    }

    /** The pillar burning on. Damage arrives on a fixed rhythm. */
    private void tickBeam(ServerLevel level) {
        int left = this.getBeamTicks();
        // Removal comes on the tick after the counter hits zero, so a full beam spans 71 ticks: 70
        // counted plus the removal tick.
        if (left <= 0) {
            this.m_146870_();
            return;
        }
        // Decrementing before the guttered check is what lets a guttered mark count down its 6
        // ticks and be removed.
        this.f_19804_.m_135381_(DATA_BEAM, left - 1);

        if (guttered) {
            return; // a guttered pillar only counts down and does nothing
        }
        // elapsed runs 0..69: left 70 gives 0 and the first, full bite; left 50, 30 and 10 give
        // 20, 40 and 60 at half damage.
        int elapsed = BURN_TICKS - left;
        if (elapsed % BITE_INTERVAL == 0) {
            this.bite(level, elapsed == 0 ? damage : damage * 0.5F);
        }

        // Pillar particles every third elapsed tick, while the disc below is drawn every beam
        // tick.
        if (elapsed % 3 == 0) {
            SunFx.pillar(level, this.m_20182_(), BEAM_HEIGHT, this.radius);
        }
        SunFx.disc(level, this.m_20182_(), this.radius * 0.8D, 0xFFF2C4, 2);
        spareTheDrops(level);
    }

    /** Puts out burning item drops around the pillar. */
    private void spareTheDrops(ServerLevel level) {
        // Box one block wider than the bite radius on each side, from 2 below to 6 above the mark.
        AABB column = new AABB(this.m_20185_() - radius - 1, this.m_20186_() - 2, this.m_20189_() - radius - 1,
                this.m_20185_() + radius + 1, this.m_20186_() + 6, this.m_20189_() + radius + 1);
        for (ItemEntity drop : level.m_6443_(ItemEntity.class, column, Entity::m_6060_)) {
            drop.m_20095_();
        }
    }

    /** Walk toward the target's shadow point, slowly. */
    private void creep(ServerLevel level) {
        // A missing, dead or non-living target leaves the mark where it is; it still strikes when
        // age reaches trackTicks.
        LivingEntity target = this.target(level);
        if (target == null) {
            return;
        }
        // The goal is recomputed each tick, so the mark follows a moving target and any change in
        // its Sunstruck shortening.
        Vec3 goal = Sun.shadowPoint(target.m_20182_(), azimuth, sunHeight, shortening(target));
        Vec3 from = this.m_20182_();
        // Only horizontal distance counts; the height comes from the ground search below.
        Vec3 step = new Vec3(goal.f_82479_ - from.f_82479_, 0.0D, goal.f_82481_ - from.f_82481_);
        double length = step.m_82553_();
        // Already at the goal: no step, which also avoids dividing by a near-zero length.
        if (length < 0.001D) {
            return;
        }
        // Scales the step to min(speed, length): with speed 0.12 and the goal 3 blocks away the
        // factor is 0.04, giving a 0.12 step; with the goal 0.05 away the step lands exactly on
        // it.
        step = step.m_82490_(Math.min(speed, length) / length);
        double x = from.f_82479_ + step.f_82479_;
        double z = from.f_82481_ + step.f_82481_;
        double y = Sun.groundBelow(level, x, from.f_82480_ + 2.0D, z, GROUND_SEARCH);
        // The candidate is tested half a block above the found ground. A rejected step means the
        // mark waits this tick and tries again on the next, with a fresh goal.
        if (!level.m_45527_(BlockPos.m_274561_(x, y + 0.5D, z))) {
            return; // only step onto ground that sees the sky
        }
        this.m_6034_(x, y, z);
    }

    /** A sunstruck target's shadow is short. */
    private double shortening(LivingEntity target) {
        MobEffectInstance hex = target.m_21124_(ModEffects.SUNSTRUCK.get());
        // Amplifier 0 gives 0.28, 1 gives 0.56 and 2 gives 0.84, while 3 would give 1.12 but is
        // capped at 0.85; without Sunstruck there is no shortening.
        return hex == null ? 0.0D : Math.min(0.85D, 0.28D * (hex.m_19564_() + 1));
    }

    private void draw(ServerLevel level) {
        // open climbs from 0 toward 1 while tracking, e.g. 0.5 at age 35 of 70.
        float open = age / (float) trackTicks;
        if (age % 2 == 0) {
            // Dial on every even age, its colour blended between two colours by sunHeight.
            SunFx.dial(level, this.m_20182_(), this.radius, open, SunFx.blend(0xD64525, 0xE8A33A, sunHeight));
        }
        // During the last 19 tracking ticks (ages 51 to 69 when trackTicks is 70), a disc grows
        // with open toward the full radius.
        if (trackTicks - age < 20) {
            SunFx.disc(level, this.m_20182_(), this.radius * open, 0xFFF2C4, 2);
        }
    }

    private void strike(ServerLevel level) {
        // landed is set first on both paths, so strike runs only once and later ticks go to
        // tickBeam.
        landed = true;
        // The sky test is made at the block above the mark's own block.
        BlockPos mouth = this.m_20183_().m_7494_();
        if (!level.m_45527_(mouth)) {
            // No open sky above the mark: it gutters out briefly without doing damage.
            guttered = true;
            // A short 6-tick counter, so clients see a brief effect before tickBeam removes the
            // mark.
            this.f_19804_.m_135381_(DATA_BEAM, 6);
            SunFx.gutter(level, this.m_20182_(), this.radius);
            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.NOONMARK_GUTTER.get(), SoundSource.HOSTILE, 0.9F, 1.0F);
            return;
        }
        // Full counter; this sound's pitch spans 0.9 to 1.2 with sunHeight.
        this.f_19804_.m_135381_(DATA_BEAM, BURN_TICKS);
        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.NOONMARK_BEAM.get(), SoundSource.HOSTILE, 1.6F, 0.9F + sunHeight * 0.3F);
    }

    /** One bite. Anything standing in the pillar's footprint takes it, except kin and the owner. */
    private void bite(ServerLevel level, float amount) {
        // Resolved once per bite so the owner is both skipped and credited in the damage source;
        // it may be null.
        Entity owner = this.owner(level);
        AABB column = new AABB(this.m_20185_() - radius, this.m_20186_() - 2, this.m_20189_() - radius,
                this.m_20185_() + radius, this.m_20186_() + 6, this.m_20189_() + radius);

        for (LivingEntity living : level.m_6443_(LivingEntity.class, column, LivingEntity::m_6084_)) {
            if (isKin(living) || living == owner) {
                continue;
            }
            // The pillar has a round footprint, not a square column.
            double dx = living.m_20185_() - this.m_20185_();
            double dz = living.m_20189_() - this.m_20189_();
            // The box is square, so its corners are trimmed: with radius 2.4, dx 2 and dz 2 give
            // 8, which is above 5.76, so that entity is spared.
            if (dx * dx + dz * dz > radius * radius) {
                continue;
            }
            living.m_20095_();
            living.m_6469_(level.m_269111_().m_269104_(this, owner), amount);
            // The follow-up call only runs for an entity that survived the hit.
            if (living.m_6084_()) {
                living.m_20254_(4);
            }
        }
    }

    private boolean isKin(LivingEntity living) {
        // Noonmarks, Sunspots and Blazes are never bitten.
        return living instanceof Noonmark || living instanceof Sunspot || living instanceof Blaze;
    }

    @Nullable
    private LivingEntity target(ServerLevel level) {
        if (targetId == null) {
            return null;
        }
        Entity entity = level.m_8791_(targetId);
        return entity instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    @Nullable
    private Entity owner(ServerLevel level) {
        if (ownerId == null) {
            return null;
        }
        // Players are looked up first; any other owner falls back to the general id lookup.
        Player owner = level.m_46003_(ownerId);
        return owner != null ? owner : level.m_8791_(ownerId);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        // Keys mirror the save method below, and trackTicks gets the same floor of 10 as
        // setTrackTicks.
        trackTicks = Math.max(10, tag.m_128451_("Track"));
        azimuth = tag.m_128457_("Azimuth");
        sunHeight = tag.m_128457_("SunHeight");
        radius = tag.m_128459_("Radius");
        damage = tag.m_128457_("Damage");
        speed = tag.m_128459_("Speed");
        landed = tag.m_128471_("Landed");
        guttered = tag.m_128471_("Guttered");
        // Restoring the counter lets a reloaded mark resume its beam where it stopped; radius goes
        // into the synced copy as well.
        this.f_19804_.m_135381_(DATA_BEAM, tag.m_128451_("Beam"));
        this.f_19804_.m_135381_(DATA_RADIUS, (float) radius);
        // Absent keys leave null, matching the save method, which writes the ids only when set.
        ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        targetId = tag.m_128403_("Target") ? tag.m_128342_("Target") : null;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128405_("Track", trackTicks);
        tag.m_128350_("Azimuth", azimuth);
        tag.m_128350_("SunHeight", sunHeight);
        tag.m_128347_("Radius", radius);
        tag.m_128350_("Damage", damage);
        tag.m_128347_("Speed", speed);
        tag.m_128379_("Landed", landed);
        tag.m_128379_("Guttered", guttered);
        tag.m_128405_("Beam", this.getBeamTicks());
        if (ownerId != null) {
            tag.m_128362_("Owner", ownerId);
        }
        if (targetId != null) {
            tag.m_128362_("Target", targetId);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge spawn packet, which clients turn back into a mark through the packet constructor
        // above.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
