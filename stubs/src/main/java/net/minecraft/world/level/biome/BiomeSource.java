// Stand-in of Minecraft 1.20.1: BiomeSource, plain.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Says which biome is at each quart position (block / 4) of a level. */
public abstract class BiomeSource {
    /** CODEC: {"type": "<biome source codec id>", ...that codec's fields}. */
    public static final Codec<BiomeSource> f_47888_ = Codec.lazyInitialized(() -> Codec.STRING
            .xmap(ResourceLocation::new, ResourceLocation::toString)
            .<BiomeSource>dispatchStable(source -> BuiltInRegistries.BIOME_SOURCE.m_7981_(source.m_5820_()),
                    BuiltInRegistries.BIOME_SOURCE::m_7745_));

    static {
        BiomeSources.bootstrap();
    }

    private Set<Holder<Biome>> possibleBiomes;

    protected BiomeSource() {
    }

    /** codec */
    protected abstract Codec<? extends BiomeSource> m_5820_();

    /** collectPossibleBiomes */
    protected abstract Stream<Holder<Biome>> m_274359_();

    /** possibleBiomes (collected once) */
    public Set<Holder<Biome>> m_207840_() {
        if (this.possibleBiomes == null) {
            this.possibleBiomes = m_274359_().distinct().collect(Collectors.toCollection(LinkedHashSet::new));
        }
        return this.possibleBiomes;
    }

    /** getNoiseBiome(quartX, quartY, quartZ, sampler) */
    public abstract Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler);

    /** addDebugInfo */
    public void m_207301_(List<String> info, BlockPos pos, Climate.Sampler sampler) {
    }
}
