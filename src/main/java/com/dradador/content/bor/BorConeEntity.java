/*
 * Carries a pine cone toward a bor heart for a fixed lifetime. The creator must call signalTo
 * before adding the cone to the level: it sets the horizontal aim and whether the cone survives.
 * Each server tick first lifts the cone, then drifts it along the aim. At LIFE ticks it drops as
 * an item or burns, and is removed either way.
 */
package com.dradador.content.bor;

import com.dradador.registry.ModBor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** A pine cone the wind has taken, on its way to a Bor. */
public class BorConeEntity extends Entity implements ItemSupplier {

    /**
     * After the rise, about 80 drift ticks at SPEED carry a cone roughly 88 blocks sideways before
     * it is spent.
     */
    private static final int RISE = 10;
    private static final int LIFE = 90;
    private static final double SPEED = 1.1;

    /**
     * Per-tick horizontal velocity: the unit vector toward the heart scaled by SPEED, or zero if
     * never aimed.
     */
    private double aimX;
    private double aimZ;
    /** Whether the cone drops as an item when spent, rather than burning. */
    private boolean survives = true;

    public BorConeEntity(EntityType<? extends BorConeEntity> type, Level level) {
        super(type, level);
    }

    public BorConeEntity(Level level, double x, double y, double z) {
        this(ModBor.BOR_CONE_ENTITY.get(), level);
        this.m_6034_(x, y, z);
    }

    /** Lifted up for a moment, then sent toward the heart. */
    public void signalTo(BlockPos heart) {
        double dx = heart.m_123341_() + 0.5 - this.m_20185_();
        double dz = heart.m_123343_() + 0.5 - this.m_20189_();
        // Horizontal distance to the heart's block centre; for dx=30, dz=40, h=50 and the aim
        // becomes (0.66, 0.88).
        double h = Math.sqrt(dx * dx + dz * dz);
        // A cone already over the heart keeps zero aim, and the return skips the burn roll and the
        // upward start.
        if (h < 0.0001) {
            this.aimX = 0;
            this.aimZ = 0;
            return;
        }
        this.aimX = dx / h * SPEED;
        this.aimZ = dz / h * SPEED;
        /*
         * Within 96 blocks of the heart, one cone in four burns instead of dropping.
         */
        this.survives = h > 96.0 || this.f_19796_.m_188503_(4) != 0;
        this.m_20334_(0, 0.4, 0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Motion and spending run only on a server level; on a client the tick ends after the base
        // entity tick.
        if (!(this.m_9236_() instanceof ServerLevel level))
            return;

        /*
         * Rises for RISE ticks, then drifts toward the heart.
         */
        Vec3 v;
        if (this.f_19797_ <= RISE) {
            // Lift falls 0.03 per tick, from 0.37 to 0.10, so the cone rises about 2.35 blocks in
            // all.
            double lift = 0.4 - 0.03 * this.f_19797_;
            v = new Vec3(0, lift, 0);
        } else {
            v = new Vec3(this.aimX, -0.015, this.aimZ);
        }

        this.m_20256_(v);
        // Position is set directly, so the cone moves through blocks with no collision.
        this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);

        level.m_8767_(ParticleTypes.f_123749_, this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(),
            2, 0.05, 0.05, 0.05, 0.01);

        if (this.f_19797_ >= LIFE)
            spend(level);
    }

    private void spend(ServerLevel level) {
        if (this.survives) {
            level.m_7967_(new ItemEntity(level, this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_7846_()));
        } else {
            level.m_8767_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                24, 0.3, 0.3, 0.3, 0.15);
            level.m_5594_(null, this.m_20183_(), SoundEvents.f_144068_, SoundSource.NEUTRAL, 0.9F, 0.7F);
        }
        this.m_146870_();
    }

    @Override
    public ItemStack m_7846_() {
        return new ItemStack(ModBor.BOR_CONE.get());
    }

    @Override
    public boolean m_6783_(double distance) {
        // Rendered only within 64 blocks, as the argument is a squared distance.
        return distance < 64 * 64;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.aimX = tag.m_128459_("AimX");
        this.aimZ = tag.m_128459_("AimZ");
        // An absent key reads as false here, unlike the field's default of true.
        this.survives = tag.m_128471_("Survives");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128347_("AimX", this.aimX);
        tag.m_128347_("AimZ", this.aimZ);
        tag.m_128379_("Survives", this.survives);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
