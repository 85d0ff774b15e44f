/*
 * Keeps a boss at a middle distance from its current target. While the boss reports itself ready
 * and has a target, each path update either chases the target, backs away from it, or now and then
 * drifts to a nearby random spot. Only the movement flag is claimed, and a countdown limits how
 * often navigation is re-planned.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Noonmark;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Walks around the target, closing in when too far and backing off when too close. */
public class NoonmarkStrideGoal extends Goal {

    /**
     * Distances are in blocks, and the band from 8 to 15 is where the boss neither chases nor
     * retreats.
     */
    private static final double TOO_CLOSE = 8.0;
    private static final double TOO_FAR = 15.0;
    private static final double SPEED = 1.0;

    private final Noonmark boss;
    private int repathDelay;

    public NoonmarkStrideGoal(Noonmark boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return boss.isReady() && boss.m_5448_() != null;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        repathDelay = 0;
    }

    @Override
    public void m_8041_() {
        boss.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        // The post-decrement means the first update after start acts at once, because the counter
        // is 0. After that, a delay of 10 makes ten calls return early and the eleventh re-plan.
        if (target == null || repathDelay-- > 0) {
            return;
        }
        repathDelay = 10;

        double distance = boss.m_20270_(target);
        if (distance > TOO_FAR) {
            boss.m_21573_().m_5624_(target, SPEED);
            return;
        }
        if (distance < TOO_CLOSE) {
            // Retreat can find no spot, and then the boss keeps whatever path it already had.
            Vec3 away = retreat(target);
            if (away != null) {
                boss.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, SPEED);
            }
            return;
        }

        // comfortable distance — now and then wander to a random nearby spot
        if (boss.m_217043_().m_188503_(4) == 0) {
            // Picks a random spot within 6 blocks horizontally and 3 vertically and walks there at
            // 70% speed. A null result is skipped.
            Vec3 side = DefaultRandomPos.m_148403_(boss, 6, 3);
            if (side != null) {
                boss.m_21573_().m_26519_(side.f_82479_, side.f_82480_, side.f_82481_, SPEED * 0.7);
            }
        }
    }

    /** A random spot away from the target. */
    @Nullable
    private Vec3 retreat(LivingEntity target) {
        return DefaultRandomPos.m_148407_(boss, 10, 4, target.m_20182_());
    }
}
