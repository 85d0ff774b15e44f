// Stand-in of Minecraft 1.20.1: Projectile, plain.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

/** An owned projectile: owner by UUID, shooting, and the onHit dispatch (entity or block). */
public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;
    private boolean leftOwner;
    private boolean hasBeenShot;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(@Nullable Entity owner) {
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
            this.cachedOwner = owner;
        }
    }

    /** getOwner */
    @Nullable
    public Entity m_19749_() {
        if (this.cachedOwner != null && !this.cachedOwner.m_213877_()) return this.cachedOwner;
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel server) {
            this.cachedOwner = server.m_8791_(this.ownerUUID);
            return this.cachedOwner;
        }
        return null;
    }

    /** ownedBy */
    protected boolean m_150171_(Entity entity) {
        return this.ownerUUID != null && this.ownerUUID.equals(entity.m_20148_());
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
        if (this.leftOwner) tag.m_128379_("LeftOwner", true);
        tag.m_128379_("HasBeenShot", this.hasBeenShot);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
            this.cachedOwner = null;
        }
        this.leftOwner = tag.m_128471_("LeftOwner");
        this.hasBeenShot = tag.m_128471_("HasBeenShot");
    }

    @Override
    public void m_8119_() {
        // Minecraft also sends the projectile-shoot game event with the owner on this first tick;
        // the stub only sets the flag.
        if (!this.hasBeenShot) {
            this.hasBeenShot = true;
        }
        if (!this.leftOwner) {
            this.leftOwner = this.checkLeftOwner();
        }
        super.m_8119_();
    }

    /**
     * Judges by distance alone, while Minecraft looks for any entity sharing the owner's root
     * vehicle near the box swept by this tick's motion.
     */
    private boolean checkLeftOwner() {
        Entity owner = this.m_19749_();
        if (owner == null) return true;
        double dx = owner.m_20185_() - this.m_20185_();
        double dy = owner.m_20186_() + owner.m_20206_() / 2.0 - this.m_20186_();
        double dz = owner.m_20189_() - this.m_20189_();
        double reach = owner.m_20205_() / 2.0 + this.m_20205_() + 0.5;
        return Math.abs(dx) > reach || Math.abs(dz) > reach || Math.abs(dy) > owner.m_20206_() / 2.0 + 1.0;
    }

    /** shoot: direction (normalised, with gaussian spread) times velocity. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        // Spread is six summed uniforms times 0.0075 per axis, while Minecraft adds a triangular
        // random offset per axis.
        if (inaccuracy != 0.0F) {
            dir = dir.m_82520_(this.spread() * 0.0075 * inaccuracy, this.spread() * 0.0075 * inaccuracy,
                    this.spread() * 0.0075 * inaccuracy);
        }
        Vec3 v = dir.m_82490_(velocity);
        this.m_20256_(v);
        double h = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        this.m_146922_((float) (Math.atan2(v.f_82479_, v.f_82481_) * (180.0 / Math.PI)));
        this.m_146926_((float) (Math.atan2(v.f_82480_, h) * (180.0 / Math.PI)));
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    /** A roughly normal deviate (sum of uniforms). */
    private double spread() {
        double sum = 0.0;
        for (int i = 0; i < 6; i++) sum += this.f_19796_.m_188500_();
        return (sum - 3.0) * Math.sqrt(2.0);
    }

    /** shootFromRotation: along the shooter's view, plus the shooter's own motion. */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float rad = (float) Math.PI / 180.0F;
        float x = -(float) Math.sin(yRot * rad) * (float) Math.cos(xRot * rad);
        float y = -(float) Math.sin((xRot + roll) * rad);
        float z = (float) Math.cos(yRot * rad) * (float) Math.cos(xRot * rad);
        this.m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 sv = shooter.m_20184_();
        this.m_20256_(this.m_20184_().m_82520_(sv.f_82479_, shooter.m_20096_() ? 0.0 : sv.f_82480_, sv.f_82481_));
    }

    /** Posts ProjectileImpactEvent, then onHit unless it was cancelled. */
    protected void impact(HitResult hit) {
        if (!MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit))) {
            this.m_6532_(hit);
        }
    }

    /** onHit */
    protected void m_6532_(HitResult hit) {
        HitResult.Type type = hit.m_6662_();
        if (type == HitResult.Type.ENTITY) {
            this.m_5790_((EntityHitResult) hit);
        } else if (type == HitResult.Type.BLOCK) {
            // Only the hook runs here, while Minecraft also lets the block state react and sends
            // the projectile-land game event.
            this.m_8060_((BlockHitResult) hit);
        }
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult hit) {
    }

    /** onHitBlock */
    protected void m_8060_(BlockHitResult hit) {
    }

    /** canHitEntity */
    protected boolean m_5603_(Entity target) {
        if (!target.m_271807_() || target.m_5833_()) return false;
        Entity owner = this.m_19749_();
        // Only the owner itself is spared, while Minecraft spares every entity on the owner's root
        // vehicle until the projectile has left.
        return owner == null || this.leftOwner || owner != target;
    }

    /** updateRotation */
    protected void m_37283_() {
        Vec3 v = this.m_20184_();
        double h = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        this.m_146926_(lerpRotation(this.f_19860_, (float) (Math.atan2(v.f_82480_, h) * (180.0 / Math.PI))));
        this.m_146922_(lerpRotation(this.f_19859_, (float) (Math.atan2(v.f_82479_, v.f_82481_) * (180.0 / Math.PI))));
    }

    protected static float lerpRotation(float from, float to) {
        while (to - from < -180.0F) from -= 360.0F;
        while (to - from >= 180.0F) from += 360.0F;
        return from + (to - from) * 0.2F;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Minecraft's Projectile sends a plain add-entity packet carrying the owner's id, not
        // Forge's spawning packet.
        return net.minecraftforge.network.NetworkHooks.getEntitySpawningPacket(this);
    }
}
