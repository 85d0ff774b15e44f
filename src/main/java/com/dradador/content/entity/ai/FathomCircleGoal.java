package com.dradador.content.entity.ai;

import com.dradador.content.entity.Fathom;
import com.dradador.content.fall.Fall;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * The patrol — the default air-mode goal. Circles the target (or its own
 * position) at station height, wheeling wider and slower as the ring loads.
 */
public class FathomCircleGoal extends Goal {

    private final Fathom fathom;

    /** Angle around the circled centre. */
    private float phase;

    public FathomCircleGoal(Fathom fathom) {
        this.fathom = fathom;
        // A random start angle between 0 and 2π keeps several of these from circling in step.
        this.phase  = fathom.m_217043_().m_188501_() * (float) (Math.PI * 2.0);
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return fathom.isReady();
    }

    @Override
    public boolean m_8045_() {
        return fathom.isReady();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = fathom.m_5448_();
        Vec3 centre = target != null ? target.m_20182_() : fathom.m_20182_();

        // The blade count is divided by 12. For example, 6 blades gives a load of 0.5, a rate of
        // 0.022 and a radius of 8. A count above 12 pushes the values past both ends.
        float ringLoad = fathom.blades().count() / 12.0F;

        // Loaded, it wheels wide and slow; emptied, it circles tight and quick.
        float rate    = Mth.m_14179_(ringLoad, 0.03f, 0.014f);
        double radius = Mth.m_14139_(ringLoad, Fall.CIRCLE_NEAR, Fall.CIRCLE_FAR);

        // The rate is in radians per tick, so 0.03 makes a full circle in about 209 ticks.
        phase += rate;

        // The height is taken from the ground under the centre, searching up to 32 blocks, so the
        // patrol follows the terrain under the target.
        double groundY = Fall.groundBelow(fathom.m_9236_(), centre, 32);
        double cruiseY = groundY + fathom.stationHeight();
        fathom.setStationY(cruiseY);

        Vec3 want = new Vec3(
                centre.f_82479_ + Mth.m_14089_(phase) * radius,
                cruiseY,
                centre.f_82481_ + Mth.m_14031_(phase) * radius);

        // The last argument drops from 0.55 to 0.34 as the ring loads, matching the slower wheel.
        fathom.steer(want, 0.035, Mth.m_14139_(ringLoad, 0.55, 0.34));
        fathom.faceAt(centre);
    }
}
