/*
 * Drives a three-phase dive at the current target. For CLIMB ticks it steers toward a point RISE
 * above itself while facing the target. For STALL ticks it halves its velocity; on the last stall
 * tick it stores the target's position in mark and calls markStoopApex. The remaining DIVE ticks
 * steer toward a point 2.5 below mark and call stoopThrough. It can start only when the target is
 * alive, high enough over the ground and 3 to 20 away horizontally. Ending sets IDLE, starts the
 * stoop cooldown and clears mark.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Fathom;
import com.dradador.content.fall.Fall;
import com.dradador.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * The stoop — climb, hang, then dive through the spot where the target
 * stood at the apex.
 */
public class FathomStoopGoal extends Goal {

    private static final int CLIMB = 16;
    private static final int STALL = 8;
    private static final int DIVE  = 26;
    private static final int LENGTH = CLIMB + STALL + DIVE;

    private static final double RISE = 8.0;

    private final Fathom fathom;
    private int ticks;
    private Vec3 mark = Vec3.f_82478_;

    public FathomStoopGoal(Fathom fathom) {
        this.fathom = fathom;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = fathom.m_5448_();
        if (!fathom.isReady() || !fathom.stoopReady() || target == null || !target.m_6084_()) {
            return false;
        }

        // Only when the target is high over the ground and within horizontal reach.
        double above = Fall.heightOverGround(fathom.m_9236_(), target, 32);
        // Both positions are scaled by (1, 0, 1), which drops height, so this measures horizontal
        // distance only: a target 10 across and 15 above gives 10.
        double dist  = fathom.m_20182_().m_82542_(1, 0, 1).m_82554_(
                target.m_20182_().m_82542_(1, 0, 1));

        // With a station height of, for example, 12, the target must stand at least 7 above the
        // ground.
        return above >= fathom.stationHeight() - 5.0 && dist > 3.0 && dist < 20.0;
    }

    @Override
    public boolean m_8045_() {
        return ticks < LENGTH && fathom.isReady() && fathom.m_5448_() != null;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        fathom.setStance(Fathom.Stance.STOOPING);
        fathom.m_5496_(ModSounds.FATHOM_STOOP.get(), 2.0f, 1.0f);
    }

    @Override
    public void m_8037_() {
        ticks++;
        LivingEntity target = fathom.m_5448_();
        // A lost target still uses up a tick here, and m_8045_ returns false on the next check.
        if (target == null) return;

        if (ticks <= CLIMB) {
            // Climb straight up.
            Vec3 up = fathom.m_20182_().m_82520_(0, RISE, 0);
            fathom.steer(up, 0.075, 0.75);
            fathom.faceAt(target.m_20182_());
            return;
        }

        if (ticks <= CLIMB + STALL) {
            // Hang, braking, and take the mark on the last stall tick.
            fathom.m_20256_(fathom.m_20184_().m_82490_(0.5));
            fathom.faceAt(target.m_20182_());
            if (ticks == CLIMB + STALL) {
                mark = target.m_20182_();
                fathom.markStoopApex();
            }
            return;
        }

        // Fall — through the mark, and past it.
        Vec3 down = mark.m_82520_(0, -2.5, 0);
        fathom.steer(down, 0.14, 1.35);
        fathom.stoopThrough();
    }

    @Override
    public void m_8041_() {
        fathom.setStance(Fathom.Stance.IDLE);
        fathom.startStoopCooldown();
        // The stall phase always overwrites mark before the dive reads it, so clearing it here
        // only drops the old apex.
        mark = Vec3.f_82478_;
    }
}
