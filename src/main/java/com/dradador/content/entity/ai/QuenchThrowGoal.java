/*
 * Runs Quench's ranged throw. It starts when isReady() and throwReady() are true and a target
 * passes m_6084_ and m_142582_ between NEAR and FAR. The boss then halts, commits for recovery(10)
 * + RELEASE, keeps turning toward the target, and on tick RELEASE throws one ThrownCut from
 * hand(false). The move lasts up to LENGTH ticks unless isStaggered() or m_21224_ holds, and
 * m_8041_ starts the throw cooldown.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Quench;
import com.dradador.content.entity.ThrownCut;
import com.dradador.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/** Quench throws a cut from its hand at a target in sight at range. */
public class QuenchThrowGoal extends Goal {

    private static final double NEAR = 7.0;
    private static final double FAR = 20.0;
    private static final int RELEASE = 9;
    private static final int LENGTH = 20;

    private final Quench boss;
    private int ticks;

    public QuenchThrowGoal(Quench boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        if (!boss.isReady() || !boss.throwReady() || target == null || !target.m_6084_()) {
            return false;
        }
        double distance = boss.m_20270_(target);
        // Both bounds are inclusive, so a target at exactly 7.0 or 20.0 qualifies and one at 6.9
        // does not.
        return distance >= NEAR && distance <= FAR && boss.m_142582_(target);
    }

    @Override
    public boolean m_8045_() {
        return ticks < LENGTH && !boss.isStaggered() && !boss.m_21224_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        boss.m_21573_().m_26573_();
        boss.commit(Quench.Commit.RIME, Quench.Stance.THROW, boss.recovery(10) + RELEASE);
    }

    @Override
    public void m_8041_() {
        boss.startThrowCooldown();
    }

    @Override
    public void m_8037_() {
        ticks++;

        LivingEntity target = boss.m_5448_();
        if (target == null) {
            return;
        }
        boss.m_21563_().m_24960_(target, 40.0F, 40.0F);

        // Fires once, on the ninth m_8037_ call, and only in a ServerLevel. It aims at the
        // target's position raised by half its m_20206_.
        if (ticks == RELEASE && boss.m_9236_() instanceof ServerLevel level) {
            ThrownCut.throwAt(
                    level, boss, boss.hand(false), target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0));
            boss.m_5496_(ModSounds.QUENCH_RIME.get(), 1.4F, 1.3F);
        }
    }
}
