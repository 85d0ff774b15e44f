// Stand-in of Minecraft 1.20.1: BlockColors, plain: colour handlers per block.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    private final Map<Block, BlockColor> colors = new HashMap<>();

    /**
     * Starts empty, without the vanilla handlers the real createDefault registers.
     */
    public BlockColors() {
    }

    /** register */
    public void m_92589_(BlockColor color, Block... blocks) {
        for (Block block : blocks) {
            colors.put(block, color);
        }
    }

    /** getColor: -1 when the block has no handler. */
    public int m_92577_(BlockState state, BlockGetter level, BlockPos pos, int tintIndex) {
        BlockColor color = colors.get(state.m_60734_());
        return color == null ? -1 : color.m_92566_(state, level, pos, tintIndex);
    }

    /** Plain: the handler of a block, or null. */
    public BlockColor get(Block block) {
        return colors.get(block);
    }

    /** Plain: every handler. */
    public Map<Block, BlockColor> all() {
        return colors;
    }
}
