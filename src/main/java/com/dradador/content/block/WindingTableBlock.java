package com.dradador.content.block;

import com.dradador.content.block.entity.WindingTableBlockEntity;
import com.dradador.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * The Winding Table. Right-clicking opens its menu, where gear is wrapped in shadow cloth (see
 * {@code WindingTableBlockEntity}). Breaking it drops its contents.
 */
public class WindingTableBlock extends BaseEntityBlock
{
    public WindingTableBlock(BlockBehaviour.Properties properties)
    {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state)
    {
        // Render the block model; BaseEntityBlock would otherwise be invisible.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state)
    {
        return new WindingTableBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type)
    {
        // There is no ticker on the client, so the table's work runs only on the server.
        if (level.f_46443_) {
            return null;
        }
        // Ticks only a block entity of the Winding Table type. The lambda drops level, position
        // and state and calls the entity's own tick.
        return m_152132_(type, ModBlockEntities.WINDING_TABLE.get(),
                (lvl, pos, st, be) -> be.serverTick());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit)
    {
        // The client reports success so the hand swings; the screen is opened only by the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // A missing or foreign block entity, or a player who is not a server player, lets the
        // click pass on.
        if (level.m_7702_(pos) instanceof WindingTableBlockEntity table
                && player instanceof ServerPlayer serverPlayer) {
            // Passes the position to the client so its menu can be tied to this table.
            NetworkHooks.openScreen(serverPlayer, table, pos);
            // CONSUME ends the click here, so it does not go on to the held item.
            return InteractionResult.CONSUME;
        }
        // PASS lets the click fall through to the held item.
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving)
    {
        // Contents drop only when the block is replaced by a different one, and before super
        // removes the block entity.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof WindingTableBlockEntity table) {
            table.dropContents(level, pos);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
