package com.dradador.content.bor;

import com.mojang.serialization.Codec;
import com.dradador.registry.ModBor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * The Bor's earth. In every column of the chunk that lies in the Bor biome,
 * the top natural ground is replaced with the Bor's grass, or with another
 * ground block where fluid stands on it.
 */
public class BorSurfaceFeature extends Feature<NoneFeatureConfiguration> {

    /** How far below the surface to look for ground. */
    private static final int DIG = 48;

    public BorSurfaceFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        ChunkPos chunk = new ChunkPos(ctx.m_159777_());

        // Every column in the chunk uses one shared state and one cursor, so no block position is
        // made per block.
        BlockState grass = ModBor.BOR_GRASS_BLOCK.get().m_49966_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        boolean placed = false;

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = chunk.m_45604_() + dx;
                int z = chunk.m_45605_() + dz;
                // The chunk counts as placed if any single column was painted.
                placed |= paint(level, cursor, x, z, grass);
            }
        }
        return placed;
    }

    private static boolean paint(WorldGenLevel level, BlockPos.MutableBlockPos cursor,
                                 int x, int z, BlockState grass) {
        int top = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z);
        // The search never goes below one block above the world's floor, and never deeper than DIG
        // under the surface.
        int low = Math.max(level.m_141937_() + 1, top - DIG);

        for (int y = top; y >= low; y--) {
            cursor.m_122178_(x, y, z);
            BlockState state = level.m_8055_(cursor);

            // Air, fluid-holding blocks, leaves and logs are passed over, so the search reaches
            // the ground beneath the trees.
            if (state.m_60795_() || !state.m_60819_().m_76178_()) continue;
            if (state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13035_)) continue;
            if (!state.m_60783_(level, cursor, Direction.UP)) continue;

            // Only columns in the Bor.
            if (!level.m_204166_(cursor).m_203565_(Bor.BIOME)) return false;
            // Already laid.
            if (state.m_60713_(ModBor.BOR_GRASS_BLOCK.get())) return false;

            // Only natural ground is replaced.
            if (!ground(state)) return false;

            cursor.m_122178_(x, y + 1, z);
            // A fluid standing on the ground turns it into the other block instead of grass, since
            // grass would sit under water.
            boolean drowned = !level.m_6425_(cursor).m_76178_();

            cursor.m_122178_(x, y, z);
            // Flag 4 only skips client updates; this runs during world generation.
            level.m_7731_(cursor, drowned ? Blocks.f_49994_.m_49966_() : grass, 4);
            return true;
        }
        return false;
    }

    /** Natural earth and stone that may be turned into the Bor's floor. */
    private static boolean ground(BlockState state) {
        return state.m_204336_(BlockTags.f_144274_)
            || state.m_204336_(BlockTags.f_13029_)
            || state.m_60713_(Blocks.f_49994_)
            || state.m_60713_(Blocks.f_50127_)
            || state.m_60713_(Blocks.f_152499_)
            || state.m_60713_(Blocks.f_50129_);
    }
}
