// Stand-in of Minecraft 1.20.1: LookControl, plain.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Turns the head (yHeadRot, xRot) toward a wanted point, a limited angle per tick. */
public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt(Vec3) */
    public void m_24964_(Vec3 pos) {
        this.m_24946_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** setLookAt(Entity, yMax, xMax) */
    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        this.m_24950_(entity.m_20185_(), wantedYOf(entity), entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    /** setLookAt(x, y, z) */
    public void m_24946_(double x, double y, double z) {
        // Fixed limits of 10 and 40 degrees here; vanilla instead asks the mob for its own head
        // turn speed and maximum head pitch.
        this.m_24950_(x, y, z, 10.0F, 40.0F);
    }

    /** setLookAt(x, y, z, yMax, xMax) */
    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        this.lookAtCooldown = 2;
    }

    /** tick */
    public void m_8128_() {
        // Unlike vanilla, this tick neither resets pitch to zero first nor clamps head yaw toward
        // the body afterward.
        if (this.lookAtCooldown > 0) {
            --this.lookAtCooldown;
            this.mob.f_20885_ = Steer.rotlerp(this.mob.f_20885_, this.wantedYRot(), this.yMaxRotSpeed);
            this.mob.m_146926_(Steer.rotlerp(this.mob.m_146909_(), this.wantedXRot(), this.xMaxRotAngle));
        } else {
            this.mob.f_20885_ = Steer.rotlerp(this.mob.f_20885_, this.mob.f_20883_, 10.0F);
        }
    }

    protected float wantedXRot() {
        double dx = this.wantedX - this.mob.m_20185_();
        double dy = this.wantedY - this.mob.m_20188_();
        double dz = this.wantedZ - this.mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        return (float) -(Math.atan2(dy, horizontal) * (180.0 / Math.PI));
    }

    protected float wantedYRot() {
        double dx = this.wantedX - this.mob.m_20185_();
        double dz = this.wantedZ - this.mob.m_20189_();
        return (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
    }

    private static double wantedYOf(Entity entity) {
        return entity instanceof LivingEntity ? entity.m_20188_()
                : entity.m_20191_().m_82399_().f_82480_;
    }
}
