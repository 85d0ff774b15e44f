// Stand-in of Minecraft 1.20.1: NoiseBasedChunkGenerator, plain.
package net.minecraft.world.level.chunk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DecodeContext;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * {"type": "minecraft:noise", "biome_source": {...}, "settings": "minecraft:overworld"}.
 * Plain terrain: one surface height per column from the climate (continentalness raises land
 * out of the sea, low erosion makes hills, rivers cut where weirdness is near zero); stone
 * below, bedrock at the bottom, a biome-dependent top, water up to sea level. No caves, ores,
 * aquifers or structures.
 */
public class NoiseBasedChunkGenerator extends ChunkGenerator {
    public static final Codec<NoiseBasedChunkGenerator> CODEC = new Codec<>() {
        @Override
        public DataResult<NoiseBasedChunkGenerator> decode(DecodeContext context, JsonElement json) {
            JsonObject obj = json.getAsJsonObject();
            if (!obj.has("biome_source")) return DataResult.error(() -> "No biome_source in " + obj);
            // Unlike the game, where "settings" is required and may be an inline object, a missing
            // or non-string value falls back to "minecraft:overworld" here. The string is only
            // stored and written back out; it never shapes the terrain.
            String settings = obj.has("settings") && obj.get("settings").isJsonPrimitive()
                    ? obj.get("settings").getAsString() : "minecraft:overworld";
            return BiomeSource.f_47888_.decode(context, obj.get("biome_source"))
                    .map(source -> new NoiseBasedChunkGenerator(source, settings));
        }

        @Override
        public DataResult<JsonElement> encodeStart(NoiseBasedChunkGenerator value) {
            return value.encode().map(o -> o);
        }
    };

    private final String settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, String settings) {
        super(biomeSource);
        this.settings = settings;
    }

    public String settings() {
        return this.settings;
    }

    @Override
    protected String typeId() {
        return "minecraft:noise";
    }

    @Override
    protected DataResult<JsonObject> encode() {
        return BiomeSource.f_47888_.encodeStart(this.f_62137_).map(source -> {
            JsonObject out = new JsonObject();
            out.add("biome_source", source);
            out.add("settings", new JsonPrimitive(this.settings));
            return out;
        });
    }

    /** The top solid block's y + 1 for a column, before features. */
    public int surfaceHeight(int x, int z, RandomState random) {
        // The game builds terrain from the noise settings. This stub instead takes one climate
        // sample per column at height 64 and turns it into a height. For example, c 0.5, e -0.4
        // and w 0.2 give 64 + 17.08 + 14 + 0.6 = 95.68. That rounds to 96, and 97 is returned.
        Climate.TargetPoint p = random.m_224579_().m_183445_(QuartPos.m_175400_(x), QuartPos.m_175400_(64),
                QuartPos.m_175400_(z));
        float c = Climate.m_186796_(p.f_187005_());
        float e = Climate.m_186796_(p.f_187006_());
        float w = Climate.m_186796_(p.f_187008_());
        double h;
        if (c < -0.11F) {
            h = 63 + (c + 0.11) * 45;
        } else {
            h = 64 + (c + 0.11) * 28;
            double hills = Math.max(0, -e) * Math.max(0, c) * 70;
            h += hills + 3 * w;
            double river = Math.abs(w);
            if (river < 0.06 && e > -0.2) {
                double cut = 1 - river / 0.06;
                h = h + (59 - h) * cut;
            }
        }
        return (int) Math.round(Math.max(28, Math.min(200, h))) + 1;
    }

    @Override
    public int baseHeight(int x, int z, Heightmap.Types type, RandomState random) {
        int surface = surfaceHeight(x, z, random);
        boolean waterCounts = type != Heightmap.Types.OCEAN_FLOOR_WG && type != Heightmap.Types.OCEAN_FLOOR;
        return waterCounts ? Math.max(surface, m_6337_()) : surface;
    }

    @Override
    public void buildTerrain(WorldGenLevel level, ChunkPos chunk, RandomState random) {
        int minY = level.m_141937_();
        int sea = m_6337_();
        BlockState stone = Blocks.f_50069_.m_49966_();
        BlockState bedrock = Blocks.f_50752_.m_49966_();
        BlockState water = Blocks.f_49990_.m_49966_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = chunk.m_45604_() + dx;
                int z = chunk.m_45605_() + dz;
                int top = surfaceHeight(x, z, random) - 1;
                Holder<Biome> biome = getNoiseBiome(QuartPos.m_175400_(x), QuartPos.m_175400_(top),
                        QuartPos.m_175400_(z), random);
                boolean underwater = top < sea - 1;
                BlockState surface = surfaceBlock(biome, underwater);
                BlockState under = underBlock(biome, underwater);
                for (int y = minY; y <= top; y++) {
                    BlockState state;
                    if (y == minY) state = bedrock;
                    else if (y == top) state = surface;
                    else if (y >= top - 3) state = under;
                    else state = stone;
                    level.m_7731_(pos.m_122178_(x, y, z), state, 18);
                }
                for (int y = top + 1; y < sea; y++) {
                    level.m_7731_(pos.m_122178_(x, y, z), water, 18);
                }
            }
        }
    }

    private static BlockState surfaceBlock(Holder<Biome> biome, boolean underwater) {
        if (sandy(biome)) return Blocks.f_49992_.m_49966_();
        if (underwater) {
            return biome.m_203656_(BiomeTags.f_207603_) ? Blocks.f_49994_.m_49966_() : Blocks.f_50493_.m_49966_();
        }
        if (biome.m_203565_(Biomes.f_186759_) || biome.m_203565_(Biomes.f_186758_) || biome.m_203565_(Biomes.f_186757_)) {
            return Blocks.f_50069_.m_49966_();
        }
        if (biome.m_203565_(Biomes.f_186756_) || biome.m_203565_(Biomes.f_186755_)) return Blocks.f_50127_.m_49966_();
        return Blocks.f_50440_.m_49966_();
    }

    private static BlockState underBlock(Holder<Biome> biome, boolean underwater) {
        if (sandy(biome)) return Blocks.f_49992_.m_49966_();
        if (underwater && biome.m_203656_(BiomeTags.f_207603_)) return Blocks.f_49994_.m_49966_();
        return Blocks.f_50493_.m_49966_();
    }

    private static boolean sandy(Holder<Biome> biome) {
        return biome.m_203565_(Biomes.f_48203_) || biome.m_203565_(Biomes.f_48217_) || biome.m_203565_(Biomes.f_48148_)
                || biome.m_203565_(Biomes.f_48159_) || biome.m_203565_(Biomes.f_48194_) || biome.m_203565_(Biomes.f_186753_)
                || biome.m_203565_(Biomes.f_48166_) || biome.m_203565_(Biomes.f_48167_) || biome.m_203565_(Biomes.f_48170_);
    }
}
