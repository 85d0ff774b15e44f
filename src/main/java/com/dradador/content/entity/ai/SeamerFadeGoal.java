/*
 * Keeps a fading Seamer moving for as long as isFading() holds. Start sets the FADING stance and
 * picks a spot. Each later tick picks a new spot once the current path is done. With a target the
 * spot is chosen away from the target's position using range arguments 12 and 7; without one it is
 * random with 10 and 6. Movement uses speed 1.35.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Seamer;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * While the Seamer is fading it keeps running: away from its target, or to
 * a random spot when it has none.
 */
public class SeamerFadeGoal extends Goal {
    private final Seamer seamer;

    public SeamerFadeGoal(Seamer seamer) {
        this.seamer = seamer;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return seamer.isFading();
    }

    @Override
    public boolean m_8045_() {
        return seamer.isFading();
    }

    @Override
    public void m_8056_() {
        seamer.setStance(Seamer.Stance.FADING);
        retreat();
    }

    @Override
    public void m_8037_() {
        if (seamer.m_21573_().m_26571_()) {
            retreat();
        }
    }

    @Override
    public void m_8041_() {
        seamer.m_21573_().m_26573_();
    }

    private void retreat() {
        LivingEntity target = seamer.m_5448_();
        Vec3 away = target == null
                ? DefaultRandomPos.m_148403_(seamer, 10, 6)
                : DefaultRandomPos.m_148407_(seamer, 12, 7, target.m_20182_());

        // The position search can return null. Then no path is set, navigation stays done, and the
        // next tick tries again.
        if (away != null) {
            seamer.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, 1.35D);
        }
    }
}
