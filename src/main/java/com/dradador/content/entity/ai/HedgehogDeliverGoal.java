/*
 * Walks a hedgehog that hasFinishedWork toward a player. findOwner prefers the player whose UUID
 * pinner returns, if the server level finds it, it is a living player and it is within REACH;
 * otherwise it takes the nearest player within REACH. Each tick the hedgehog looks at that player
 * and moves at speed 1.15 until within PRESENT, then calls m_26573_ and waits. The goal ends,
 * clearing owner, once the player dies or leaves REACH, the work is no longer finished, or the
 * hedgehog curls.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Hedgehog;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Once its work is finished, the hedgehog walks to whoever pinned it, or
 * failing that to the nearest player.
 */
public class HedgehogDeliverGoal extends Goal {

    private static final double REACH = 24.0;
    private static final double PRESENT = 2.2;

    private final Hedgehog hedgehog;
    @Nullable private Player owner;

    public HedgehogDeliverGoal(Hedgehog hedgehog) {
        this.hedgehog = hedgehog;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (hedgehog.isCurled() || hedgehog.m_6162_() || !hedgehog.hasFinishedWork()) {
            return false;
        }
        // owner is cached here and reused by m_8045_ and m_8037_, so a nearer player appearing
        // later does not replace it mid-walk.
        owner = findOwner();
        return owner != null;
    }

    @Override
    public boolean m_8045_() {
        // REACH is checked again here, so an owner who moves beyond 24 ends the goal instead of
        // being followed.
        return owner != null && owner.m_6084_() && hedgehog.hasFinishedWork()
            && !hedgehog.isCurled() && hedgehog.m_20280_(owner) < REACH * REACH;
    }

    @Override
    public void m_8041_() {
        owner = null;
        hedgehog.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (owner == null) return;
        hedgehog.m_21563_().m_24960_(owner, 30.0f, 30.0f);
        double dist = hedgehog.m_20280_(owner);
        // PRESENT squared is 4.84, so a squared distance of 5.29 (2.3 away) keeps it walking,
        // while 4.41 (2.1 away) stops it.
        if (dist > PRESENT * PRESENT) {
            hedgehog.m_21573_().m_5624_(owner, 1.15);
        } else {
            hedgehog.m_21573_().m_26573_();
        }
    }

    @Nullable
    private Player findOwner() {
        UUID pinner = hedgehog.pinner();
        // The UUID lookup needs a ServerLevel; on any other level the pinner is skipped and the
        // fallback below is used.
        if (pinner != null && hedgehog.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(pinner);
            if (entity instanceof Player player && player.m_6084_()
                && hedgehog.m_20280_(player) < REACH * REACH) {
                return player;
            }
        }
        // Fallback: if the pinner is out of reach or gone, go to the nearest player.
        return hedgehog.m_9236_().m_45930_(hedgehog, REACH);
    }
}
