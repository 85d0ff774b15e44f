// Stand-in of Minecraft 1.20.1: BlockGetter, plain.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public interface BlockGetter extends LevelHeightAccessor {
    /** getBlockEntity */
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /** getFluidState */
    FluidState m_6425_(BlockPos pos);

    /** getMaxLightLevel */
    default int m_7469_() {
        return 15;
    }

    /**
     * clip: walks the ray block by block and stops at the first block whose shape (collision,
     * outline) or fluid (as asked) is not empty; any such block is taken as a full cube.
     */
    default BlockHitResult m_45547_(ClipContext context) {
        return ClipContext.clip(this, context);
    }
}
