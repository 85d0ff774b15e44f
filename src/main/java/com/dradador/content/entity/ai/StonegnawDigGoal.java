package com.dradador.content.entity.ai;

import com.dradador.content.entity.Stonegnaw;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Occasionally digs at the block under the gnaw, kicking up particles and break
 * sounds of that block while the digging pose lasts.
 */
public class StonegnawDigGoal extends StonegnawPoseGoal {

    public StonegnawDigGoal(Stonegnaw gnaw) {
        // Pose runs 50 to 90 ticks with a cooldown of 700, per the parameters passed to
        // StonegnawPoseGoal.
        super(gnaw, Stonegnaw.GnawPose.DIGGING, 50, 90, 700);
    }

    @Override
    protected boolean shouldStart() {
        // One in 300 rolls before the floor check.
        if (this.gnaw.m_217043_().m_188503_(300) != 0) return false;
        // Any non-air block without fluid underfoot is good enough for a cosmetic burrow.
        BlockState floor = this.gnaw.m_9236_().m_8055_(this.gnaw.m_20183_().m_7495_());
        // Fluid-filled floors such as water are rejected.
        return !floor.m_60795_() && floor.m_60819_().m_76178_();
    }

    @Override
    protected void tickPose(int ticksElapsed) {
        // Kick up a small puff of the floor block every 7 ticks — pure flavor.
        if (ticksElapsed % 7 != 0 || !(this.gnaw.m_9236_() instanceof ServerLevel server)) return;
        BlockPos below = this.gnaw.m_20183_().m_7495_();
        BlockState state = server.m_8055_(below);
        // The floor may change mid-dig; air yields no particles or sound.
        if (state.m_60795_()) return;
        server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
                this.gnaw.m_20185_(), this.gnaw.m_20186_() + 0.1, this.gnaw.m_20189_(),
                6, 0.2, 0.05, 0.2, 0.04);
        // Pitch varies between 0.7 and 1.0.
        server.m_5594_(null, below, state.m_60827_().m_56778_(), SoundSource.NEUTRAL, 0.4F,
                0.7F + this.gnaw.m_217043_().m_188501_() * 0.3F);
    }
}
