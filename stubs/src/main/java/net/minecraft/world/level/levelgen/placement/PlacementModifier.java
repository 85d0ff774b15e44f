// Stand-in of Minecraft 1.20.1: PlacementModifier, plain.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DecodeContext;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Turns one position into zero or more. Plain: the common vanilla types are kept
 * (rarity_filter, in_square, heightmap, biome, count, random_offset, surface_water_depth_filter);
 * any other type passes its position through unchanged.
 */
public abstract class PlacementModifier {
    public static final Codec<PlacementModifier> CODEC = new Codec<>() {
        @Override
        public DataResult<PlacementModifier> decode(DecodeContext context, JsonElement json) {
            if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) {
                return DataResult.error(() -> "Not a placement modifier: " + json);
            }
            JsonObject obj = json.getAsJsonObject();
            String type = obj.get("type").getAsString().replace("minecraft:", "");
            try {
                return DataResult.success(switch (type) {
                    // Vanilla requires a positive chance, but nothing checks it here, so a chance
                    // of 0 gives an infinite threshold and keeps every position.
                    case "rarity_filter" -> new RarityFilter(obj.get("chance").getAsInt());
                    case "in_square" -> new InSquarePlacement();
                    case "heightmap" -> new HeightmapPlacement(Heightmap.Types.valueOf(obj.get("heightmap").getAsString()));
                    case "biome" -> new BiomeFilter();
                    // A count that cannot be read becomes 1 here, whereas vanilla's codec, which
                    // also limits count to 0..256, reports an error.
                    case "count" -> new CountPlacement(IntProviders.CODEC.decode(context, obj.get("count"))
                            .result().orElse(IntProviders.constant(1)));
                    // Unreadable spreads become 0 and no range is enforced, whereas vanilla errors
                    // on them and limits each spread to -16..16.
                    case "random_offset" -> new RandomOffsetPlacement(
                            IntProviders.CODEC.decode(context, obj.get("xz_spread")).result().orElse(IntProviders.constant(0)),
                            IntProviders.CODEC.decode(context, obj.get("y_spread")).result().orElse(IntProviders.constant(0)));
                    case "surface_water_depth_filter" -> new SurfaceWaterDepthFilter(obj.get("max_water_depth").getAsInt());
                    // Vanilla decodes many more types, such as height_range and
                    // count_on_every_layer, and rejects unknown ones; here every such type keeps
                    // the position.
                    default -> new PassThrough(obj);
                });
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Bad placement modifier " + json + ": " + e);
            }
        }

        @Override
        public DataResult<JsonElement> encodeStart(PlacementModifier value) {
            return DataResult.success(value.toJson());
        }
    };

    /** The positions this modifier makes of one position. */
    public abstract Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos);

    protected abstract JsonElement toJson();

    private static JsonObject typed(String type) {
        JsonObject out = new JsonObject();
        out.add("type", new JsonPrimitive("minecraft:" + type));
        return out;
    }

    public static class RarityFilter extends PlacementModifier {
        private final int chance;

        public RarityFilter(int chance) {
            this.chance = chance;
        }

        @Override
        public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
            return random.m_188501_() < 1.0F / this.chance ? Stream.of(pos) : Stream.empty();
        }

        @Override
        protected JsonElement toJson() {
            JsonObject out = typed("rarity_filter");
            out.add("chance", new JsonPrimitive(this.chance));
            return out;
        }
    }

    public static class InSquarePlacement extends PlacementModifier {
        @Override
        public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
            return Stream.of(new BlockPos(pos.m_123341_() + random.m_188503_(16), pos.m_123342_(),
                    pos.m_123343_() + random.m_188503_(16)));
        }

        @Override
        protected JsonElement toJson() {
            return typed("in_square");
        }
    }

    public static class HeightmapPlacement extends PlacementModifier {
        private final Heightmap.Types heightmap;

        public HeightmapPlacement(Heightmap.Types heightmap) {
            this.heightmap = heightmap;
        }

        @Override
        public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
            int y = context.getHeight(this.heightmap, pos.m_123341_(), pos.m_123343_());
            return y > context.getMinBuildHeight() ? Stream.of(new BlockPos(pos.m_123341_(), y, pos.m_123343_()))
                    : Stream.empty();
        }

        @Override
        protected JsonElement toJson() {
            JsonObject out = typed("heightmap");
            out.add("heightmap", new JsonPrimitive(this.heightmap.name()));
            return out;
        }
    }

    /** Keeps the position only where the biome there lists the placed feature being placed. */
    public static class BiomeFilter extends PlacementModifier {
        @Override
        public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
            PlacedFeature top = context.topFeature().orElse(null);
            // With no top feature the position is kept, whereas vanilla's biome filter throws an
            // IllegalStateException in that case.
            if (top == null) return Stream.of(pos);
            boolean listed = context.getLevel().m_204166_(pos).m_203334_().getGenerationSettings().hasFeature(top);
            return listed ? Stream.of(pos) : Stream.empty();
        }

        @Override
        protected JsonElement toJson() {
            return typed("biome");
        }
    }

    public static class CountPlacement extends PlacementModifier {
        private final IntProviders.Provider count;

        public CountPlacement(IntProviders.Provider count) {
            this.count = count;
        }

        @Override
        public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
            return IntStream.range(0, Math.max(0, this.count.sample(random))).mapToObj(i -> pos);
        }

        @Override
        protected JsonElement toJson() {
            JsonObject out = typed("count");
            out.add("count", IntProviders.CODEC.encodeStart(this.count).result().orElse(new JsonPrimitive(1)));
            return out;
        }
    }

    public static class RandomOffsetPlacement extends PlacementModifier {
        private final IntProviders.Provider xz;
        private final IntProviders.Provider y;

        public RandomOffsetPlacement(IntProviders.Provider xz, IntProviders.Provider y) {
            this.xz = xz;
            this.y = y;
        }

        @Override
        public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
            return Stream.of(pos.m_7918_(this.xz.sample(random), this.y.sample(random), this.xz.sample(random)));
        }

        @Override
        protected JsonElement toJson() {
            JsonObject out = typed("random_offset");
            out.add("xz_spread", IntProviders.CODEC.encodeStart(this.xz).result().orElse(new JsonPrimitive(0)));
            out.add("y_spread", IntProviders.CODEC.encodeStart(this.y).result().orElse(new JsonPrimitive(0)));
            return out;
        }
    }

    public static class SurfaceWaterDepthFilter extends PlacementModifier {
        private final int maxWaterDepth;

        public SurfaceWaterDepthFilter(int maxWaterDepth) {
            this.maxWaterDepth = maxWaterDepth;
        }

        @Override
        public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
            int floor = context.getHeight(Heightmap.Types.OCEAN_FLOOR, pos.m_123341_(), pos.m_123343_());
            int surface = context.getHeight(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
            return surface - floor <= this.maxWaterDepth ? Stream.of(pos) : Stream.empty();
        }

        @Override
        protected JsonElement toJson() {
            JsonObject out = typed("surface_water_depth_filter");
            out.add("max_water_depth", new JsonPrimitive(this.maxWaterDepth));
            return out;
        }
    }

    /** A type the stand-in does not model: keeps the position. */
    public static class PassThrough extends PlacementModifier {
        private final JsonObject json;

        public PassThrough(JsonObject json) {
            this.json = json;
        }

        @Override
        public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
            return Stream.of(pos);
        }

        @Override
        protected JsonElement toJson() {
            return this.json;
        }
    }
}
