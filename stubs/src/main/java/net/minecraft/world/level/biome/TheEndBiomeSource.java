// Stand-in of Minecraft 1.20.1: TheEndBiomeSource, plain.
package net.minecraft.world.level.biome;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DecodeContext;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;

/** {"type": "minecraft:the_end"}: plain, the_end biome everywhere. */
public class TheEndBiomeSource extends BiomeSource {
    public static final Codec<TheEndBiomeSource> CODEC = new Codec<>() {
        @Override
        public DataResult<TheEndBiomeSource> decode(DecodeContext context, JsonElement json) {
            RegistryAccess access = context.get(RegistryAccess.class);
            if (access == null) return DataResult.error(() -> "No registries to find the_end in");
            Optional<Registry<Biome>> registry = access.m_6632_(Registries.f_256952_);
            if (registry.isEmpty()) return DataResult.error(() -> "No biome registry");
            // The biome is registered here if it is missing, which vanilla's codec does not do;
            // vanilla's codec also reads five end biome fields, none of which are read here.
            if (registry.get().m_203636_(Biomes.f_48210_).isEmpty() && registry.get() instanceof MappedRegistry<Biome> mapped) {
                mapped.register(Biomes.f_48210_.m_135782_(), Biomes.defaultBiome(Biomes.f_48210_));
            }
            return registry.get().m_203636_(Biomes.f_48210_)
                    .<DataResult<TheEndBiomeSource>>map(h -> DataResult.success(new TheEndBiomeSource(h)))
                    .orElseGet(() -> DataResult.error(() -> "No the_end biome"));
        }

        @Override
        public DataResult<JsonElement> encodeStart(TheEndBiomeSource value) {
            return DataResult.success(new JsonObject());
        }
    };

    private final Holder<Biome> end;

    public TheEndBiomeSource(Holder<Biome> end) {
        this.end = end;
    }

    @Override
    protected Codec<? extends BiomeSource> m_5820_() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> m_274359_() {
        return Stream.of(this.end);
    }

    /**
     * One biome is returned everywhere, while vanilla gives the_end near the origin and picks
     * among the other end biomes by erosion further out.
     */
    @Override
    public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) {
        return this.end;
    }
}
