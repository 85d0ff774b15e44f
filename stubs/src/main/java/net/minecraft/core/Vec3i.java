// Stand-in of Minecraft 1.20.1: Vec3i, plain.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX() */
    public int m_123341_() { return x; }

    /** getY() */
    public int m_123342_() { return y; }

    /** getZ() */
    public int m_123343_() { return z; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    protected Vec3i setX(int x) { this.x = x; return this; }

    protected Vec3i setY(int y) { this.y = y; return this; }

    protected Vec3i setZ(int z) { this.z = z; return this; }

    /** offset(x, y, z) */
    public Vec3i m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz);
    }

    /** offset(Vec3i) */
    public Vec3i m_121955_(Vec3i o) { return m_7918_(o.x, o.y, o.z); }

    /** subtract(Vec3i) */
    public Vec3i m_121996_(Vec3i o) { return m_7918_(-o.x, -o.y, -o.z); }

    /** above() */
    public Vec3i m_7494_() { return m_6630_(1); }

    /** above(n) */
    public Vec3i m_6630_(int n) { return m_5484_(Direction.UP, n); }

    /** below() */
    public Vec3i m_7495_() { return m_6625_(1); }

    /** below(n) */
    public Vec3i m_6625_(int n) { return m_5484_(Direction.DOWN, n); }

    /** relative(Direction, n) */
    public Vec3i m_5484_(Direction d, int n) {
        return n == 0 ? this : new Vec3i(x + d.m_122429_() * n, y + d.m_122430_() * n, z + d.m_122431_() * n);
    }

    /** closerThan(Vec3i, distance) */
    public boolean m_123314_(Vec3i o, double distance) { return m_123331_(o) < distance * distance; }

    /** distSqr(Vec3i) */
    public double m_123331_(Vec3i o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distManhattan(Vec3i) */
    public int m_123333_(Vec3i o) {
        return Math.abs(o.x - x) + Math.abs(o.y - y) + Math.abs(o.z - z);
    }

    /** toShortString() */
    public String m_123344_() { return x + ", " + y + ", " + z; }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Vec3i v && v.x == x && v.y == y && v.z == z);
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public int compareTo(Vec3i o) {
        if (y != o.y) return y - o.y;
        if (z != o.z) return z - o.z;
        return x - o.x;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
