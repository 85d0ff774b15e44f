package com.dradador.content.entity;

import com.dradador.registry.ModDamageTypes;
import com.dradador.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import org.joml.Vector3f;

/**
 * The Litharge: a pool of molten litharge on the ground. It burns whatever stands inside its
 * radius, cools over the last part of its lifetime and then goes out, and is put out at once by
 * water in or under it, or by rain.
 */
public class Litharge extends Entity {

    /**
     * The radius and age are synced so the client can draw the ring and its cooling without
     * computing them itself.
     */
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.m_135353_(Litharge.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> AGE =
            SynchedEntityData.m_135353_(Litharge.class, EntityDataSerializers.f_135028_);
    /** RGB, written by the server, read by the particles. */
    private static final EntityDataAccessor<Integer> TINT =
            SynchedEntityData.m_135353_(Litharge.class, EntityDataSerializers.f_135028_);

    /**
     * The lifetime is 400 ticks, 20 seconds. Cooling covers the last 100 ticks.
     */
    public static final int LIFETIME = 400;
    private static final int COOLING = 100;
    /**
     * Contact runs every 10 ticks, twice a second. At full heat that is 2.0 damage each time, so 4
     * a second.
     */
    private static final int CONTACT_INTERVAL = 10;
    private static final float DAMAGE = 2.0F;

    public Litharge(EntityType<? extends Litharge> type, Level level) {
        super(type, level);
        // This entity keeps block collision.
        this.f_19794_ = false;
    }

    /** Raised by the mod's own spawn packet when a client first sees it. */
    public Litharge(PlayMessages.SpawnEntity packet, Level level) {
        this(ModEntities.LITHARGE.get(), level);
    }

    /**
     * Pours a pool of the given radius and RGB tint at the given point and plays a sound.
     * Returns null if the entity could not be created.
     */
    public static Litharge pour(ServerLevel level, Vec3 at, double radius, int tint) {
        // A null here means nothing is spawned and no sound plays, so callers must handle null.
        Litharge pool = ModEntities.LITHARGE.get().m_20615_(level);
        if (pool == null) {
            return null;
        }
        pool.m_6027_(at.f_82479_, at.f_82480_, at.f_82481_);
        pool.f_19804_.m_135381_(RADIUS, (float) radius);
        pool.f_19804_.m_135381_(TINT, tint);
        level.m_7967_(pool);
        // The tint is stored as 0xRRGGBB and unpacked per channel in draw.
        level.m_5594_(null, pool.m_20183_(), SoundEvents.f_12031_, SoundSource.HOSTILE, 0.6F, 1.6F);
        return pool;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(RADIUS, 1.2F);
        this.f_19804_.m_135372_(AGE, 0);
        this.f_19804_.m_135372_(TINT, 0xC69440);
    }

    public float radius() {
        return this.f_19804_.m_135370_(RADIUS);
    }

    public int age() {
        return this.f_19804_.m_135370_(AGE);
    }

    /** 1 while molten, falling to 0 as it cools and goes out. */
    public float heat() {
        int left = LIFETIME - age();
        // For example, at age 350, left is 50, so heat is 50 / 100 = 0.5. At age 300 or younger,
        // heat stays at 1.
        return left >= COOLING ? 1.0F : Mth.m_14036_(left / (float) COOLING, 0.0F, 1.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the server advances the synced age. The client draws with the synced value plus one
        // and never writes it back.
        int age = age() + 1;
        if (!this.m_9236_().f_46443_) {
            this.f_19804_.m_135381_(AGE, age);
        }
        if (this.m_9236_().f_46443_) {
            draw();
            return;
        }
        // The water check comes before the lifetime check, so a pool that is both expired and wet
        // is quenched with its particles and sound.
        if (standingInWater()) {
            quench();
            return;
        }
        if (age >= LIFETIME) {
            this.m_146870_();
            return;
        }
        // Ages are multiples of 10, so the first burn comes at age 10, not on the tick of pouring.
        if (age % CONTACT_INTERVAL == 0) {
            burn();
        }
    }

    private boolean standingInWater() {
        BlockPos at = this.m_20183_();
        return this.m_9236_().m_6425_(at).m_205070_(FluidTags.f_13131_)
                || this.m_9236_().m_6425_(at.m_7495_()).m_205070_(FluidTags.f_13131_)
                // Rain puts it out as well.
                || this.m_9236_().m_46758_(at);
    }

    private void quench() {
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123796_,
                    this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(), 12, radius() * 0.5, 0.1, radius() * 0.5, 0.02);
            server.m_5594_(null, this.m_20183_(), SoundEvents.f_11937_, SoundSource.HOSTILE, 0.7F, 1.4F);
        }
        this.m_146870_();
    }

