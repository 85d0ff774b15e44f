// Stand-in of Minecraft 1.20.1: ProjectileUtil, plain.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Ray tests: blocks through the level's clip, entities against their boxes (made from position and size). */
public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** getHitResultOnMoveVector: the first block or entity along this tick's motion. */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.m_20184_();
        Level level = projectile.m_9236_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            to = hit.m_82450_();
        }
        EntityHitResult entityHit = m_37304_(level, projectile, from, to,
                projectile.m_20191_().m_82369_(motion).m_82400_(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }

    /** getEntityHitResult (shooter, from, to, box, filter, max distance²): the nearest entity box the ray crosses. */
    @Nullable
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter,
            double maxDistanceSqr) {
        double best = maxDistanceSqr;
        Entity found = null;
        Vec3 foundAt = null;
        for (Entity e : shooter.m_9236_().m_6249_(shooter, box, filter)) {
            double pick = e.m_6143_();
            Vec3 at = clipBox(e, pick, from, to);
            if (insideBox(e, pick, from)) {
                if (best >= 0.0) {
                    found = e;
                    foundAt = at == null ? from : at;
                    best = 0.0;
                }
            } else if (at != null) {
                double d = from.m_82557_(at);
                // Minecraft checks whether the entity shares the shooter's root vehicle, and keeps
                // such an entity only while the best distance is zero unless the rider may
                // interact with it. This stub makes no vehicle check.
                if (d < best || best == 0.0 && found == null) {
                    found = e;
                    foundAt = at;
                    best = d;
                }
            }
        }
        return found == null ? null : new EntityHitResult(found, foundAt);
    }

    /** getEntityHitResult (level, projectile, from, to, box, filter): the nearest entity the segment meets. */
    @Nullable
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        Vec3 foundAt = null;
        for (Entity e : level.m_6249_(projectile, box, filter)) {
            Vec3 at = clipBox(e, 0.3, from, to);
            if (at == null) continue;
            double d = from.m_82557_(at);
            if (d < best) {
                best = d;
                found = e;
                foundAt = at;
            }
        }
        return found == null ? null : new EntityHitResult(found, foundAt);
    }

    static boolean insideBox(Entity e, double inflate, Vec3 p) {
        double half = e.m_20205_() / 2.0 + inflate;
        return p.f_82479_ >= e.m_20185_() - half && p.f_82479_ <= e.m_20185_() + half
                && p.f_82480_ >= e.m_20186_() - inflate && p.f_82480_ <= e.m_20186_() + e.m_20206_() + inflate
                && p.f_82481_ >= e.m_20189_() - half && p.f_82481_ <= e.m_20189_() + half;
    }

    /** Slab test of the segment from→to against the entity's box grown by inflate; the entry point or null. */
    @Nullable
    static Vec3 clipBox(Entity e, double inflate, Vec3 from, Vec3 to) {
        double half = e.m_20205_() / 2.0 + inflate;
        double[] min = {e.m_20185_() - half, e.m_20186_() - inflate, e.m_20189_() - half};
        double[] max = {e.m_20185_() + half, e.m_20186_() + e.m_20206_() + inflate, e.m_20189_() + half};
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        // With the start inside the box, tMin stays 0 and the start point itself comes back, while
        // Minecraft's AABB.clip reports no hit in that case.
        double tMin = 0.0;
        double tMax = 1.0;
        for (int a = 0; a < 3; a++) {
            if (Math.abs(d[a]) < 1.0E-9) {
                if (o[a] < min[a] || o[a] > max[a]) return null;
            } else {
                double t1 = (min[a] - o[a]) / d[a];
                double t2 = (max[a] - o[a]) / d[a];
                if (t1 > t2) {
                    double t = t1;
                    t1 = t2;
                    t2 = t;
                }
                tMin = Math.max(tMin, t1);
                tMax = Math.min(tMax, t2);
                if (tMin > tMax) return null;
            }
        }
        return new Vec3(o[0] + d[0] * tMin, o[1] + d[1] * tMin, o[2] + d[2] * tMin);
    }
}
