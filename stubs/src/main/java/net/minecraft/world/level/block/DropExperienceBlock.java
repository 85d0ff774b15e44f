// Stand-in of Minecraft 1.20.1: DropExperienceBlock, plain.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class DropExperienceBlock extends Block {
    @Nullable
    private final IntProvider xpRange;

    public DropExperienceBlock(BlockBehaviour.Properties properties) {
        this(properties, null);
    }

    public DropExperienceBlock(BlockBehaviour.Properties properties, @Nullable IntProvider xpRange) {
        super(properties);
        this.xpRange = xpRange;
    }

    /** Forge: the experience is given by getExpDrop (no silk touch), not by spawnAfterBreak. */
    @Override
    public int getExpDrop(BlockState state, LevelReader level, RandomSource random, BlockPos pos, int fortune, int silkTouch) {
        return silkTouch == 0 && xpRange != null ? xpRange.m_214085_(random) : 0;
    }
}
