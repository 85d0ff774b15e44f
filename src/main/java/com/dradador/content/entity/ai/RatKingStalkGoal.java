package com.dradador.content.entity.ai;

import com.dradador.content.entity.PlagueRat;
import com.dradador.content.entity.RatKing;
import com.dradador.content.rat.Knot;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Positions the boss while it has a target, repathing every
 * {@code REPATH_INTERVAL} ticks. With a knot of 6 or more it does nothing.
 * Otherwise it heads for the nearest of its own rats that can rejoin; with
 * none around it keeps near the knot's preferred range, backing off when
 * closer and closing in when much farther.
 */
public class RatKingStalkGoal extends Goal {
    private static final int REPATH_INTERVAL = 10;

    private final RatKing boss;
    private int cooldown;

    public RatKingStalkGoal(RatKing boss) {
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
    public void m_8037_() {
        // Post-decrement: the first tick after the goal starts repaths at once, then the next
        // repath comes 11 ticks later.
        if (cooldown-- > 0) {
            return;
        }
        cooldown = REPATH_INTERVAL;

        LivingEntity target = boss.m_5448_();
        if (target == null) {
            return;
        }

        // A knot of 6 or more leaves movement alone, so the current path keeps running.
        if (boss.getKnot() >= 6) {
            return;
        }

        // Rejoining rats come before range-keeping.
        PlagueRat courier = nearestCourier();
        if (courier != null) {
            boss.m_21573_().m_5624_(courier, 1.25D);
            return;
        }

        double wanted = Knot.preferredRange(boss.getKnot());
        double distance = boss.m_20270_(target);

        // Backs off to a point `wanted` blocks away from the target along the line from target to
        // boss, at speed 1.3.
        if (distance < wanted) {
            Vec3 away = boss.m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(wanted);
            Vec3 to = target.m_20182_().m_82549_(away);
            boss.m_21573_().m_26519_(to.f_82479_, to.f_82480_, to.f_82481_, 1.3D);
        } else if (distance > wanted * 1.8D) {
            boss.m_21573_().m_5624_(target, 1.0D);
        }
    }

    @Nullable
    private PlagueRat nearestCourier() {
        // Searches a box 24 blocks out for live rats of this boss that can rejoin, and picks the
        // one with the smallest squared distance.
        List<PlagueRat> rats = boss.m_9236_().m_6443_(
                PlagueRat.class,
                boss.m_20191_().m_82400_(24.0D),
                rat -> rat.m_6084_() && rat.canRejoin() && rat.owner() == boss
        );
        return rats.stream()
                .min(Comparator.comparingDouble(boss::m_20280_))
                .orElse(null);
    }
}
