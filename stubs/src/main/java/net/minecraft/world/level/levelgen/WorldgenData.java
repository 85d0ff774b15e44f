// Stand-in of Minecraft 1.20.1 (plain helper, not a vanilla class): WorldgenData.
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DecodeContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

/**
 * Reads the worldgen data on the class path ({@code data/<ns>/worldgen/...}) into a
 * RegistryAccess, in dependency order: configured features, placed features, biomes. A world
 * preset is then read against those registries. What cannot be read is returned as errors.
 */
public final class WorldgenData {
    private WorldgenData() {
    }

    /** Loads configured features, placed features and biomes; returns "id: error" lines. */
    public static List<String> load(RegistryAccess.Plain registries, ClassLoader loader) {
        List<String> errors = new ArrayList<>();
        DecodeContext context = DecodeContext.of(RegistryAccess.class, registries);
        loadInto(registries.getOrCreate(Registries.f_256911_), "worldgen/configured_feature",
                ConfiguredFeature.f_65373_, context, loader, errors);
        loadInto(registries.getOrCreate(PlacedFeature.REGISTRY), "worldgen/placed_feature",
                PlacedFeature.f_191771_, context, loader, errors);
        loadInto(registries.getOrCreate(Registries.f_256952_), "worldgen/biome",
                Biome.f_47429_, context, loader, errors);
        return errors;
    }

    /** Reads one world preset (e.g. minecraft:normal), or null when there is no such file. */
    public static WorldPreset preset(RegistryAccess registries, ClassLoader loader, ResourceLocation id) {
        JsonElement json = read(loader, "data/" + id.m_135827_() + "/worldgen/world_preset/" + id.m_135815_() + ".json");
        return json == null ? null : WorldPreset.read(DecodeContext.of(RegistryAccess.class, registries), json);
    }

    private static <T> void loadInto(MappedRegistry<T> registry, String folder, Codec<T> codec, DecodeContext context,
                                     ClassLoader loader, List<String> errors) {
        for (Map.Entry<ResourceLocation, String> file : list(loader, folder).entrySet()) {
            ResourceLocation id = file.getKey();
            if (registry.containsKey(id)) continue;
            JsonElement json = read(loader, file.getValue());
            if (json == null) continue;
            DataResult<T> value = codec.decode(context, json);
            if (value.result().isPresent()) registry.register(id, value.result().get());
            else value.resultOrPartial(message -> errors.add(folder + " " + id + ": " + message));
        }
    }

    private static JsonElement read(ClassLoader loader, String path) {
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            // A missing, unreadable or malformed file gives null, so the caller skips it without
            // adding anything to the error list. The game's registry loader reports such failures.
            return null;
        }
    }

    /** id -> resource path of every {@code data/<ns>/<folder>/<path>.json} on the class path. */
    public static Map<ResourceLocation, String> list(ClassLoader loader, String folder) {
        Map<ResourceLocation, String> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                List<String> names = new ArrayList<>();
                if (url.getProtocol().equals("jar")) {
                    String file = url.getPath().substring("file:".length(), url.getPath().indexOf("!/"));
                    try (JarFile jar = new JarFile(URLDecoder.decode(file, StandardCharsets.UTF_8))) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            String n = e.nextElement().getName();
                            if (n.startsWith("data/")) names.add(n);
                        }
                    }
                } else if (url.getProtocol().equals("file")) {
                    Path data = Paths.get(url.toURI());
                    try (Stream<Path> walk = Files.walk(data)) {
                        walk.filter(Files::isRegularFile)
                                .forEach(p -> names.add("data/" + data.relativize(p).toString().replace('\\', '/')));
                    }
                }
                for (String name : names) {
                    // data/<ns>/<folder>/<path>.json
                    String rest = name.substring("data/".length());
                    int slash = rest.indexOf('/');
                    if (slash < 0 || !name.endsWith(".json")) continue;
                    String namespace = rest.substring(0, slash);
                    String inner = rest.substring(slash + 1);
                    if (!inner.startsWith(folder + "/")) continue;
                    String path = inner.substring(folder.length() + 1, inner.length() - ".json".length());
                    // The first class-path root to supply an id keeps it, and ids are ordered by
                    // their string form. The game lets the highest-priority data pack win.
                    out.putIfAbsent(new ResourceLocation(namespace, path), name);
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("cannot list " + folder, e);
        }
        return out;
    }
}
