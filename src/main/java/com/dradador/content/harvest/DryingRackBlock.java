/*
 * A rack block that faces its placer, stores hung items in a DryingRackBlockEntity and hands the
 * drying work to that entity's server tick. Interaction hangs the held item or, with an empty
 * hand, takes one back; both calls report whether anything changed, and only a change consumes the
 * click. When the block is replaced by a different block the rack spills its contents first. The
 * collision and outline shape is one of two beams chosen by the facing's axis.
 */
package com.dradador.content.harvest;

import com.dradador.content.block.entity.DryingRackBlockEntity;
import com.dradador.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/** The drying rack: a thin beam in the upper half of the block, facing the placer. */
public class DryingRackBlock extends BaseEntityBlock {
    /**
     * Horizontal facings only, so m_122434_ in m_5940_ returns either X or Z.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    // One beam across the upper half, turned with the facing's axis.
    private static final VoxelShape SHAPE_NS = Block.m_49796_(0, 8, 5, 16, 16, 11);
    /**
     * The same beam turned to run the full length on z, in x 5..11, used for facings on the X
     * axis.
     */
    private static final VoxelShape SHAPE_EW = Block.m_49796_(5, 8, 0, 11, 16, 16);

    public DryingRackBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A rack with no placement context faces NORTH.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(FACING, context.m_8125_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(FACING).m_122434_() == Direction.Axis.X ? SHAPE_EW : SHAPE_NS;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock renders nothing by default, so without this override the rack's model
        // would not draw.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DryingRackBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker. The helper returns a ticker only when the type matches
        // DRYING_RACK, which is what lets the lambda cast the entity.
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.DRYING_RACK.get(),
                (l, p, s, be) -> DryingRackBlockEntity.serverTick(l, p, s, (DryingRackBlockEntity) be));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Without the expected block entity the click passes unchanged.
        if (!(level.m_7702_(pos) instanceof DryingRackBlockEntity rack))
            return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        // This runs on both sides, so take and hang are called on the client as well as the
        // server.
        boolean changed = held.m_41619_() ? rack.take(player) : rack.hang(held);
        if (!changed) return InteractionResult.PASS;
        return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only a change to another block spills the rack; a state change on the same block, such
        // as a new facing, keeps its contents. The spill comes before super, which clears the
        // block entity.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof DryingRackBlockEntity rack) {
            rack.spill(level, pos);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        GardenTip.lines(tooltip, "drying_rack", 3);
    }
}
