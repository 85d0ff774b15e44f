package com.dradador.content.rimefast;

import com.dradador.registry.ModParticles;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Rime dust around a player wearing Rimefast pieces: prints at the heels while moving, circling
 * rings while standing still.
 */
public final class RimefastFx {
    /** Below this horizontal step it is not moving. */
    private static final double MOVING = 0.04;

    private RimefastFx() {}

    /** Spawns the particles for one tick of a player wearing {@code pieces} pieces. */
    public static void tick(ServerLevel level, Player player, int pieces) {
        /* Denser the more pieces are worn. */
        int every = Math.max(1, 5 - pieces);

        // The step since last tick, from the previous-position fields.
        Vec3 stepped = player.m_20182_().m_82492_(player.f_19854_, player.f_19855_, player.f_19856_);
        // Uses horizontal distance only, so falling or jumping in place still counts as standing.
        boolean running = Math.sqrt(stepped.f_82479_ * stepped.f_82479_ + stepped.f_82481_ * stepped.f_82481_) > MOVING;

        // One piece puts a print every 4 ticks; four pieces put one every tick.
        if (running) {
            /* A print at each heel. */
            if (player.f_19797_ % every == 0) walk(level, player, stepped);
        } else if (player.f_19797_ % (every * 3) == 0) {
            /* Standing still, the dust circles the feet. */
            idle(level, player, pieces);
        }
    }

    private static void walk(ServerLevel level, Player player,
            Vec3 stepped) {
        /* Heels sit to either side of the direction of travel, drifting backwards. */
        Vec3 flat = new Vec3(stepped.f_82479_, 0, stepped.f_82481_).m_82541_();
        Vec3 back = flat.m_82490_(-0.16);
        Vec3 side = new Vec3(-flat.f_82481_, 0, flat.f_82479_).m_82490_(0.24);
        for (int heel = -1; heel <= 1; heel += 2) {
            // A count of 0 makes the offset the particle's motion, scaled by the final 1.0.
            level.m_8767_(ModParticles.RIME_DUST.get(),
                    player.m_20185_() + side.f_82479_ * heel, player.m_20186_() + 0.08, player.m_20189_() + side.f_82481_ * heel,
                    0, back.f_82479_, 0.1, back.f_82481_, 1.0);
        }
    }

    private static void idle(ServerLevel level, Player player, int pieces) {
        /* Two counter-rotating rings around the feet. */
        double t = (player.f_19797_ % 90) / 90.0 * Math.PI * 2;
        for (int ring = 0; ring < 2; ring++) {
            // The inner ring runs the other way at 0.7 speed, starting half a turn round.
            double a = (ring == 0) ? t : -t * 0.7 + Math.PI;
            double r = (ring == 0) ? 0.62 : 0.42;
            double x = Math.cos(a);
            double z = Math.sin(a);
            // The motion is tangent to the ring, so the dust drifts round it.
            level.m_8767_(ModParticles.RIME_DUST.get(),
                    player.m_20185_() + x * r, player.m_20186_() + 0.05 + ring * 0.1, player.m_20189_() + z * r,
                    0, -z * 0.05, 0.05, x * 0.05, 1.0);
        }
        /* The full set adds a mote drifting down from head height every 24 ticks. */
        if (pieces >= Rimefast.FULL && player.f_19797_ % 24 == 0) {
            // Gives a sideways offset from -0.27 to 0.27.
            double s = ((player.f_19797_ % 7) - 3) * 0.09;
            level.m_8767_(ModParticles.RIME_DUST.get(),
                    player.m_20185_() + s, player.m_20186_() + 1.35, player.m_20189_() - s, 0, 0, -0.03, 0, 1.0);
        }
    }
}
