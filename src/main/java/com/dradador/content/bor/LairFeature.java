package com.dradador.content.bor;

import com.mojang.serialization.Codec;
import com.dradador.registry.ModBor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A Vatarls lair: a round hollow cleared at the heart of each Bor cell, floored
 * with the Bor's grass, with a few fallen pine logs and the stump in the middle.
 */
public class LairFeature extends Feature<NoneFeatureConfiguration> {

    /** Radius of the cleared hollow. */
    private static final int RADIUS = 13;

    /** At least this much is cleared above the floor. */
    private static final int HEADROOM = 22;

    /** How far below the surface to look for ground. */
    private static final int DIG = 48;

    /** Fallen logs start within this distance of the centre. */
    private static final int REACH = 5;

    public LairFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        RandomSource random = ctx.m_225041_();
        ChunkPos chunk = new ChunkPos(ctx.m_159777_());

        // Only the chunk holding the cell's heart.
        if (!Bor.heartOfChunk(chunk.f_45578_, chunk.f_45579_)) return false;

        BlockPos heart = Bor.heart(Bor.cellOf(chunk.m_45604_()), Bor.cellOf(chunk.m_45605_()));
        BlockPos centre = ground(level, heart.m_123341_(), heart.m_123343_());

        BlockState grass = ModBor.BOR_GRASS_BLOCK.get().m_49966_();
        BlockState trunk = ModBor.BOR_PINE_LOG.get().m_49966_();

        // Clear the hollow.
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                int d = dx * dx + dz * dz;
                // This keeps the hollow round: with RADIUS 13, a column at dx 9, dz 9 (162 ≤ 169)
                // is cleared, while one at 10, 9 (181) is not.
                if (d > RADIUS * RADIUS) continue;

                int x = centre.m_123341_() + dx;
                int z = centre.m_123343_() + dz;
                BlockPos floor = ground(level, x, z);

                // Leave columns under water alone.
                if (!level.m_6425_(floor.m_7494_()).m_76178_()) continue;

                // At least HEADROOM is cleared, and more where the surface stands higher, so tall
                // trees are cut down to the floor.
                int top = Math.max(floor.m_123342_() + HEADROOM,
                    level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z));
                for (int y = floor.m_123342_() + 1; y <= top; y++) {
                    BlockPos at = new BlockPos(x, y, z);
                    if (!level.m_8055_(at).m_60795_()) {
                        level.m_7731_(at, Blocks.f_50016_.m_49966_(), 4);
                    }
                }

                // Grass floor, patchy along the outermost ring.
                if (d < (RADIUS - 1) * (RADIUS - 1) || random.m_188503_(3) != 0) {
                    level.m_7731_(floor, grass, 4);
                }
            }
        }

        // Fallen logs lying on the floor, cut off at the edge of the hollow.
        for (int i = 0; i < 7; i++) {
            Direction way = Direction.Plane.HORIZONTAL.m_235690_(random);
            // Starts fall within REACH-1 of the centre in each axis: the offset runs from -5 to 4.
            BlockPos r = ground(level, centre.m_123341_() + random.m_188503_(REACH * 2) - REACH,
                                       centre.m_123343_() + random.m_188503_(REACH * 2) - REACH);
            r = r.m_7494_();
            // Logs are 3 to 7 blocks long.
            int len = REACH - 2 + random.m_188503_(5);
            BlockState seg = trunk.m_61124_(RotatedPillarBlock.f_55923_, way.m_122434_());
            for (int s = 0; s < len; s++) {
                BlockPos p = r.m_5484_(way, s);
                // This is a square bound, so a log can run into corners just outside the round
                // hollow before it stops.
                if (Math.abs(p.m_123341_() - centre.m_123341_()) > RADIUS || Math.abs(p.m_123343_() - centre.m_123343_()) > RADIUS) break;
                // Logs only replace blocks that can be replaced, so they never cut into solid
                // ground.
                if (level.m_8055_(p).m_247087_()) level.m_7731_(p, seg, 4);
            }
        }

        // The stump goes dead centre, on solid ground, with 0 knocks.
        BlockPos stump = centre.m_7494_();
        // Flag 3 sends the stump's state to clients, unlike the other blocks here.
        level.m_7731_(stump, ModBor.BOR_STUMP.get().m_49966_(), 3);

        // The block under the stump is grassed last, after the logs, so a log can never end up
        // where the stump stands.
        level.m_7731_(centre, grass, 4);
        return true;
    }

    /** First block from the top that is ground rather than forest. */
    private static BlockPos ground(WorldGenLevel level, int x, int z) {
        int top = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z);
        int low = Math.max(level.m_141937_() + 1, top - DIG);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = top; y >= low; y--) {
            cursor.m_122178_(x, y, z);
            BlockState state = level.m_8055_(cursor);
            // Leaves and logs are skipped so that tree canopies are not taken for ground.
            if (state.m_60795_() || state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13035_)) continue;
            if (state.m_60783_(level, cursor, Direction.UP)) return cursor.m_7949_();
        }
        // When no ground is found, the lowest searched block stands in so callers always get a
        // position.
        return new BlockPos(x, low, z);
    }
}
