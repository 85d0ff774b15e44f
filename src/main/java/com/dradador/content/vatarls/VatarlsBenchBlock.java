package com.dradador.content.vatarls;

import com.dradador.content.block.entity.VatarlsBenchBlockEntity;
import com.dradador.content.bowcraft.BigTableBlock;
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

/**
 * The 2x2 bench that builds the Heart of Vatarls.
 *
 * It wears the BigTableBlock 2x2 machinery: only the front-left quadrant
 * holds the block entity, which ticks on the server.
 */
public class VatarlsBenchBlock extends BigTableBlock {

    public VatarlsBenchBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only the front-left quadrant gets a block entity; the other three return null, so
        // contents live at one position.
        return state.m_61143_(PART) == Part.FRONT_LEFT ? new VatarlsBenchBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No ticker on the client; serverTick runs only on the server.
        if (level.f_46443_) return null;
        // The helper returns null unless the requested type is the bench's own, so other block
        // entities never get this ticker.
        return m_152132_(type, ModBlockEntities.VATARLS_BENCH.get(),
                (l, pos, s, be) -> be.serverTick());
    }

    /** Drops the bench's contents from the block entity at the main position. */
    @Override
    protected void spill(Level level, BlockPos mainPos) {
        // Does nothing when no bench block entity is at mainPos, such as after it has already been
        // removed.
        if (level.m_7702_(mainPos) instanceof VatarlsBenchBlockEntity bench) bench.dropContents(level, mainPos);
    }

    // A faint sparkle over the front-left quadrant, now and then.
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // On average one tick in six from the front-left quadrant, so the sparkle never fires four
        // times per bench.
        if (state.m_61143_(PART) != Part.FRONT_LEFT || random.m_188503_(6) != 0) return;
        // Centred near the shared corner of the 2x2, offset 0.9 to 1.1 on x and z.
        level.m_7106_(ParticleTypes.f_175823_, pos.m_123341_() + 0.9 + random.m_188500_() * 0.2,
                pos.m_123342_() + 0.95, pos.m_123343_() + 0.9 + random.m_188500_() * 0.2, 0, 0, 0);
    }
}
