// Stand-in of Minecraft 1.20.1: WorldPreset, plain.
package net.minecraft.world.level.levelgen.presets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DecodeContext;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * A world preset: {"dimensions": {"minecraft:overworld": {"type": ..., "generator": {...}}, ...}}.
 * Plain: keeps each dimension's generator (dimension types are named, not modelled) and the
 * errors of those it could not read.
 */
public class WorldPreset {
    private final Map<ResourceLocation, ChunkGenerator> generators;
    private final Map<ResourceLocation, String> errors;

    public WorldPreset(Map<ResourceLocation, ChunkGenerator> generators, Map<ResourceLocation, String> errors) {
        this.generators = Map.copyOf(generators);
        this.errors = Map.copyOf(errors);
    }

    /** Reads a preset; the context must carry the RegistryAccess its biomes and features are in. */
    public static WorldPreset read(DecodeContext context, JsonElement json) {
        Map<ResourceLocation, ChunkGenerator> generators = new LinkedHashMap<>();
        Map<ResourceLocation, String> errors = new LinkedHashMap<>();
        JsonObject dimensions = json.getAsJsonObject().getAsJsonObject("dimensions");
        if (dimensions != null) {
            for (Map.Entry<String, JsonElement> dimension : dimensions.entrySet()) {
                ResourceLocation id = new ResourceLocation(dimension.getKey());
                JsonElement generator = dimension.getValue().getAsJsonObject().get("generator");
                if (generator == null) {
                    errors.put(id, "no generator");
                    continue;
                }
                DataResult<ChunkGenerator> read = ChunkGenerator.f_62136_.decode(context, generator);
                if (read.result().isPresent()) generators.put(id, read.result().get());
                else read.resultOrPartial(message -> errors.put(id, message));
            }
        }
        return new WorldPreset(generators, errors);
    }

    public Map<ResourceLocation, ChunkGenerator> generators() {
        return this.generators;
    }

    public ChunkGenerator generator(ResourceLocation dimension) {
        return this.generators.get(dimension);
    }

    /** The overworld's generator, or null. */
    public ChunkGenerator overworld() {
        return this.generators.get(new ResourceLocation("minecraft", "overworld"));
    }

    public Map<ResourceLocation, String> errors() {
        return this.errors;
    }
}
