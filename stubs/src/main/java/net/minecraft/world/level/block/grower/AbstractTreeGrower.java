// Stand-in of Minecraft 1.20.1: AbstractTreeGrower, plain.
package net.minecraft.world.level.block.grower;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractTreeGrower {
    /** getConfiguredFeature */
    @Nullable
    protected abstract ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean hasFlowers);

    /**
     * growTree: looks the feature up in the level's configured-feature registry, clears the
     * sapling and places the feature; the sapling comes back if the feature does not place.
     */
    public boolean m_222000_(ServerLevel level, ChunkGenerator generator, BlockPos pos, BlockState state, RandomSource random) {
        // The flowers flag is always false here; vanilla passes true when flowers grow near the
        // sapling, and some growers then pick another tree.
        ResourceKey<ConfiguredFeature<?, ?>> key = this.m_213888_(random, false);
        if (key == null) return false;
        Registry<ConfiguredFeature<?, ?>> registry = level.m_9598_().m_175515_(Registries.f_256911_);
        ConfiguredFeature<?, ?> feature = registry.m_6246_(key);
        if (feature == null) return false;
        BlockState air = level.m_6425_(pos).m_76188_();
        level.m_7731_(pos, air, 4);
        if (feature.m_224953_(level, generator, random, pos)) {
            if (level.m_8055_(pos) == air) level.m_7260_(pos, state, air, 2);
            return true;
        }
        level.m_7731_(pos, state, 4);
        return false;
    }
}
