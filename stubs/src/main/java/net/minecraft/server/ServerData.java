// Stand-in of Minecraft 1.20.1 (plain helper, not a vanilla class): the server's data from the data
// packs on the class path: damage types, worldgen, the normal world preset, tags, advancements.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.levelgen.WorldgenData;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

final class ServerData {
    private static final ClassLoader LOADER = ServerData.class.getClassLoader();

    private ServerData() {}

    /** Loads everything into the server's registries and advancement manager; returns the normal preset. */
    static WorldPreset load(MinecraftServer server) {
        RegistryAccess.Plain registries = server.registries();
        MappedRegistry<DamageType> damageTypes = registries.getOrCreate(Registries.f_268580_);
        for (Map.Entry<ResourceLocation, String> file : WorldgenData.list(LOADER, "damage_type").entrySet()) {
            if (!damageTypes.containsKey(file.getKey())) {
                damageTypes.register(file.getKey(), DamageType.fromJson(read(file.getValue()).getAsJsonObject()));
            }
        }
        for (String error : WorldgenData.load(registries, LOADER)) System.err.println("[data] " + error);
        // Tag files are read only as lists of plain string entries, and their replace flag is
        // never looked at, unlike vanilla tag files, which also allow objects such as {"id": ...,
        // "required": false} and replace: true.
        tags(BuiltInRegistries.BLOCK, "tags/blocks");
        tags(BuiltInRegistries.ENTITY_TYPE, "tags/entity_types");
        tags(registries.getOrCreate(Registries.f_256952_), "tags/worldgen/biome");
        for (Map.Entry<ResourceLocation, String> file : WorldgenData.list(LOADER, "advancements").entrySet()) {
            server.m_129889_().add(advancement(file.getKey(), read(file.getValue()).getAsJsonObject()));
        }
        return WorldgenData.preset(registries, LOADER, new ResourceLocation("minecraft", "normal"));
    }

    private static <T> void tags(Registry<T> registry, String folder) {
        for (Map.Entry<ResourceLocation, String> file : WorldgenData.list(LOADER, folder).entrySet()) {
            List<String> values = new ArrayList<>();
            read(file.getValue()).getAsJsonObject().getAsJsonArray("values").forEach(v -> values.add(v.getAsString()));
            registry.addTagEntries(TagKey.m_203882_(registry.m_123023_(), file.getKey()), values);
        }
    }

    /**
     * Only criteria and requirements are read from the JSON, while parent, display and rewards are
     * ignored, unlike vanilla's Advancement.Builder.fromJson.
     */
    private static Advancement advancement(ResourceLocation id, JsonObject json) {
        Set<String> criteria = new LinkedHashSet<>(json.getAsJsonObject("criteria").keySet());
        String[][] requirements;
        if (json.has("requirements")) {
            List<String[]> rows = new ArrayList<>();
            json.getAsJsonArray("requirements").forEach(row -> {
                List<String> any = new ArrayList<>();
                row.getAsJsonArray().forEach(c -> any.add(c.getAsString()));
                rows.add(any.toArray(String[]::new));
            });
            requirements = rows.toArray(String[][]::new);
        } else {
            requirements = criteria.stream().map(c -> new String[] {c}).toArray(String[][]::new);
        }
        return new Advancement(id, null, criteria, requirements);
    }

    private static JsonElement read(String path) {
        try (InputStream in = LOADER.getResourceAsStream(path)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }
}
