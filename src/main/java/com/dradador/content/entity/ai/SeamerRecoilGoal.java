/*
 * Turns a recoil into one hop. While the Seamer is recoiling and not fading, it stops pathing,
 * takes the RECOILING stance and looks at any target. On the first tick it gets a velocity impulse
 * away from the target. When the recoil ends its stance is set to WATCHING.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Seamer;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * While recoiling (and not fading) the Seamer hops once away from its
 * target, or backwards when it has none, then keeps facing the target.
 */
public class SeamerRecoilGoal extends Goal {
    private final Seamer seamer;

    private boolean hopped;

    public SeamerRecoilGoal(Seamer seamer) {
        this.seamer = seamer;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        return seamer.isRecoiling() && !seamer.isFading();
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        hopped = false;
        seamer.setStance(Seamer.Stance.RECOILING);
        seamer.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = seamer.m_5448_();
        if (target != null) {
            seamer.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }

        // hopped is cleared only at start, so each recoil gives one hop however long it lasts.
        if (hopped) {
            return;
        }
        hopped = true;

        Vec3 away = target == null
                ? seamer.m_20154_().m_82490_(-1.0D)
                : seamer.m_20182_().m_82546_(target.m_20182_());
        away = away.m_82542_(1.0D, 0.0D, 1.0D);

        // A target straight above or below leaves a near-zero flat vector that cannot be
        // normalized, so the flattened reverse of the look direction is used instead.
        if (away.m_82556_() < 0.0001D) {
            away = seamer.m_20154_().m_82542_(-1.0D, 0.0D, -1.0D);
        }

        // For example, a flat offset of (3, 0, 4) normalizes to (0.6, 0, 0.8), scales to (0.33, 0,
        // 0.44), and with the lift becomes (0.33, 0.32, 0.44).
        Vec3 velocity = away.m_82541_().m_82490_(0.55D).m_82520_(0.0D, 0.32D, 0.0D);
        seamer.m_20256_(velocity);
        seamer.f_19812_ = true;
    }

    @Override
    public void m_8041_() {
        seamer.setStance(Seamer.Stance.WATCHING);
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
