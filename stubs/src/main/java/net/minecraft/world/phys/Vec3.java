// Stand-in of Minecraft 1.20.1: Vec3, plain.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;

import org.joml.Vector3f;

public class Vec3 implements Position {
    public static final Vec3 f_82478_ = new Vec3(0.0, 0.0, 0.0);

    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    public Vec3(Vector3f v) {
        this(v.x(), v.y(), v.z());
    }

    /** atLowerCornerOf(Vec3i) */
    public static Vec3 m_82528_(Vec3i v) { return new Vec3(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

    /** atLowerCornerWithOffset(Vec3i, x, y, z) */
    public static Vec3 m_272021_(Vec3i v, double dx, double dy, double dz) {
        return new Vec3(v.m_123341_() + dx, v.m_123342_() + dy, v.m_123343_() + dz);
    }

    /** atCenterOf(Vec3i) */
    public static Vec3 m_82512_(Vec3i v) { return m_272021_(v, 0.5, 0.5, 0.5); }

    /** atBottomCenterOf(Vec3i) */
    public static Vec3 m_82539_(Vec3i v) { return m_272021_(v, 0.5, 0.0, 0.5); }

    /** directionFromRotation(xRot, yRot) */
    public static Vec3 m_82498_(float xRot, float yRot) {
        float f = Mth.m_14089_(-yRot * ((float) Math.PI / 180F) - (float) Math.PI);
        float f1 = Mth.m_14031_(-yRot * ((float) Math.PI / 180F) - (float) Math.PI);
        float f2 = -Mth.m_14089_(-xRot * ((float) Math.PI / 180F));
        float f3 = Mth.m_14031_(-xRot * ((float) Math.PI / 180F));
        return new Vec3(f1 * f2, f3, f * f2);
    }

    /** normalize() */
    public Vec3 m_82541_() {
        double d = Math.sqrt(f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_);
        return d < 1.0E-4 ? f_82478_ : new Vec3(f_82479_ / d, f_82480_ / d, f_82481_ / d);
    }

    /** dot(Vec3) */
    public double m_82526_(Vec3 o) { return f_82479_ * o.f_82479_ + f_82480_ * o.f_82480_ + f_82481_ * o.f_82481_; }

    /** subtract(Vec3) */
    public Vec3 m_82546_(Vec3 o) { return m_82492_(o.f_82479_, o.f_82480_, o.f_82481_); }

    /** subtract(x, y, z) */
    public Vec3 m_82492_(double x, double y, double z) { return m_82520_(-x, -y, -z); }

    /** add(Vec3) */
    public Vec3 m_82549_(Vec3 o) { return m_82520_(o.f_82479_, o.f_82480_, o.f_82481_); }

    /** add(x, y, z) */
    public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }

    /** distanceTo(Vec3) */
    public double m_82554_(Vec3 o) { return Math.sqrt(m_82557_(o)); }

    /** distanceToSqr(Vec3) */
    public double m_82557_(Vec3 o) { return m_82531_(o.f_82479_, o.f_82480_, o.f_82481_); }

    /** distanceToSqr(x, y, z) */
    public double m_82531_(double x, double y, double z) {
        double dx = x - f_82479_, dy = y - f_82480_, dz = z - f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    /** scale(double) */
    public Vec3 m_82490_(double f) { return m_82542_(f, f, f); }

    /** multiply(x, y, z) */
    public Vec3 m_82542_(double x, double y, double z) { return new Vec3(f_82479_ * x, f_82480_ * y, f_82481_ * z); }

    /** length() */
    public double m_82553_() { return Math.sqrt(m_82556_()); }

    /** lengthSqr() */
    public double m_82556_() { return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_; }

    /** horizontalDistance() */
    public double m_165924_() { return Math.sqrt(m_165925_()); }

    /** horizontalDistanceSqr() */
    public double m_165925_() { return f_82479_ * f_82479_ + f_82481_ * f_82481_; }

    /** lerp(Vec3, t) */
    public Vec3 m_165921_(Vec3 to, double t) {
        return new Vec3(Mth.m_14139_(t, f_82479_, to.f_82479_), Mth.m_14139_(t, f_82480_, to.f_82480_),
                Mth.m_14139_(t, f_82481_, to.f_82481_));
    }

    @Override
    public double m_7096_() { return f_82479_; }

    @Override
    public double m_7098_() { return f_82480_; }

    @Override
    public double m_7094_() { return f_82481_; }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0
                && Double.compare(v.f_82480_, f_82480_) == 0 && Double.compare(v.f_82481_, f_82481_) == 0);
    }

    @Override
    public int hashCode() {
        long l = Double.doubleToLongBits(f_82479_);
        int i = (int) (l ^ l >>> 32);
        l = Double.doubleToLongBits(f_82480_);
        i = 31 * i + (int) (l ^ l >>> 32);
        l = Double.doubleToLongBits(f_82481_);
        return 31 * i + (int) (l ^ l >>> 32);
    }

    @Override
    public String toString() { return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")"; }
}
