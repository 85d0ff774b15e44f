/*
 * Curls the hedgehog when a threat is near. A threat is any living Monster within MONSTER_RANGE,
 * or a player within CHARGE_RANGE that passes the other three checks in frightening. m_8036_ scans
 * only on every LOOK_INTERVAL-th call. While the goal runs, it calls curl(HOLD) again whenever
 * f_19797_ is a multiple of LOOK_INTERVAL and a threat is still found. It stays active as long as
 * isCurled returns true.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Hedgehog;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

/**
 * Curl up at the approach of anything dangerous.
 */
public class HedgehogCurlGoal extends Goal {

    /** Hostile mobs trigger this at distance. */
    private static final double MONSTER_RANGE = 6.0;

    /** Sprinting players trigger this up close — the charge itself. */
    private static final double CHARGE_RANGE = 4.0;

    private static final int HOLD = 60; // ~3 seconds

    private static final int LOOK_INTERVAL = 5;

    private final Hedgehog hedgehog;
    /**
     * patience starts at zero, so the first check scans at once; after that it is set to 5, and
     * the next four checks return false before the fifth scans again.
     */
    private int patience;

    public HedgehogCurlGoal(Hedgehog hedgehog) {
        this.hedgehog = hedgehog;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (hedgehog.m_6162_()) return false; // babies don't flinch
        if (--patience > 0)    return false; // poll every fifth check
        patience = LOOK_INTERVAL;
        return threat() != null;
    }

    @Override
    public boolean m_8045_() {
        // Continuation rests only on isCurled, so the goal ends when the hedgehog uncurls, not
        // when the threat leaves.
        return hedgehog.isCurled();
    }

    @Override
    public void m_8056_() {
        hedgehog.setSniffing(false);
        hedgehog.curl(HOLD);
    }

    @Override
    public void m_8037_() {
        // Keep re-curling while a threat is still near.
        if (hedgehog.f_19797_ % LOOK_INTERVAL == 0 && threat() != null) {
            hedgehog.curl(HOLD);
        }
    }

    private LivingEntity threat() {
        // The box reaches 6 on each side. Players are then cut down to CHARGE_RANGE inside
        // frightening, so a player 5 away is inside the box but rejected.
        List<LivingEntity> near = hedgehog.m_9236_().m_6443_(LivingEntity.class,
                hedgehog.m_20191_().m_82400_(MONSTER_RANGE),
                e -> e.m_6084_() && frightening(e));

        // Nearest threat first.
        LivingEntity closest = null;
        double best = Double.MAX_VALUE;
        // A linear scan that keeps the smallest m_20280_; on a tie the earlier entity wins, and an
        // empty list gives null.
        for (LivingEntity entity : near) {
            double d = hedgehog.m_20280_(entity);
            if (d < best) {
                best    = d;
                closest = entity;
            }
        }
        return closest;
    }

    private boolean frightening(LivingEntity entity) {
        if (entity instanceof Monster) return true;
        if (entity instanceof Player player) {
            // The limit is written as CHARGE_RANGE squared, 16, matching how m_20280_ is compared
            // in the rest of this class.
            return player.m_20142_()
                    && !player.m_7500_() && !player.m_5833_()
                    && hedgehog.m_20280_(player) < CHARGE_RANGE * CHARGE_RANGE;
        }
        return false;
    }
}
