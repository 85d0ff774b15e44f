/*
 * Defines the bowyer bench as a multi-part table block. Only the FRONT_LEFT part creates a
 * BowyerBlockEntity, which gets a server-only ticker and drops its contents when the table spills.
 */
package com.dradador.content.bowcraft;

import com.dradador.content.block.entity.BowyerBlockEntity;
import com.dradador.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** The bowyer bench; only the front-left part carries the block entity. */
public class BowyerBlock extends BigTableBlock {

    public BowyerBlock(BlockBehaviour.Properties props) { super(props); }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Every other part returns null, so code that needs the bench entity must look it up at
        // the front-left position.
        return state.m_61143_(PART) == Part.FRONT_LEFT ? new BowyerBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. On the server, the ticker is built against the registered
        // bowyer bench type and calls serverTick on the entity.
        return level.f_46443_ ? null
                : m_152132_(type, ModBlockEntities.BOWYER_BENCH.get(), (lvl, pos, st, be) -> be.serverTick());
    }

    @Override
    protected void spill(Level level, BlockPos pos) {
        // The instanceof check skips any position without a bench entity, such as the other table
        // parts, so nothing is dropped there.
        if (level.m_7702_(pos) instanceof BowyerBlockEntity bench) bench.dropContents(level, pos);
    }
}