    /** Burns whatever stands in it, on the contact interval so the burning is paced and not smooth. */
    private void burn() {
        double r = radius();
        float heat = heat();
        if (heat <= 0.0F) {
            return;
        }
        // The box reaches 0.6 below and 1.4 above the pool. The horizontal circle is enforced
        // below, because the box's corners lie outside the radius.
        AABB box = new AABB(m_20185_() - r, m_20186_() - 0.6, m_20189_() - r,
                m_20185_() + r, m_20186_() + 1.4, m_20189_() + r);
        List<LivingEntity> caught = this.m_9236_().m_45976_(LivingEntity.class, box);
        for (LivingEntity victim : caught) {
            // Prills are unharmed by it.
            if (victim instanceof Prill) {
                continue;
            }
            double dx = victim.m_20185_() - m_20185_();
            double dz = victim.m_20189_() - m_20189_();
            // Squared horizontal distance is compared with r squared, so height plays no part
            // within the box.
            if (dx * dx + dz * dz > r * r) {
                continue;
            }
            victim.m_6469_(ModDamageTypes.litharge(this.m_9236_(), this), DAMAGE * heat);
            // Each contact also sets the victim alight for 3 seconds.
            victim.m_20254_(3);
        }
    }

    /**
     * Client side: draws the pool as a ring of dust in its tint, with an occasional extra particle
     * while it is still hot.
     */
    private void draw() {
        float heat = heat();
        double r = radius();
        int tint = this.f_19804_.m_135370_(TINT);
        float red = ((tint >> 16) & 0xFF) / 255.0F;
        float green = ((tint >> 8) & 0xFF) / 255.0F;
        float blue = (tint & 0xFF) / 255.0F;
        // The number of marks grows with the radius. A radius of 1.2 gives 6 + 7.2 = 13.2, rounded
        // up to 14.
        int marks = Mth.m_14165_(6.0 + r * 6.0);
        for (int i = 0; i < marks; i++) {
            // The age term turns the ring slowly, by 0.01 radians per tick.
            double angle = (i / (double) marks) * Math.PI * 2.0 + age() * 0.01;
            double reach = r * (0.55 + this.f_19796_.m_188500_() * 0.45);
            double x = this.m_20185_() + Math.cos(angle) * reach;
            double z = this.m_20189_() + Math.sin(angle) * reach;
            this.m_9236_().m_7106_(new DustParticleOptions(new Vector3f(red, green, blue), 1.4F),
                    x, this.m_20186_() + 0.06, z, 0.0, 0.0, 0.0);
        }
        // This fires on about one tick in three, and only while heat is above 0.4, which is during
        // the first 60 of the 100 cooling ticks.
        if (heat > 0.4F && this.f_19796_.m_188503_(3) == 0) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
            double reach = r * this.f_19796_.m_188500_();
            this.m_9236_().m_7106_(ParticleTypes.f_123744_,
                    this.m_20185_() + Math.cos(angle) * reach, this.m_20186_() + 0.1,
                    this.m_20189_() + Math.sin(angle) * reach, 0.0, 0.01, 0.0);
        }
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_19804_.m_135381_(RADIUS, tag.m_128457_("Radius"));
        this.f_19804_.m_135381_(AGE, tag.m_128451_("Age"));
        this.f_19804_.m_135381_(TINT, tag.m_128451_("Tint"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Radius", radius());
        tag.m_128405_("Age", age());
        tag.m_128405_("Tint", this.f_19804_.m_135370_(TINT));
    }

    /**
     * The mod's spawn packet makes the client build this entity with the PlayMessages constructor.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
