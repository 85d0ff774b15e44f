// Stand-in helper (not in Minecraft 1.20.1): the plain movement shared by move controls and navigation.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Heads a mob straight for a point by setting its velocity; the entity's own physics then moves
 * it. No pathfinding: walls are met by a jump, nothing more.
 */
public final class Steer {
    public enum Style { WALK, FLY, SWIM }

    private Steer() {
    }

    /** The attribute's value, or a fallback when the mob lacks it. */
    public static double attribute(Mob mob, Attribute attribute, double fallback) {
        return mob.m_21051_(attribute) != null ? mob.m_21133_(attribute) : fallback;
    }

    /**
     * Blocks per tick for a walker whose speed (attribute x modifier) is s: vanilla's input physics
     * on plain ground settle at 0.98 s^2 / (1 - 0.546).
     */
    public static double walkSpeed(double s) {
        return 0.98 * s * s / (1.0 - 0.546);
    }

    /** Rotates an angle (degrees) toward another by at most max. */
    public static float rotlerp(float from, float to, float max) {
        float diff = wrap(to - from);
        if (diff > max) diff = max;
        if (diff < -max) diff = -max;
        return wrap(from + diff);
    }

    public static float wrap(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    /** A mob flung much faster than it moves (a knockback) is left to its physics until it slows. */
    private static boolean knockedBack(Vec3 velocity, double speed, boolean vertical) {
        double sq = velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_
                + (vertical ? velocity.f_82480_ * velocity.f_82480_ : 0.0);
        double limit = speed + 0.15;
        return sq > limit * limit;
    }

    /** One tick of heading for (x, y, z) at the given speed modifier. */
    public static void toward(Mob mob, double x, double y, double z, double speedModifier, Style style, float maxTurn) {
        double dx = x - mob.m_20185_();
        double dy = y - mob.m_20186_();
        double dz = z - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        Vec3 velocity = mob.m_20184_();
        if (horizontal > 1.0E-4) {
            float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            float turned = rotlerp(mob.m_146908_(), yaw, maxTurn);
            mob.m_146922_(turned);
            mob.f_20883_ = turned;
        }
        boolean swimming = style == Style.SWIM && mob.m_20069_();
        if (style == Style.FLY || swimming) {
            double s = speedModifier * (style == Style.FLY && !mob.m_20096_()
                    ? attribute(mob, Attributes.f_22280_, attribute(mob, Attributes.f_22279_, 0.0))
                    : attribute(mob, Attributes.f_22279_, 0.0));
            double v = style == Style.FLY ? 0.5 * s : 0.15 * s;
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (distance < 1.0E-4 || knockedBack(velocity, v, false)) return;
            double step = Math.min(v, distance);
            if (style == Style.FLY) mob.m_20242_(true);
            mob.m_20256_(new Vec3(dx / distance * step, dy / distance * step, dz / distance * step));
            return;
        }
        // A swimmer out of water only flops along at a tenth of its speed.
        double s = speedModifier * attribute(mob, Attributes.f_22279_, 0.0) * (style == Style.SWIM ? 0.1 : 1.0);
        double v = walkSpeed(s);
        if (knockedBack(velocity, v, false)) return;
        double vy = velocity.f_82480_;
        if (mob.m_20096_()) {
            // Jump onto a step that is too high to walk up, or when walking into a wall.
            boolean blocked = mob.f_19862_;
            boolean upward = dy > 0.6 && horizontal < Math.max(1.0, mob.m_20205_() + 0.5);
            if ((blocked || upward) && dy > -0.5) vy = 0.42;
        }
        if (horizontal < 1.0E-4) {
            mob.m_20256_(new Vec3(0.0, vy, 0.0));
            return;
        }
        double step = Math.min(v, horizontal);
        mob.m_20256_(new Vec3(dx / horizontal * step, vy, dz / horizontal * step));
    }
}
