// Stand-in of Minecraft 1.20.1: TreeConfiguration, plain.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DecodeContext;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.placement.IntProviders;

/**
 * A minecraft:tree config. Plain: the trunk and foliage states (simple_state_provider), the
 * trunk height (base_height + height_rand_a + height_rand_b) and the foliage placer's kind,
 * radius, offset and height; decorators and size limits are accepted and not used.
 */
public class TreeConfiguration implements FeatureConfiguration {
    /** CODEC */
    public static final Codec<TreeConfiguration> f_68184_ = new Codec<>() {
        @Override
        public DataResult<TreeConfiguration> decode(DecodeContext context, JsonElement json) {
            try {
                JsonObject obj = json.getAsJsonObject();
                BlockState trunk = state(obj.getAsJsonObject("trunk_provider"));
                BlockState foliage = state(obj.getAsJsonObject("foliage_provider"));
                BlockState dirt = obj.has("dirt_provider") ? state(obj.getAsJsonObject("dirt_provider")) : null;
                JsonObject trunkPlacer = obj.getAsJsonObject("trunk_placer");
                JsonObject foliagePlacer = obj.getAsJsonObject("foliage_placer");
                String kind = foliagePlacer.get("type").getAsString().replace("minecraft:", "");
                // A missing or unreadable radius or offset falls back to a constant here, whereas
                // vanilla's foliage placer codec reports an error.
                IntProviders.Provider radius = provider(context, foliagePlacer.get("radius"), 2);
                IntProviders.Provider offset = provider(context, foliagePlacer.get("offset"), 0);
                IntProviders.Provider height = provider(context,
                        foliagePlacer.has("height") ? foliagePlacer.get("height") : foliagePlacer.get("trunk_height"),
                        kind.contains("spruce") || kind.contains("pine") ? 4 : 3);
                return DataResult.success(new TreeConfiguration(trunk, foliage, dirt,
                        trunkPlacer.get("base_height").getAsInt(),
                        trunkPlacer.has("height_rand_a") ? trunkPlacer.get("height_rand_a").getAsInt() : 0,
                        trunkPlacer.has("height_rand_b") ? trunkPlacer.get("height_rand_b").getAsInt() : 0,
                        kind, radius, offset, height, obj));
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Bad tree config " + json + ": " + e);
            }
        }

        @Override
        public DataResult<JsonElement> encodeStart(TreeConfiguration value) {
            // Encoding returns the JSON this value was read from, not an encoding of its fields as
            // vanilla does.
            return DataResult.success(value.json);
        }
    };

    public final BlockState trunk;
    public final BlockState foliage;
    public final BlockState dirt;
    public final int baseHeight;
    public final int heightRandA;
    public final int heightRandB;
    public final String foliageKind;
    public final IntProviders.Provider foliageRadius;
    public final IntProviders.Provider foliageOffset;
    public final IntProviders.Provider foliageHeight;
    private final JsonObject json;

    public TreeConfiguration(BlockState trunk, BlockState foliage, BlockState dirt, int baseHeight, int heightRandA,
                             int heightRandB, String foliageKind, IntProviders.Provider foliageRadius,
                             IntProviders.Provider foliageOffset, IntProviders.Provider foliageHeight, JsonObject json) {
        this.trunk = trunk;
        this.foliage = foliage;
        this.dirt = dirt;
        this.baseHeight = baseHeight;
        this.heightRandA = heightRandA;
        this.heightRandB = heightRandB;
        this.foliageKind = foliageKind;
        this.foliageRadius = foliageRadius;
        this.foliageOffset = foliageOffset;
        this.foliageHeight = foliageHeight;
        this.json = json;
    }

    private static IntProviders.Provider provider(DecodeContext context, JsonElement json, int fallback) {
        if (json == null) return IntProviders.constant(fallback);
        return IntProviders.CODEC.decode(context, json).result().orElse(IntProviders.constant(fallback));
    }

    /** A simple_state_provider's state: {"state": {"Name": id, "Properties": {...}}}. */
    static BlockState state(JsonObject provider) {
        // Only a provider holding a fixed state, or a bare state object, is read; weighted and
        // other vanilla BlockStateProvider types lack these keys and end in a decode error.
        JsonObject state = provider.has("state") ? provider.getAsJsonObject("state") : provider;
        Block block = BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation(state.get("Name").getAsString()));
        if (block == null) throw new IllegalArgumentException("unknown block " + state.get("Name"));
        BlockState out = block.m_49966_();
        if (state.has("Properties")) {
            for (Map.Entry<String, JsonElement> p : state.getAsJsonObject("Properties").entrySet()) {
                Property<?> property = block.m_49965_().m_61081_(p.getKey());
                if (property != null) out = with(out, property, p.getValue().getAsString());
            }
        }
        return out;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElse(state);
    }
}
