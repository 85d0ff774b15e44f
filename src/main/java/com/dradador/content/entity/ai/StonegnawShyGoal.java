/*
 * Makes a Stonegnaw keep away from players within 5 blocks, using the library's avoid-entity
 * behaviour at speeds 1.1 and 1.45; it never starts or continues while the gnaw is angry, and it
 * resets the pose to IDLE before fleeing.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Stonegnaw;

import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.player.Player;

/// Keeps away from nearby players.
public class StonegnawShyGoal extends AvoidEntityGoal<Player> {
    private static final float DISTANCE = 5.0F;

    private final Stonegnaw gnaw;

    public StonegnawShyGoal(Stonegnaw gnaw) {
        super(gnaw, Player.class, DISTANCE, 1.1D, 1.45D);
        this.gnaw = gnaw;
    }

    @Override
    public boolean m_8036_() {
        // Angry gnawlings stand their ground.
        return !gnaw.isAngry() && super.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        // Becoming angry partway through also ends the flight.
        return !gnaw.isAngry() && super.m_8045_();
    }

    @Override
    public void m_8056_() {
        gnaw.setGnawPose(Stonegnaw.GnawPose.IDLE);
        super.m_8056_();
    }
}
