package com.dradador.content.block.entity;

import com.dradador.content.CropGrowth;
import com.dradador.content.entity.ForgottenRobot;
import com.dradador.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The Ancient Core. Every couple of seconds it pulses outward: it recharges the forgotten robots
 * in reach (a touch of healing and a cleared target) and tries to advance crops on the
 * surrounding blocks by one growth stage.
 */
public class AncientCoreBlockEntity extends BlockEntity {
    private static final int PULSE_INTERVAL = 40;     // 2 seconds
    private static final double ROBOT_RADIUS = 8.0;
    private static final int CROP_RADIUS = 4;
    private static final int CROP_ATTEMPTS = 3;       // random crop positions tried per pulse

    public AncientCoreBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ANCIENT_CORE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AncientCoreBlockEntity core) {
        // Pulses only on game times divisible by 40, so every core in the level pulses on the same
        // tick rather than on its own schedule.
        if (!(level instanceof ServerLevel server) || level.m_46467_() % PULSE_INTERVAL != 0) return;
        emitPulse(server, pos);
        powerRobots(server, pos);
        stimulateCrops(server, pos);
    }

    private static void emitPulse(ServerLevel level, BlockPos pos) {
        level.m_8767_(ParticleTypes.f_175830_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 1.1, pos.m_123343_() + 0.5,
                8, 0.35, 0.15, 0.35, 0.02);
        level.m_5594_(null, pos, SoundEvents.f_11737_, SoundSource.BLOCKS, 0.25F, 1.8F);
    }

    /** Recharges, calms and slightly heals every forgotten robot within reach. */
    private static void powerRobots(ServerLevel level, BlockPos pos) {
        // The box is the core's block grown by 8 on every side, about 17 blocks across, so reach
        // is cubic rather than spherical.
        AABB area = new AABB(pos).m_82400_(ROBOT_RADIUS);
        for (ForgottenRobot robot : level.m_45976_(ForgottenRobot.class, area)) {
            robot.m_21662_();
            robot.m_6710_(null);                      // drop the current target
            robot.charge();
            if (robot.m_21223_() < robot.m_21233_()) {
                robot.m_5634_(1.0F);
            }
        }
    }

    private static void stimulateCrops(ServerLevel level, BlockPos pos) {
        for (int i = 0; i < CROP_ATTEMPTS; i++) {
            // Each offset is uniform in -4..4 horizontally and -1..1 vertically, a 9x3x9 volume
            // that includes the core's own block. The three draws may repeat, so a pulse can
            // advance fewer than three distinct positions.
            BlockPos target = pos.m_7918_(
                    level.f_46441_.m_188503_(CROP_RADIUS * 2 + 1) - CROP_RADIUS,
                    level.f_46441_.m_188503_(3) - 1,
                    level.f_46441_.m_188503_(CROP_RADIUS * 2 + 1) - CROP_RADIUS);
            CropGrowth.advanceOneStage(level, target);
        }
    }
}
