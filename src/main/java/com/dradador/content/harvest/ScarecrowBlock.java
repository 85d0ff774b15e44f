package com.dradador.content.harvest;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A scarecrow. {@link #watching} tells whether one stands within {@link #RADIUS} blocks
 * horizontally and {@link #HEIGHT} blocks vertically of a crop.
 */
public class ScarecrowBlock extends HorizontalDirectionalBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /** The horizontal range the scarecrow watches over. */
    public static final int RADIUS = 6;
    /** Vertical reach above/below the scarecrow, so it covers the beds it stands over. */
    public static final int HEIGHT = 2;

    private static final VoxelShape SHAPE = Block.m_49796_(4, 0, 4, 12, 16, 12);

    public ScarecrowBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // Faces back toward the placing player.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** Whether any scarecrow stands close enough to watch the crop at {@code cropPos}. */
    public static boolean watching(LevelReader level, BlockPos cropPos) {
        // The box is 13×5×13 blocks around the crop, so this reads up to 845 block states per
        // call.
        for (BlockPos p : BlockPos.m_121940_(cropPos.m_7918_(-RADIUS, -HEIGHT, -RADIUS),
                cropPos.m_7918_(RADIUS, HEIGHT, RADIUS))) {
            // Any ScarecrowBlock subclass counts, whatever its facing.
            if (level.m_8055_(p).m_60734_() instanceof ScarecrowBlock) return true;
        }
        return false;
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        com.dradador.content.harvest.GardenTip.lines(tooltip, "scarecrow", 3);
        com.dradador.content.harvest.GardenTip.caveat(tooltip, "scarecrow");
    }
}
