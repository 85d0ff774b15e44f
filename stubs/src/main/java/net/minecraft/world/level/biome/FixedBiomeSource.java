// Stand-in of Minecraft 1.20.1: FixedBiomeSource, plain.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

import java.util.stream.Stream;

import net.minecraft.core.Holder;

/** One biome everywhere: {"type": "minecraft:fixed", "biome": "<id>"}. */
public class FixedBiomeSource extends BiomeSource {
    public static final Codec<FixedBiomeSource> CODEC = Biome.f_47431_.fieldOf("biome")
            .xmap(FixedBiomeSource::new, source -> source.biome).codec();

    private final Holder<Biome> biome;

    public FixedBiomeSource(Holder<Biome> biome) {
        this.biome = biome;
    }

    @Override
    protected Codec<? extends BiomeSource> m_5820_() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> m_274359_() {
        return Stream.of(this.biome);
    }

    @Override
    public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) {
        return this.biome;
    }
}
