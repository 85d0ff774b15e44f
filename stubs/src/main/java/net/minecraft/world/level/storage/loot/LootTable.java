// Stand-in of Minecraft 1.20.1: LootTable, plain.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * A loot table read from its JSON. Plain: pools with rolls (a number or a uniform range), item
 * and empty entries with weights, the set_count function, and the random_chance and
 * killed_by_player conditions (on pools and entries); other functions and conditions are
 * ignored (conditions pass).
 */
public class LootTable {
    /** EMPTY */
    public static final LootTable f_79105_ = new LootTable(List.of());

    private final List<Pool> pools;

    public LootTable(List<Pool> pools) {
        this.pools = List.copyOf(pools);
    }

    public List<Pool> pools() {
        return this.pools;
    }

    /** Reads a loot table JSON ({"type": ..., "pools": [...]}). */
    public static LootTable fromJson(JsonElement json) {
        List<Pool> pools = new ArrayList<>();
        JsonObject obj = json.getAsJsonObject();
        if (obj.has("pools")) {
            for (JsonElement p : obj.getAsJsonArray("pools")) {
                JsonObject pool = p.getAsJsonObject();
                List<Entry> entries = new ArrayList<>();
                if (pool.has("entries")) {
                    for (JsonElement e : pool.getAsJsonArray("entries")) entries.add(entry(e.getAsJsonObject()));
                }
                pools.add(new Pool(range(pool.get("rolls"), 1), range(pool.get("bonus_rolls"), 0),
                        array(pool, "conditions"), entries));
            }
        }
        return new LootTable(pools);
    }

    private static Entry entry(JsonObject e) {
        String type = e.has("type") ? e.get("type").getAsString().replace("minecraft:", "") : "item";
        // Any type other than item, such as tag or loot_table, gets a null name here, so it keeps
        // its weight but drops nothing; in Minecraft those entries produce items.
        ResourceLocation name = type.equals("item") && e.has("name") ? new ResourceLocation(e.get("name").getAsString()) : null;
        int weight = e.has("weight") ? e.get("weight").getAsInt() : 1;
        float[] count = {1, 1};
        for (JsonElement f : array(e, "functions")) {
            JsonObject function = f.getAsJsonObject();
            String id = function.get("function").getAsString().replace("minecraft:", "");
            if (id.equals("set_count")) count = range(function.get("count"), 1);
        }
        return new Entry(name, weight, count, array(e, "conditions"));
    }

    private static JsonArray array(JsonObject obj, String key) {
        return obj.has(key) && obj.get(key).isJsonArray() ? obj.getAsJsonArray(key) : new JsonArray();
    }

    /** A number provider as {min, max}: a number, or {"min":..,"max":..} (uniform). */
    private static float[] range(JsonElement json, float fallback) {
        if (json == null) return new float[] {fallback, fallback};
        if (json.isJsonPrimitive()) return new float[] {json.getAsFloat(), json.getAsFloat()};
        JsonObject obj = json.getAsJsonObject();
        if (obj.has("value")) return new float[] {obj.get("value").getAsFloat(), obj.get("value").getAsFloat()};
        float min = obj.has("min") ? obj.get("min").getAsFloat() : fallback;
        float max = obj.has("max") ? obj.get("max").getAsFloat() : min;
        return new float[] {min, max};
    }

    private static int roll(float[] range, RandomSource random) {
        if (range[0] == range[1]) return Math.round(range[0]);
        // Rounding a float draw makes the two end values half as likely as inner ones; Minecraft's
        // uniform number gives each whole number in the range an even chance.
        return Math.round(range[0] + random.m_188501_() * (range[1] - range[0]));
    }

    private static boolean conditionsPass(JsonArray conditions, LootParams params, RandomSource random) {
        for (JsonElement c : conditions) {
            JsonObject condition = c.getAsJsonObject();
            String id = condition.get("condition").getAsString().replace("minecraft:", "");
            if (id.equals("random_chance") && random.m_188501_() >= condition.get("chance").getAsFloat()) return false;
            if (id.equals("killed_by_player") && !params.hasParam(LootContextParams.f_81456_)) return false;
        }
        return true;
    }

    /** getRandomItems(params, consumer) */
    public void m_287228_(LootParams params, Consumer<ItemStack> output) {
        RandomSource random = params.getLevel().f_46441_;
        for (Pool pool : this.pools) {
            if (!conditionsPass(pool.conditions(), params, random)) continue;
            int rolls = roll(pool.rolls(), random)
                    + (int) Math.floor(roll(pool.bonusRolls(), random) * params.getLuck());
            for (int r = 0; r < rolls; r++) {
                List<Entry> usable = new ArrayList<>();
                int total = 0;
                for (Entry entry : pool.entries()) {
                    if (conditionsPass(entry.conditions(), params, random)) {
                        usable.add(entry);
                        // Entry quality is ignored here; Minecraft adds quality times luck to the
                        // weight.
                        total += Math.max(0, entry.weight());
                    }
                }
                if (total <= 0) continue;
                int pick = random.m_188503_(total);
                for (Entry entry : usable) {
                    pick -= Math.max(0, entry.weight());
                    if (pick < 0) {
                        entry.create(random, output);
                        break;
                    }
                }
            }
        }
    }

    /** getRandomItems(params) */
    public List<ItemStack> m_287195_(LootParams params) {
        List<ItemStack> out = new ArrayList<>();
        m_287228_(params, out::add);
        return out;
    }

    public record Pool(float[] rolls, float[] bonusRolls, JsonArray conditions, List<Entry> entries) {
    }

    /** An item entry (name null for an empty entry). */
    public record Entry(ResourceLocation item, int weight, float[] count, JsonArray conditions) {
        void create(RandomSource random, Consumer<ItemStack> output) {
            if (this.item == null) return;
            Item found = BuiltInRegistries.f_257033_.m_7745_(this.item);
            int n = roll(this.count, random);
            if (found == null || n <= 0) return;
            // The stack is not split to the item's maximum stack size, as Minecraft's table does.
            output.accept(new ItemStack(found, n));
        }
    }
}
