// Stand-in of Minecraft 1.20.1: HitResult, plain.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public abstract class HitResult {
    protected final Vec3 f_82445_; // location

    protected HitResult(Vec3 location) {
        this.f_82445_ = location;
    }

    /** distanceTo(Entity): squared, from the entity's position */
    public double m_82448_(Entity entity) {
        Vec3 p = entity.m_20182_();
        double dx = f_82445_.f_82479_ - p.f_82479_, dy = f_82445_.f_82480_ - p.f_82480_, dz = f_82445_.f_82481_ - p.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    /** getType() */
    public abstract Type m_6662_();

    /** getLocation() */
    public Vec3 m_82450_() { return f_82445_; }

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
