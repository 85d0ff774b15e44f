// Stand-in of Minecraft 1.20.1: ThrowableProjectile, plain.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Flies by velocity with gravity (m_7139_) and drag, and hits the first thing on its path (m_6532_). */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        this.m_6034_(x, y, z);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1F, shooter.m_20189_(), level);
        this.m_5602_(shooter);
    }

    @Override
    public boolean m_6783_(double distanceSqr) {
        double d = this.m_20191_() == null ? 4.0 : Math.max(this.m_20205_(), this.m_20206_()) * 4.0;
        if (Double.isNaN(d)) d = 4.0;
        d *= 64.0;
        return distanceSqr < d * d;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        // Unlike Minecraft, hits on a nether portal or end gateway get no special handling, and
        // the blocks the projectile passes through are not checked.
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.impact(hit);
        }
        if (this.m_213877_()) return;
        Vec3 v = this.m_20184_();
        double x = this.m_20185_() + v.f_82479_;
        double y = this.m_20186_() + v.f_82480_;
        double z = this.m_20189_() + v.f_82481_;
        this.m_37283_();
        float drag = this.m_20069_() ? 0.8F : 0.99F;
        this.m_20256_(v.m_82490_(drag));
        if (!this.m_20068_()) {
            Vec3 w = this.m_20184_();
            this.m_20334_(w.f_82479_, w.f_82480_ - (double) this.m_7139_(), w.f_82481_);
        }
        this.m_6034_(x, y, z);
    }

    /** getGravity */
    protected float m_7139_() {
        return 0.03F;
    }

    @Override
    protected void m_8097_() {
    }
}
