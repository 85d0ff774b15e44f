/*
 * Makes a SparkScout stare at a nearby player and then run from them, or run at once when it is
 * panicking. m_8036_ records the nearest player within 12 as threat. m_8056_ then either starts a
 * stare countdown in the OBSERVING pose or calls beginFlee directly. m_8037_ counts stareTicks
 * down while looking at the threat and then calls beginFlee. beginFlee sets FLEEING, chirps and
 * picks a destination, and fleeTicks keeps the goal alive while new destinations are chosen.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.SparkScout;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * When a player comes close, the scout stares back for a moment and then flees.
 * Spectators are ignored, and so is everyone while the scout trusts players.
 * A panicking scout skips the stare and flees at once.
 */
public class SparkScoutShyGoal extends Goal {

    /**
     * Compared squared: 5.0 becomes 25.0 against m_20280_.
     */
    private static final double NOTICE_DISTANCE = 5.0;
    private static final double FLEE_SPEED = 1.45;

    private final SparkScout scout;

    @Nullable
    private Player threat;
    private int stareTicks;
    private int fleeTicks;

    public SparkScoutShyGoal(SparkScout scout) {
        this.scout = scout;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // The threat is stored before the panic check, so a panicking scout still flees away from
        // a player within 12 if there is one.
        this.threat = this.scout.m_9236_().m_45930_(this.scout, 12.0);
        // A panicking scout flees regardless of players.
        if (this.scout.isPanicking()) return true;
        // No player, a player for whom m_5833_ is true, or trustsPlayers being true each block the
        // start.
        if (this.threat == null || this.threat.m_5833_() || this.scout.trustsPlayers()) return false;
        return this.threat.m_20280_(this.scout) <= NOTICE_DISTANCE * NOTICE_DISTANCE;
    }

    @Override
    public void m_8056_() {
        if (this.scout.isPanicking()) {
            this.stareTicks = 0;
            this.beginFlee();
            return;
        }

        // The stare lasts 25 plus the m_188503_(35) draw; a draw of 10 gives 35 calls before
        // fleeing.
        this.stareTicks = 25 + this.scout.m_217043_().m_188503_(35);
        // Zeroed so that, until beginFlee runs, m_8045_ depends only on stareTicks.
        this.fleeTicks = 0;
        this.scout.setScoutPose(SparkScout.ScoutPose.OBSERVING);
        this.scout.m_21573_().m_26573_();
    }

    @Override
    public boolean m_8045_() {
        // Stays active through the stare and then the flee, and ends once both counters are 0.
        return this.stareTicks > 0 || this.fleeTicks > 0;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        if (this.stareTicks > 0) {
            if (this.threat != null) {
                this.scout.m_21563_().m_24960_(this.threat, 30.0F, 30.0F);
            }
            this.stareTicks--;
            // The call that brings stareTicks to 0 sets fleeTicks right away, so m_8045_ stays
            // true across the handover.
            if (this.stareTicks == 0) this.beginFlee();
            return;
        }

        this.fleeTicks--;
        // A new destination is chosen only once m_26571_ reports the current path done and flee
        // time remains.
        if (this.scout.m_21573_().m_26571_() && this.fleeTicks > 0) this.pickFleePosition();
    }

    private void beginFlee() {
        this.scout.setScoutPose(SparkScout.ScoutPose.FLEEING);
        // The flee lasts 70 plus the m_188503_(60) draw; a draw of 0 gives 70 calls.
        this.fleeTicks = 70 + this.scout.m_217043_().m_188503_(60);
        this.scout.chirp(SoundEvents.f_144245_, 0.6F, 2.0F);
        this.pickFleePosition();
    }

    private void pickFleePosition() {
        // Moves away from the threat's position when there is one, otherwise to a random spot. A
        // null result leaves the scout idle until m_8037_ tries again.
        Vec3 away = this.threat != null
                ? DefaultRandomPos.m_148407_(this.scout, 14, 7, this.threat.m_20182_())
                : DefaultRandomPos.m_148403_(this.scout, 12, 7);
        if (away != null) {
            this.scout.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, FLEE_SPEED);
        }
    }

    @Override
    public void m_8041_() {
        this.threat = null;
        this.stareTicks = 0;
        this.fleeTicks = 0;
        this.scout.setScoutPose(SparkScout.ScoutPose.IDLE);
        this.scout.m_21573_().m_26573_();
    }
}
