// Stand-in of Minecraft 1.20.1: ChunkGenerator, plain.
package net.minecraft.world.level.chunk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DecodeContext;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Generates a level's chunks. Plain protocol for the level that owns the chunks:
 * <ol>
 * <li>{@link #buildTerrain} fills one chunk's columns (stone, surface, water);</li>
 * <li>{@link #decorate} then runs, step by step, the placed features of the biomes in that
 * chunk through their own Feature classes. Features may write into the 8 neighbouring chunks,
 * so their terrain should be built before a chunk is decorated (as the game does).</li>
 * </ol>
 * Biomes come from the biome source, read with the level's RandomState sampler.
 */
public abstract class ChunkGenerator {
    /** CODEC: {"type": "minecraft:noise" | "minecraft:flat", ...}. */
    public static final Codec<ChunkGenerator> f_62136_ = new Codec<>() {
        @Override
        public DataResult<ChunkGenerator> decode(DecodeContext context, JsonElement json) {
            if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) {
                return DataResult.error(() -> "Not a chunk generator: " + json);
            }
            String type = json.getAsJsonObject().get("type").getAsString();
            return switch (type.contains(":") ? type : "minecraft:" + type) {
                case "minecraft:noise" -> NoiseBasedChunkGenerator.CODEC.decode(context, json).map(g -> g);
                case "minecraft:flat" -> FlatLevelSource.CODEC.decode(context, json).map(g -> g);
                default -> DataResult.error(() -> "Unknown chunk generator " + type);
            };
        }

        @Override
        public DataResult<JsonElement> encodeStart(ChunkGenerator value) {
            return value.encode().map(body -> {
                JsonObject out = body.deepCopy();
                out.add("type", new JsonPrimitive(value.typeId()));
                return out;
            });
        }
    };

    protected final BiomeSource f_62137_;

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.f_62137_ = biomeSource;
    }

    /** getBiomeSource */
    public BiomeSource m_62218_() {
        return this.f_62137_;
    }

    protected abstract String typeId();

    protected abstract DataResult<JsonObject> encode();

    /** getSeaLevel */
    public int m_6337_() {
        // This is fixed for every generator here; in the game each generator supplies its own sea
        // level.
        return 63;
    }

    /** getMinY */
    public int m_142062_() {
        // This is also fixed here; the game takes the minimum height from each generator.
        return -64;
    }

    /** The biome at a quart position, read with the level's sampler. */
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, RandomState random) {
        return this.f_62137_.m_203407_(quartX, quartY, quartZ, random.m_224579_());
    }

    /** The height the terrain alone gives a column (one above its top solid or water block). */
    public abstract int baseHeight(int x, int z, Heightmap.Types type, RandomState random);

    /** Fills one chunk's columns with terrain. */
    public abstract void buildTerrain(WorldGenLevel level, ChunkPos chunk, RandomState random);

    /**
     * Decorates one chunk: for each generation step, the placed features of the biomes found in
     * the chunk, each placed from the chunk's corner with its own seeded random.
     */
    public void decorate(WorldGenLevel level, ChunkPos chunk, RandomState random) {
        Set<Holder<Biome>> biomes = new LinkedHashSet<>();
        int qx = QuartPos.m_175400_(chunk.m_45604_());
        int qz = QuartPos.m_175400_(chunk.m_45605_());
        for (int dx = 0; dx < 4; dx++) {
            for (int dz = 0; dz < 4; dz++) {
                int bx = chunk.m_45604_() + dx * 4 + 2;
                int bz = chunk.m_45605_() + dz * 4 + 2;
                int y = baseHeight(bx, bz, Heightmap.Types.WORLD_SURFACE_WG, random);
                biomes.add(getNoiseBiome(qx + dx, QuartPos.m_175400_(y), qz + dz, random));
            }
        }
        int steps = 0;
        for (Holder<Biome> biome : biomes) {
            steps = Math.max(steps, biome.m_203334_().getGenerationSettings().features().size());
        }
        BlockPos origin = new BlockPos(chunk.m_45604_(), level.m_141937_(), chunk.m_45605_());
        // The game seeds decoration through WorldgenRandom rather than this mix, so features land
        // elsewhere for the same world seed; only the index + 10000 * step offset matches.
        long chunkSeed = decorationSeed(random.seed(), chunk);
        for (int step = 0; step < steps; step++) {
            List<PlacedFeature> features = new ArrayList<>();
            for (Holder<Biome> biome : biomes) {
                List<List<Holder<PlacedFeature>>> all = biome.m_203334_().getGenerationSettings().features();
                if (step >= all.size()) continue;
                for (Holder<PlacedFeature> feature : all.get(step)) {
                    if (!features.contains(feature.m_203334_())) features.add(feature.m_203334_());
                }
            }
            for (int index = 0; index < features.size(); index++) {
                RandomSource featureRandom = RandomSource.m_216335_(chunkSeed + index + 10000L * step);
                features.get(index).m_226357_(level, this, featureRandom, origin);
            }
        }
    }

    private static long decorationSeed(long worldSeed, ChunkPos chunk) {
        long h = worldSeed ^ (chunk.f_45578_ * 341873128712L) ^ (chunk.f_45579_ * 132897987541L);
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        return h ^ (h >>> 31);
    }
}
