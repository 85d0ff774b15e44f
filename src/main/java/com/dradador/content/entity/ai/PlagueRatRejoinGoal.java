/*
 * Walks a PlagueRat that may rejoin back to its living, unhidden Rat King, while the king's
 * getKnot() is below 10. Once the rat is within 2 blocks, the goal hands it over with takeBack. It
 * claims the move, look and target flags and clears the rat's target on start, so the rat drops
 * its fight while it returns. Stopping the goal halts the rat's path.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.PlagueRat;
import com.dradador.content.entity.RatKing;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Leads a PlagueRat that may rejoin back to its Rat King, and hands it
 * over once it is close enough.
 */
public class PlagueRatRejoinGoal extends Goal {

    private static final double REACH = 2.0;
    private static final int REPATH_INTERVAL = 8;

    private final PlagueRat rat;
    private int cooldown;

    public PlagueRatRejoinGoal(PlagueRat rat) {
        this.rat = rat;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (!rat.canRejoin()) {
            return false;
        }
        RatKing king = rat.owner();
        return king != null && king.m_6084_() && !king.isHidden() && king.getKnot() < 10;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        cooldown = 0;
        rat.m_6710_(null);
    }

    @Override
    public void m_8037_() {
        RatKing king = rat.owner();
        if (king == null) {
            return;
        }
        rat.m_21563_().m_24960_(king, 30.0F, 30.0F);

        // The check compares squared distance, so 2 blocks becomes 4.0 and no square root is
        // taken.
        if (rat.m_20280_(king) < REACH * REACH) {
            king.takeBack(rat);
            return;
        }

        // Starting from 0, the first tick paths at once. After that the cooldown runs from 8 down
        // to 0, so the path to the king is refreshed every ninth tick at speed 1.35.
        if (cooldown-- <= 0) {
            cooldown = REPATH_INTERVAL;
            rat.m_21573_().m_5624_(king, 1.35D);
        }
    }

    @Override
    public void m_8041_() {
        rat.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
