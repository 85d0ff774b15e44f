// Stand-in of Minecraft 1.20.1: LeavesBlock, plain (distance to a log, decay at 7 unless persistent).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class LeavesBlock extends Block {
    public static final int DECAY_DISTANCE = 7;
    public static final IntegerProperty f_54418_ = BlockStateProperties.DISTANCE;
    public static final BooleanProperty f_54419_ = BlockStateProperties.PERSISTENT;
    public static final BooleanProperty f_221367_ = BlockStateProperties.WATERLOGGED;

    public LeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54418_, DECAY_DISTANCE).m_61124_(f_54419_, false).m_61124_(f_221367_, false));
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return state.m_61143_(f_54418_) == DECAY_DISTANCE && !state.m_61143_(f_54419_);
    }

    /** randomTick: far from any log and not placed by hand, the leaf decays. */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (this.m_54448_(state)) {
            m_49950_(state, level, pos);
            level.m_7471_(pos, false);
        }
    }

    /** decaying */
    protected boolean m_54448_(BlockState state) {
        return !state.m_61143_(f_54419_) && state.m_61143_(f_54418_) == DECAY_DISTANCE;
    }

    /** tick: re-reads the distance. */
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        level.m_7731_(pos, updateDistance(state, level, pos), 3);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // The real updateShape also schedules a water tick when the leaves are waterlogged; this
        // one only schedules its own distance re-check.
        int d = getDistanceAt(neighbour) + 1;
        if (d != 1 || state.m_61143_(f_54418_) != d) {
            level.m_186460_(pos, this, 1);
        }
        return state;
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        return state.m_61143_(f_221367_) ? Fluids.f_76193_.m_76145_() : super.m_5888_(state);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = this.m_49966_().m_61124_(f_54419_, true)
                .m_61124_(f_221367_, context.m_43725_().m_6425_(context.m_8083_()).m_76152_() == Fluids.f_76193_);
        return updateDistance(state, context.m_43725_(), context.m_8083_());
    }

    private static BlockState updateDistance(BlockState state, LevelAccessor level, BlockPos pos) {
        int distance = DECAY_DISTANCE;
        for (Direction d : Direction.values()) {
            distance = Math.min(distance, getDistanceAt(level.m_8055_(pos.m_121945_(d))) + 1);
            if (distance == 1) break;
        }
        return state.m_61124_(f_54418_, distance);
    }

    /** A block in the logs tag counts as distance 0. */
    private static int getDistanceAt(BlockState neighbour) {
        if (neighbour.m_204336_(BlockTags.f_13106_)) return 0;
        return neighbour.m_60734_() instanceof LeavesBlock ? neighbour.m_61143_(f_54418_) : DECAY_DISTANCE;
    }

    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54418_, f_54419_, f_221367_);
    }
}
