/*
 * Holds the SNIFFING pose for 40 to 70 ticks, starts on a 1-in-140 roll with a base cooldown of
 * 260, points the gnaw's gaze at the floor just ahead and puffs a particle from its nose.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Stonegnaw;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/// The gnaw stops to sniff at the floor just ahead of it.
public class StonegnawSniffGoal extends StonegnawPoseGoal {
    public StonegnawSniffGoal(Stonegnaw gnaw) {
        super(gnaw, Stonegnaw.GnawPose.SNIFFING, 40, 70, 260);
    }

    @Override
    protected boolean shouldStart() {
        return gnaw.m_217043_().m_188503_(140) == 0;
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        // Look down at the floor just ahead.
        Vec3 ahead = gnaw.m_20182_().m_82549_(Vec3.m_82498_(0.0F, gnaw.m_146908_()).m_82490_(0.8D));
        // Takes the block column 0.8 blocks ahead and one block down, then looks at the centre of
        // that block's top face.
        BlockPos below = BlockPos.m_274446_(ahead).m_7495_();
        gnaw.m_21563_().m_24946_(below.m_123341_() + 0.5D, below.m_123342_() + 1.0D, below.m_123343_() + 0.5D);
    }

    @Override
    protected void tickPose(int ticksElapsed) {
        // Fires on held ticks 0, 10, 20 and so on, and only on the server; the nose point is 0.55
        // ahead and 0.28 up.
        if (ticksElapsed % 10 == 0 && gnaw.m_9236_() instanceof ServerLevel server) {
            Vec3 nose = gnaw.m_20182_()
                    .m_82549_(Vec3.m_82498_(0.0F, gnaw.m_146908_()).m_82490_(0.55D))
                    .m_82520_(0.0D, 0.28D, 0.0D);
            server.m_8767_(ParticleTypes.f_123762_, nose.f_82479_, nose.f_82480_, nose.f_82481_, 1, 0.03D, 0.02D,
                    0.03D, 0.0D);
        }
    }
}
