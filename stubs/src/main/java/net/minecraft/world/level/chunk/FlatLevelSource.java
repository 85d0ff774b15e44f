// Stand-in of Minecraft 1.20.1: FlatLevelSource, plain.
package net.minecraft.world.level.chunk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DecodeContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * {"type": "minecraft:flat", "settings": {"biome": id, "layers": [{"block": id, "height": n}, ...]}}:
 * the layers from the bottom of the level up, one biome everywhere, no features.
 */
public class FlatLevelSource extends ChunkGenerator {
    public static final Codec<FlatLevelSource> CODEC = new Codec<>() {
        @Override
        public DataResult<FlatLevelSource> decode(DecodeContext context, JsonElement json) {
            JsonObject settings = json.getAsJsonObject().getAsJsonObject("settings");
            if (settings == null) return DataResult.error(() -> "No settings in " + json);
            List<BlockState> layers = new ArrayList<>();
            // A missing layers field gives no layers here, where the game's codec fails; the
            // summed heights also go unchecked.
            JsonArray array = settings.has("layers") ? settings.getAsJsonArray("layers") : new JsonArray();
            for (JsonElement layer : array) {
                JsonObject l = layer.getAsJsonObject();
                Block block = BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation(l.get("block").getAsString()));
                if (block == null) return DataResult.error(() -> "Unknown block in " + layer);
                for (int i = 0; i < l.get("height").getAsInt(); i++) layers.add(block.m_49966_());
            }
            JsonElement biome = settings.has("biome") ? settings.get("biome") : new JsonPrimitive("minecraft:plains");
            return Biome.f_47431_.decode(context, biome).map(holder -> new FlatLevelSource(holder, layers));
        }

        @Override
        public DataResult<JsonElement> encodeStart(FlatLevelSource value) {
            return value.encode().map(o -> o);
        }
    };

    private final Holder<Biome> biome;
    private final List<BlockState> layers;

    public FlatLevelSource(Holder<Biome> biome, List<BlockState> layers) {
        super(new FixedBiomeSource(biome));
        this.biome = biome;
        this.layers = List.copyOf(layers);
    }

    @Override
    protected String typeId() {
        return "minecraft:flat";
    }

    @Override
    protected DataResult<JsonObject> encode() {
        return Biome.f_47431_.encodeStart(this.biome).map(b -> {
            JsonObject settings = new JsonObject();
            settings.add("biome", b);
            JsonArray layers = new JsonArray();
            for (BlockState state : this.layers) {
                JsonObject l = new JsonObject();
                l.add("block", new JsonPrimitive(String.valueOf(BuiltInRegistries.BLOCK.m_7981_(state.m_60734_()))));
                // Each block is written as its own layer of height 1, so a decoded stone layer of
                // height 3 encodes as three entries; the game keeps the layers as read.
                l.add("height", new JsonPrimitive(1));
                layers.add(l);
            }
            settings.add("layers", layers);
            JsonObject out = new JsonObject();
            out.add("settings", settings);
            return out;
        });
    }

    @Override
    public int baseHeight(int x, int z, Heightmap.Types type, RandomState random) {
        // Counts every layer, air included, for any heightmap type; the game gives one above the
        // top layer the type accepts, so stone, dirt, air gives -61 here but -62 there.
        return m_142062_() + this.layers.size();
    }

    @Override
    public void buildTerrain(WorldGenLevel level, ChunkPos chunk, RandomState random) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int minY = level.m_141937_();
        for (int i = 0; i < this.layers.size(); i++) {
            BlockState state = this.layers.get(i);
            if (state.m_60713_(Blocks.f_50016_)) continue;
            for (int dx = 0; dx < 16; dx++) {
                for (int dz = 0; dz < 16; dz++) {
                    level.m_7731_(pos.m_122178_(chunk.m_45604_() + dx, minY + i, chunk.m_45605_() + dz), state, 18);
                }
            }
        }
    }

    @Override
    public void decorate(WorldGenLevel level, ChunkPos chunk, RandomState random) {
    }
}
