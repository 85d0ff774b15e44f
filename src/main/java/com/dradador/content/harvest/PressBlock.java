/*
 * Defines the press: a horizontally facing block, slightly narrower than a full cube, that owns a
 * PressBlockEntity. Using it on the server opens the entity's menu, and only the server ticks the
 * entity. When the block is replaced by a different block, the entity's contents are spilled
 * before the usual removal runs. The block is drawn through the block-entity renderer rather than
 * a baked model.
 */
package com.dradador.content.harvest;

import com.dradador.content.block.entity.PressBlockEntity;
import com.dradador.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * The press: a facing block whose {@link PressBlockEntity} opens a screen on use, ticks on the
 * server and spills its contents when the block is removed.
 */
public class PressBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    /**
     * Spans 1 to 15 pixels in x and z and the full height, a one-pixel inset on each side, and is
     * returned for every state.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 16, 15);

    public PressBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Registers north as the default facing; placement replaces it with the real facing.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Faces opposite to the placer's horizontal look, so the front of the press points back at
        // the player.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PressBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success at once so the hand swings, and only the server opens the
        // menu.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (level.m_7702_(pos) instanceof PressBlockEntity press && player instanceof ServerPlayer serverPlayer) {
            // Sends the block position with the open request so the client-side menu can find the
            // same block entity.
            NetworkHooks.openScreen(serverPlayer, press, pos);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Gives no ticker on the client. On the server, the helper returns a ticker only when the
        // requested type is the press type, which is why the cast in the lambda holds.
        return level.f_46443_ ? null
                : m_152132_(type, ModBlockEntities.PRESS.get(),
                (lvl, ppos, pstate, be) -> PressBlockEntity.serverTick(lvl, ppos, pstate, (PressBlockEntity) be));
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moved) {
        // Spills only when the block becomes a different block, so a state change of the press
        // itself keeps its contents. The spill runs before super so the block entity is still
        // there to read.
        if (!state.m_60713_(replacement.m_60734_()) && level.m_7702_(pos) instanceof PressBlockEntity press) {
            press.spill(level, pos);
        }
        super.m_6810_(state, level, pos, replacement, moved);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag advanced) {
        GardenTip.lines(tooltip, "press", 3);
    }
}
