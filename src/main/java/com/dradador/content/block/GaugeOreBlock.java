package com.dradador.content.block;

import com.dradador.content.gauge.Gauge;
import com.dradador.content.shadow.ShadowFx;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An ore vein: ordinary mining, ordinary xp drop.  The only difference from
 * any other ore is occasional floating dust in the Gauge's colour over the
 * faces that are not covered by a solid block.
 */
public class GaugeOreBlock extends DropExperienceBlock
{
    /**
     * Fixes the dust colour for this ore block.
     */
    private final Gauge gauge;

    public GaugeOreBlock(BlockBehaviour.Properties properties, IntProvider experience, Gauge gauge)
    {
        super(properties, experience);
        this.gauge = gauge;
    }

    public Gauge gauge()
    {
        return gauge;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random)
    {
        // Rarely, and only from one random face that is not covered by a
        // solid block.
        if (random.m_188503_(6) != 0) {
            return;
        }
        Direction face = Direction.values()[random.m_188503_(Direction.values().length)];
        BlockPos adjacent = pos.m_121945_(face);
        // A face fully covered by a solid opaque block is never visible, so no particle is spent
        // on it.
        if (level.m_8055_(adjacent).m_60804_(level, adjacent)) {
            return; // buried behind other blocks — nothing to see
        }
        // 0.56 places the dust just outside the face at 0.5, so it is not hidden inside the block.
        double x = pos.m_123341_() + 0.5 + face.m_122429_() * 0.56;
        double y = pos.m_123342_() + 0.5 + face.m_122430_() * 0.56;
        double z = pos.m_123343_() + 0.5 + face.m_122431_() * 0.56;
        // Jitter along the face so the seepage is diffuse, not a grid.
        double jitter = 0.35;
        // Jitter is added only on the two axes lying in the face; the axis along the face normal
        // stays on the surface.
        if (face.m_122429_() == 0) {
            x += (random.m_188500_() - 0.5) * jitter;
        }
        if (face.m_122430_() == 0) {
            y += (random.m_188500_() - 0.5) * jitter;
        }
        if (face.m_122431_() == 0) {
            z += (random.m_188500_() - 0.5) * jitter;
        }
        // Zero velocity, so the dust stays where it spawns.
        level.m_7106_(ShadowFx.dust(gauge.colour(), 0.7f), x, y, z, 0, 0, 0);
    }
}
