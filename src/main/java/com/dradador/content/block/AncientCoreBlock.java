/*
 * Block for the Ancient Core: it renders its model, creates an AncientCoreBlockEntity for each
 * placed block, and hands that entity a server-only ticker, AncientCoreBlockEntity::serverTick, so
 * its repeating work never runs on the client.
 */
package com.dradador.content.block;

import com.dradador.content.block.entity.AncientCoreBlockEntity;
import com.dradador.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The Ancient Core. Its block entity pulses every 40 ticks: it calms, charges and heals robots
 * nearby and stimulates crops (see {@code AncientCoreBlockEntity}).
 */
public class AncientCoreBlock extends BaseEntityBlock
{
    public AncientCoreBlock(BlockBehaviour.Properties properties)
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
        // Each placed core gets its own block entity, and that is where the ticker below does its
        // work.
        return new AncientCoreBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type)
    {
        // Clients get no ticker, so the core's tick logic runs only on the server.
        if (level.f_46443_) {
            return null;
        }
        // The helper returns the ticker only if the requested type is the registered ANCIENT_CORE
        // type, and null otherwise.
        return m_152132_(type, ModBlockEntities.ANCIENT_CORE.get(), AncientCoreBlockEntity::serverTick);
    }
}
