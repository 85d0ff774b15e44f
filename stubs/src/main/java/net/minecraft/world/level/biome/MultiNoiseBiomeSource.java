// Stand-in of Minecraft 1.20.1: MultiNoiseBiomeSource, plain.
package net.minecraft.world.level.biome;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DecodeContext;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

/**
 * The climate-driven biome source, {"type": "minecraft:multi_noise", "preset": "minecraft:overworld"}.
 * Plain: the overworld preset picks its biome from the climate reading by simple rules
 * (oceans by continentalness, rivers by weirdness, peaks and swamps by erosion, the rest by a
 * temperature x humidity table), not from vanilla's parameter list. Vanilla biomes missing
 * from the biome registry are added with their plain defaults when the source is decoded.
 */
public class MultiNoiseBiomeSource extends BiomeSource {
    public static final Codec<MultiNoiseBiomeSource> CODEC = new Codec<>() {
        @Override
        public DataResult<MultiNoiseBiomeSource> decode(DecodeContext context, JsonElement json) {
            if (!json.isJsonObject()) return DataResult.error(() -> "Not an object: " + json);
            JsonObject obj = json.getAsJsonObject();
            // A missing preset falls back to the overworld here, and an inline biomes list is
            // never read; vanilla decodes either a direct parameter list or a preset from its
            // parameter-list registry.
            String preset = obj.has("preset") ? obj.get("preset").getAsString() : "minecraft:overworld";
            if (!preset.contains(":")) preset = "minecraft:" + preset;
            RegistryAccess access = context.get(RegistryAccess.class);
            if (access == null) return DataResult.error(() -> "No registries to find the biomes in");
            Optional<Registry<Biome>> registry = access.m_6632_(Registries.f_256952_);
            if (registry.isEmpty()) return DataResult.error(() -> "No biome registry");
            String name = preset;
            return switch (preset) {
                case "minecraft:overworld" -> DataResult.success(new MultiNoiseBiomeSource(name, holders(registry.get())));
                case "minecraft:nether" -> DataResult.success(new MultiNoiseBiomeSource(name, holders(registry.get())));
                default -> DataResult.error(() -> "Unknown multi_noise preset " + name);
            };
        }

        @Override
        public DataResult<JsonElement> encodeStart(MultiNoiseBiomeSource source) {
            JsonObject out = new JsonObject();
            out.add("preset", new JsonPrimitive(source.preset));
            return DataResult.success(out);
        }
    };

    private final String preset;
    private final Map<ResourceKey<Biome>, Holder<Biome>> biomes;

    public MultiNoiseBiomeSource(String preset, Map<ResourceKey<Biome>, Holder<Biome>> biomes) {
        this.preset = preset;
        this.biomes = biomes;
    }

    /** The holders of every vanilla biome, added to the registry where missing. */
    private static Map<ResourceKey<Biome>, Holder<Biome>> holders(Registry<Biome> registry) {
        Map<ResourceKey<Biome>, Holder<Biome>> out = new LinkedHashMap<>();
        for (ResourceKey<Biome> key : Biomes.keys()) {
            Optional<Holder.Reference<Biome>> holder = registry.m_203636_(key);
            // Vanilla biomes missing from the registry are registered during decoding here, which
            // vanilla's codec does not do.
            if (holder.isEmpty() && registry instanceof MappedRegistry<Biome> mapped) {
                mapped.register(key.m_135782_(), Biomes.defaultBiome(key));
                holder = registry.m_203636_(key);
            }
            holder.ifPresent(h -> out.put(key, h));
        }
        return out;
    }

    @Override
    protected Codec<? extends BiomeSource> m_5820_() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> m_274359_() {
        // The possible biomes are every registered key from Biomes.keys() outside the excluded
        // names, not the entries of a preset parameter list as in vanilla.
        if ("minecraft:nether".equals(this.preset)) return Stream.of(biome(Biomes.f_48209_));
        return this.biomes.entrySet().stream()
                .filter(e -> overworld(e.getKey()))
                .map(Map.Entry::getValue);
    }

