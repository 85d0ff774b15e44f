// Stand-in of Minecraft 1.20.1: BlockColor, plain. The real level parameter is a BlockAndTintGetter, which the
// stand-in lacks; BlockGetter stands in for it.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface BlockColor {
    /** getColor */
    int m_92566_(BlockState state, BlockGetter level, BlockPos pos, int tintIndex);
}
