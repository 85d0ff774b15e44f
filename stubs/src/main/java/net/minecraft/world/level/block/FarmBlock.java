// Stand-in of Minecraft 1.20.1: FarmBlock, plain. Its private isNearWater is left out on purpose
// (GardenBedBlock declares its own private m_53258_).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class FarmBlock extends Block {
    public static final IntegerProperty f_53243_ = BlockStateProperties.f_61423_;
    public static final int MAX_MOISTURE = 7;

    public FarmBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_53243_, 0));
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        if (direction == Direction.UP && !state.m_60710_(level, pos)) {
            level.m_186460_(pos, this, 1);
        }
        return super.m_7417_(state, direction, neighbour, level, pos, neighbourPos);
    }

    /** canSurvive: nothing solid on top. */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockState above = level.m_8055_(pos.m_7494_());
        // Unlike the real FarmBlock, there is no exception for a fence gate or a moving piston on
        // top.
        return !above.m_280296_();
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        return !this.m_49966_().m_60710_(context.m_43725_(), context.m_8083_()) ? Blocks.f_50493_.m_49966_() : super.m_5573_(context);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 15.0D, 16.0D);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!state.m_60710_(level, pos)) m_53296_(null, state, level, pos);
    }

    /** randomTick: wet near water or rain, else dries and turns back to dirt. */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int moisture = state.m_61143_(f_53243_);
        if (!nearWater(level, pos) && !level.m_46758_(pos.m_7494_())) {
            if (moisture > 0) {
                level.m_7731_(pos, state.m_61124_(f_53243_, moisture - 1), 2);
            } else if (!(level.m_8055_(pos.m_7494_()).m_60734_() instanceof CropBlock)) {
                // The real block also stays farmland under other plants, such as stems, not just
                // CropBlock instances.
                m_53296_(null, state, level, pos);
            }
        } else if (moisture < MAX_MOISTURE) {
            level.m_7731_(pos, state.m_61124_(f_53243_, MAX_MOISTURE), 2);
        }
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return true;
    }

    /** turnToDirt */
    public static void m_53296_(@Nullable Entity entity, BlockState state, Level level, BlockPos pos) {
        // The entity argument is ignored here, unlike the real method, which pushes entities up
        // out of the new dirt block and emits a game event; nothing in this stub turns farmland to
        // dirt when an entity falls on it.
        level.m_46597_(pos, Blocks.f_50493_.m_49966_());
    }

    private static boolean nearWater(LevelReader level, BlockPos pos) {
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = 0; dy <= 1; dy++) {
                for (int dz = -4; dz <= 4; dz++) {
                    if (level.m_6425_(pos.m_7918_(dx, dy, dz)).m_205070_(FluidTags.f_13131_)) return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_53243_);
    }
}
