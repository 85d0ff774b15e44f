/*
 * Defines the splice table as a multi-part table block whose FRONT_LEFT part alone holds a
 * SpliceTableBlockEntity. That entity is ticked only on the server and drops its contents when the
 * table spills. On the client's animation ticks, the same front-left part emits two particles
 * tinted with the colour the entity reports, but only while it is fusing.
 */
package com.dradador.content.bowcraft;

import com.dradador.content.block.entity.SpliceTableBlockEntity;
import com.dradador.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** The splice table; only the front-left part carries the block entity, and it gives off
 *  particles in the fusion's tint while fusing. */
public class SpliceTableBlock extends BigTableBlock {

    public SpliceTableBlock(BlockBehaviour.Properties props) { super(props); }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Every other part returns null, so the table entity must be looked up at the front-left
        // position.
        return state.m_61143_(PART) == Part.FRONT_LEFT ? new SpliceTableBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. On the server, the ticker is matched to the registered splice
        // table type and calls serverTick.
        return level.f_46443_ ? null
                : m_152132_(type, ModBlockEntities.SPLICE_TABLE.get(), (lvl, pos, st, be) -> be.serverTick());
    }

    @Override
    protected void spill(Level level, BlockPos pos) {
        // Positions without a table entity drop nothing.
        if (level.m_7702_(pos) instanceof SpliceTableBlockEntity table) table.dropContents(level, pos);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Without this check, every part of the table would emit particles, not just the part that
        // owns the entity.
        if (state.m_61143_(PART) != Part.FRONT_LEFT) return;
        // Particles need both the entity and an active fusion; otherwise the method ends.
        if (!(level.m_7702_(pos) instanceof SpliceTableBlockEntity table) || !table.isFusing()) return;
        int tint = table.tint();
        // Splits the packed 0xRRGGBB tint into channels from 0 to 1. For example, 0xFF8000 gives r
        // = 1.0, g ≈ 0.502 and b = 0.0.
        double r = ((tint >> 16) & 0xFF) / 255.0, g = ((tint >> 8) & 0xFF) / 255.0, b = (tint & 0xFF) / 255.0;
        for (int i = 0; i < 2; i++) {
            // Two particles spawn per call. x and z are offset by (random - 0.5) * 0.5 from the
            // block centre, y starts 1.05 above the block's base plus random * 0.35, and the
            // colour goes in the last three arguments.
            level.m_7106_(ParticleTypes.f_123811_,
                    pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.5,
                    pos.m_123342_() + 1.05 + random.m_188500_() * 0.35,
                    pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.5, r, g, b);
        }
    }
}
