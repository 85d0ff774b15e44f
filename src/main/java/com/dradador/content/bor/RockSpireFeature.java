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

/**
 * Leaning rock spires.
 *
 * <p>These are placed where the OCEAN FLOOR is, not the surface, and only where
 * there is water close to their foot.
 */
public class RockSpireFeature extends Feature<NoneFeatureConfiguration> {

    private static final int MIN_HEIGHT = 4;
    private static final int MAX_HEIGHT = 11;
    /** How far around the foot to look for water. */
    private static final int WATER_REACH = 4;

    public RockSpireFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        RandomSource random = ctx.m_225041_();

        BlockPos origin = ctx.m_159777_();
        // The base sits on the ocean floor heightmap, so in water the spire rises from the bed and
        // not the water's surface.
        BlockPos seabed = level.m_5452_(Heightmap.Types.OCEAN_FLOOR_WG, origin);
        if (!nearWater(level, seabed)) return false;

        // The bound is exclusive, so heights run 4 to 10 and never reach MAX_HEIGHT.
        int height = MIN_HEIGHT + random.m_188503_(MAX_HEIGHT - MIN_HEIGHT);
        int sea = level.m_5736_();

        // Every spire leans.
        int leanX = random.m_188503_(3) - 1, leanZ = random.m_188503_(3) - 1;
        // When both leans come out 0 it is forced onto X, so no spire stands straight.
        if (leanX == 0 && leanZ == 0) leanX = 1;

        boolean placed = false;
        for (int y = 0; y < height; y++) {
            // The radius shrinks with height; a 10-high spire has radius 2 at the foot, then 1,
            // then 0 for its top three layers.
            int radius = Math.max(0, Mth.m_14107_((height - y) / 3.5));
            // The offset moves one block for each three layers up, so a 10-high spire drifts 3
            // blocks at the top.
            int x = leanX * y / 3, z = leanZ * y / 3;
            BlockPos rim = seabed.m_7918_(x, y, z);

            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // This allows a diamond one step wider than the radius; the outer step is the
                    // rough rim.
                    if (Math.abs(dx) + Math.abs(dz) > radius + 1) continue;
                    // Rough the rim so it reads as eroded rock rather than a cone.
                    if (Math.abs(dx) + Math.abs(dz) == radius + 1 && random.m_188503_(3) == 0) continue;

                    BlockPos at = rim.m_7918_(dx, 0, dz);
                    // Only replaceable blocks are filled, so the spire never overwrites solid
                    // ground.
                    if (!level.m_8055_(at).m_247087_()) continue;
                    level.m_7731_(at, stone(random, at.m_123342_(), sea), 4);
                    placed = true;
                }
            }
        }
        return placed;
    }

    /** Whether any fluid lies within reach of the foot. */
    private static boolean nearWater(WorldGenLevel level, BlockPos seabed) {
        for (int dx = -WATER_REACH; dx <= WATER_REACH; dx++) {
            for (int dz = -WATER_REACH; dz <= WATER_REACH; dz++) {
                for (int dy = -1; dy <= 2; dy++) {
                    // Checks from one below to two above the foot, within 4 blocks on either side.
                    if (!level.m_6425_(seabed.m_7918_(dx, dy, dz)).m_76178_()) return true;
                }
            }
        }
        return false;
    }

    /** The stone for one block of the spire; near the sea it is mostly one kind. */
    private static BlockState stone(RandomSource random, int y, int sea) {
        // At or just above sea level two of three blocks are the first kind; the rest are split
        // one to four between the others.
        if (y <= sea + 1 && random.m_188503_(3) != 0) return Blocks.f_50079_.m_49966_();
        int pick = random.m_188503_(5);
        if (pick == 0) return Blocks.f_50334_.m_49966_();
        return Blocks.f_50122_.m_49966_();
    }
}