    private static boolean overworld(ResourceKey<Biome> key) {
        String path = key.m_135782_().m_135815_();
        return !(path.equals("the_void") || path.startsWith("end_") || path.equals("the_end")
                || path.equals("small_end_islands") || path.equals("nether_wastes") || path.equals("warped_forest")
                || path.equals("crimson_forest") || path.equals("soul_sand_valley") || path.equals("basalt_deltas"));
    }

    @Override
    public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) {
        // The nether preset gives Biomes.f_48209_ at every position here, while vanilla's nether
        // preset picks among several nether biomes by climate.
        if ("minecraft:nether".equals(this.preset)) return biome(Biomes.f_48209_);
        return biome(pick(sampler.m_183445_(x, y, z)));
    }

    private Holder<Biome> biome(ResourceKey<Biome> key) {
        Holder<Biome> holder = this.biomes.get(key);
        if (holder == null) holder = this.biomes.get(Biomes.f_48202_);
        if (holder == null) holder = this.biomes.values().iterator().next();
        return holder;
    }

    private static final ResourceKey<Biome>[][] MIDDLE = table();

    @SuppressWarnings("unchecked")
    private static ResourceKey<Biome>[][] table() {
        return new ResourceKey[][] {
                {Biomes.f_186761_, Biomes.f_186761_, Biomes.f_186761_, Biomes.f_48152_, Biomes.f_48206_},
                {Biomes.f_48202_, Biomes.f_48202_, Biomes.f_48205_, Biomes.f_48206_, Biomes.f_186764_},
                {Biomes.f_48179_, Biomes.f_48202_, Biomes.f_48205_, Biomes.f_48149_, Biomes.f_48151_},
                {Biomes.f_48157_, Biomes.f_48157_, Biomes.f_48205_, Biomes.f_186769_, Biomes.f_48222_},
                {Biomes.f_48203_, Biomes.f_48203_, Biomes.f_48203_, Biomes.f_48203_, Biomes.f_48203_}};
    }

    /** The plain overworld rules. */
    static ResourceKey<Biome> pick(Climate.TargetPoint point) {
        float t = Climate.m_186796_(point.f_187003_());
        float h = Climate.m_186796_(point.f_187004_());
        float c = Climate.m_186796_(point.f_187005_());
        float e = Climate.m_186796_(point.f_187006_());
        float w = Climate.m_186796_(point.f_187008_());
        // Biomes come from these fixed thresholds, not from vanilla's nearest-point search over
        // the preset's climate parameter list, so borders and biome frequencies differ from
        // vanilla.
        int ti = t < -0.45F ? 0 : t < -0.15F ? 1 : t < 0.2F ? 2 : t < 0.55F ? 3 : 4;
        int hi = h < -0.35F ? 0 : h < -0.1F ? 1 : h < 0.1F ? 2 : h < 0.3F ? 3 : 4;

        if (c < -1.05F) return Biomes.f_48215_;
        if (c < -0.455F) {
            return switch (ti) {
                case 0 -> Biomes.f_48172_;
                case 1 -> Biomes.f_48171_;
                case 2 -> Biomes.f_48225_;
                case 3 -> Biomes.f_48170_;
                default -> Biomes.f_48166_;
            };
        }
        if (c < -0.19F) {
            return switch (ti) {
                case 0 -> Biomes.f_48211_;
                case 1 -> Biomes.f_48168_;
                case 2 -> Biomes.f_48174_;
                case 3 -> Biomes.f_48167_;
                default -> Biomes.f_48166_;
            };
        }
        if (c < -0.11F) return ti == 0 ? Biomes.f_48148_ : ti == 4 ? Biomes.f_48217_ : Biomes.f_48217_;
        if (Math.abs(w) < 0.05F && e > -0.2F) return ti == 0 ? Biomes.f_48212_ : Biomes.f_48208_;
        if (c > 0.3F && e < -0.6F) {
            return ti <= 1 ? (w < 0 ? Biomes.f_186758_ : Biomes.f_186757_) : Biomes.f_186759_;
        }
        if (c > 0.2F && e < -0.375F) return ti <= 1 ? Biomes.f_186756_ : Biomes.f_186754_;
        if (e > 0.55F && ti >= 1 && ti <= 3) return ti == 3 ? Biomes.f_220595_ : Biomes.f_48207_;
        if (ti == 4 && w > 0.3F) return Biomes.f_48159_;
        return MIDDLE[ti][hi];
    }
}
