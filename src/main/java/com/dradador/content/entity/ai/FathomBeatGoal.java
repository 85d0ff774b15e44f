/*
 * Runs a wing beat when a player is near and isReady and beatReady both hold. Starting sets the
 * BEATING stance and resets ticks, which m_8037_ then counts up. Before tick BEAT, each tick adds
 * a small upward push to the fathom's motion; on tick BEAT it calls wingBeat. The goal lasts
 * LENGTH ticks or until isReady fails, then sets IDLE and starts the beat cooldown.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Fathom;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Beat the wings when a player is close by.
 */
public class FathomBeatGoal extends Goal {

    private static final int LENGTH = 22;
    private static final int BEAT = 12;

    private static final double REACH = 6.0;
    private static final double LEVEL = 4.0;

    private final Fathom fathom;
    private int ticks;

    public FathomBeatGoal(Fathom fathom) {
        this.fathom = fathom;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!fathom.isReady() || !fathom.beatReady()) return false;
        return climber() != null;
    }

    private LivingEntity climber() {
        // The search box is the fathom's own box with REACH, LEVEL and REACH applied per axis, so
        // it reaches less far vertically than sideways; players must also pass all three checks in
        // the filter.
        List<Player> near = fathom.m_9236_().m_6443_(Player.class,
                fathom.m_20191_().m_82377_(REACH, LEVEL, REACH),
                p -> p.m_6084_() && !p.m_5833_() && !p.m_7500_());
        // m_8036_ only needs to know that a player exists, so this returns the first player in the
        // list, not the nearest.
        return near.isEmpty() ? null : near.get(0);
    }

    @Override
    public boolean m_8045_() {
        return ticks < LENGTH && fathom.isReady();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        fathom.setStance(Fathom.Stance.BEATING);
    }

    @Override
    public void m_8037_() {
        ticks++;
        // With BEAT at 12, ticks 1 to 11 each add 0.02 to the y component of the motion vector and
        // write it back; tick 12 beats; ticks 13 to 22 just wait out LENGTH.
        if (ticks < BEAT) {
            // Rise a little before the beat.
            fathom.m_20256_(fathom.m_20184_().m_82520_(0.0, 0.02, 0.0));
        }
        if (ticks == BEAT) fathom.wingBeat();
    }

    @Override
    public void m_8041_() {
        // This runs however the goal ends, so if isReady fails before tick 12 the cooldown still
        // starts with no beat.
        fathom.setStance(Fathom.Stance.IDLE);
        fathom.startBeatCooldown();
    }
}
