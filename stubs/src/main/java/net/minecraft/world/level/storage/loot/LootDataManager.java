// Stand-in of Minecraft 1.20.1: LootDataManager, plain.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * The loot tables of the loaded data. Plain: a table is read on first use from the class path
 * ({@code data/<namespace>/loot_tables/<path>.json}); tables can also be put in directly.
 */
public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new ConcurrentHashMap<>();
    private final ClassLoader loader;

    public LootDataManager() {
        this(LootDataManager.class.getClassLoader());
    }

    public LootDataManager(ClassLoader loader) {
        this.loader = loader;
    }

    /** getLootTable: the table with this id, or LootTable.EMPTY when there is none. */
    public LootTable m_278676_(ResourceLocation id) {
        return this.tables.computeIfAbsent(id, this::read);
    }

    public void put(ResourceLocation id, LootTable table) {
        this.tables.put(id, table);
    }

    private LootTable read(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/loot_tables/" + id.m_135815_() + ".json";
        try (InputStream in = this.loader.getResourceAsStream(path)) {
            if (in == null) return LootTable.f_79105_;
            return LootTable.fromJson(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        } catch (IOException | RuntimeException e) {
            return LootTable.f_79105_;
        }
    }
}
