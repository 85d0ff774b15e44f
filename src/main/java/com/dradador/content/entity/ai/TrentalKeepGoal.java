package com.dradador.content.entity.ai;

import com.dradador.content.entity.Keened;
import com.dradador.content.entity.Trental;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps the boss at a working distance from its target: it walks in when the
 * target is too far and backs off when it is too close, steering away from
 * the centre of the standing keened while it retreats.
 */
public class TrentalKeepGoal extends Goal {

    /** Closer than this, back away. */
    private static final double TOO_CLOSE = 6.0;

    /** Farther than this, walk back toward the target. */
    private static final double TOO_FAR = 16.0;

    /**
     * Navigation speed multiplier when closing in; retreating uses the slower BACK.
     */
    private static final double WALK = 1.0;
    private static final double BACK = 0.85;

    private final Trental boss;
    /**
     * Ticks left before the next path is issued; starts at 0 so the first tick paths at once.
     */
    private int repath;

    public TrentalKeepGoal(Trental boss) {
        this.boss = boss;
        // Claims only MOVE, so a goal that needs LOOK or JUMP can run alongside it.
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Yields while the boss is arriving, staggered or speaking, so those states keep control
        // of movement.
        if (this.boss.isArriving() || this.boss.isStaggered() || this.boss.isSpeaking()) return false;

        LivingEntity target = this.boss.m_5448_();
        if (target == null || !target.m_6084_()) return false;

        double d = this.boss.m_20270_(target);
        // Between 6 and 16 blocks the goal does not run, which leaves a band where the boss stands
        // its ground.
        return d < TOO_CLOSE || d > TOO_FAR;
    }

    @Override
    public boolean m_8045_() {
        return this.m_8036_();
    }

    @Override
    public void m_8041_() {
        this.boss.m_21573_().m_26573_();
        this.repath = 0;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.boss.m_5448_();
        if (target == null) return;

        this.boss.m_21563_().m_24960_(target, 20.0F, 20.0F);
        // Looking is updated every tick, but a new path is only set every 10 ticks, so pathfinding
        // is not redone each tick.
        if (--this.repath > 0) return;
        this.repath = 10;

        double d = this.boss.m_20270_(target);
        if (d > TOO_FAR) {
            // Too far: walk straight back toward the target.
            this.boss.m_21573_().m_5624_(target, WALK);
            return;
        }

        // Back away from the target, bent away from the centre of the standing keened.
        Vec3 out = this.boss.m_20182_().m_82546_(target.m_20182_()).m_82542_(1, 0, 1);
        // When boss and target share a horizontal position the direction would be near zero and
        // cannot be normalised, so +X is used.
        if (out.m_82556_() < 0.01) out = new Vec3(1, 0, 0);
        out = out.m_82541_();

        List<Keened> among = this.boss.standing();
        if (!among.isEmpty()) {
            Vec3 mean = Vec3.f_82478_;
            for (Keened km : among) mean = mean.m_82549_(km.m_20182_());
            mean = mean.m_82490_(1.0 / among.size());
            Vec3 fromCrowd = this.boss.m_20182_().m_82546_(mean).m_82542_(1, 0, 1);
            if (fromCrowd.m_82556_() > 0.01) {
                // The crowd direction has weight 0.80 against 1.0 for the retreat, so the boss
                // still mostly backs away from the target.
                out = out.m_82549_(fromCrowd.m_82541_().m_82490_(0.80)).m_82541_();
            }
        }

        // The retreat goal is 7 blocks out along the blended horizontal direction, at the boss's
        // current height.
        Vec3 to = this.boss.m_20182_().m_82549_(out.m_82490_(7.0));
        this.boss.m_21573_().m_26519_(to.f_82479_, to.f_82480_, to.f_82481_, BACK);
    }
}
