package com.dradador.content.bor;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class BorPondFeature extends Feature<NoneFeatureConfiguration> {

    private static final int MIN_RADIUS = 3;
    private static final int MAX_RADIUS = 6;

    public BorPondFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource rand = context.m_225041_();
        BlockPos center = context.m_159777_();

        int centreY = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, center.m_123341_(), center.m_123343_());

        /*
         * Starts at MAX and steps down until the ground is flat enough, so a slope still gets a
         * smaller pond. If even the smallest doesn't fit, there is no pond.
         */
        int radius = 0;
        // Larger radii are tried first so the biggest pond that fits wins.
        for (int r = MAX_RADIUS; r >= MIN_RADIUS; r--) {
            if (isFlat(level, center, r, centreY)) {
                radius = r;
                break;
            }
        }
        if (radius == 0)
            return false;

        // Water starts two blocks under the surface, leaving a sunken rim.
        int waterY = centreY - 2;
        BlockState water = Blocks.f_49990_.m_49966_();

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double edge = Math.sqrt(dx * dx + dz * dz) / radius;
                if (edge > 1.0)
                    continue;

                int x = center.m_123341_() + dx;
                int z = center.m_123343_() + dz;

                // Depth runs from floor(3.35) = 3 at the centre to floor(0.35) = 0 at the rim;
                // edge 0.5 gives floor(1.85) = 1.
                int depth = Mth.m_14107_((1.0 - edge) * 3.0 + 0.35);
                // Outer ring cells get no water or floor but are skipped before the clearing
                // below.
                if (depth <= 0)
                    continue;

                for (int y = waterY; y > waterY - depth; y--) {
                    pos.m_122178_(x, y, z);
                    // Flag 4 places blocks without notifying neighbours, as feature placement
                    // usually does.
                    level.m_7731_(pos, water, 4);
                }

                /*
                 * The floor under the water: gravel, one block in four sand.
                 */
                pos.m_122178_(x, waterY - depth, z);
                // The floor block is placed one under the deepest water, at waterY - depth.
                level.m_7731_(pos,
                    rand.m_188503_(4) == 0 ? Blocks.f_49992_.m_49966_() : Blocks.f_49994_.m_49966_(),
                    4);

                /*
                 * Clear whatever stands above the water, up to just over the old surface.
                 */
                for (int y = waterY + 1; y <= centreY + 1; y++) {
                    pos.m_122178_(x, y, z);
                    // Only non-air blocks are replaced, sparing needless writes.
                    if (!level.m_8055_(pos).m_60795_())
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 4);
                }
            }
        }

        return true;
    }

    /** Tested at stride 2, since a pond does not need measuring to the block. */
    private static boolean isFlat(WorldGenLevel level, BlockPos center, int radius, int centreY) {
        // Stride 2 samples about a quarter of the disc; single-block dips between samples can go
        // unseen.
        for (int dx = -radius; dx <= radius; dx += 2) {
            for (int dz = -radius; dz <= radius; dz += 2) {
                if (dx * dx + dz * dz > radius * radius)
                    continue;
                int x = center.m_123341_() + dx;
                int z = center.m_123343_() + dz;
                int y = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
                // More than 3 blocks off the centre height counts as a slope.
                if (Math.abs(y - centreY) > 3)
                    return false;
                /*
                 * No pond where the ground below the surface holds fluid.
                 */
                if (!level.m_6425_(new BlockPos(x, y - 1, z)).m_76178_())
                    return false;
            }
        }
        return true;
    }
}
