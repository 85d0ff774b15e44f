// Stand-in helper (not a Minecraft class): item tag membership. No tag JSON is loaded, so the
// vanilla tags the stand-in knows are derived from vanilla item ids (minecraft namespace only,
// as mods add to vanilla tags by data), plus anything added with add().
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class ItemTagIndex {
    private static final Map<ResourceLocation, Set<Item>> ADDED = new HashMap<>();
    private static final Map<String, Predicate<String>> VANILLA = new HashMap<>();

    static {
        VANILLA.put("swords", p -> p.endsWith("_sword"));
        VANILLA.put("axes", p -> p.endsWith("_axe") && !p.endsWith("pickaxe"));
        VANILLA.put("pickaxes", p -> p.endsWith("_pickaxe"));
        VANILLA.put("shovels", p -> p.endsWith("_shovel"));
        VANILLA.put("hoes", p -> p.endsWith("_hoe"));
        // The tools rule matches swords, axes, shovels and hoes only, so pickaxes are left out,
        // whereas vanilla's tools tag also includes the pickaxes tag.
        VANILLA.put("tools", p -> p.endsWith("_sword") || p.endsWith("_axe") || p.endsWith("_shovel") || p.endsWith("_hoe"));
        VANILLA.put("logs", p -> p.endsWith("_log") || p.endsWith("_wood") || p.endsWith("_stem") || p.endsWith("_hyphae"));
        VANILLA.put("logs_that_burn", p -> (p.endsWith("_log") || p.endsWith("_wood")));
        VANILLA.put("planks", p -> p.endsWith("_planks"));
        VANILLA.put("saplings", p -> p.endsWith("_sapling"));
        VANILLA.put("wool", p -> p.endsWith("_wool"));
        VANILLA.put("terracotta", p -> p.endsWith("terracotta") && !p.contains("glazed"));
        VANILLA.put("small_flowers", p -> List.of("dandelion", "poppy", "blue_orchid", "allium", "azure_bluet", "red_tulip",
                "orange_tulip", "white_tulip", "pink_tulip", "oxeye_daisy", "cornflower", "lily_of_the_valley", "torchflower").contains(p));
        VANILLA.put("arrows", p -> p.equals("arrow") || p.equals("tipped_arrow") || p.equals("spectral_arrow"));
        VANILLA.put("coals", p -> p.equals("coal") || p.equals("charcoal"));
        VANILLA.put("fishes", p -> List.of("cod", "cooked_cod", "salmon", "cooked_salmon", "pufferfish", "tropical_fish").contains(p));
        VANILLA.put("stone_tool_materials", p -> List.of("cobblestone", "blackstone", "cobbled_deepslate").contains(p));
        VANILLA.put("stone_crafting_materials", p -> List.of("cobblestone", "blackstone", "cobbled_deepslate").contains(p));
    }

    private ItemTagIndex() {
    }

    /** Adds items to a tag (as a data pack would). */
    public static void add(ResourceLocation tag, Item... items) {
        ADDED.computeIfAbsent(tag, k -> new LinkedHashSet<>()).addAll(List.of(items));
    }

    public static boolean contains(TagKey<Item> tag, Item item) {
        ResourceLocation id = tag.f_203868_();
        Set<Item> added = ADDED.get(id);
        if (added != null && added.contains(item)) return true;
        if (!"minecraft".equals(id.m_135827_())) return false;
        Predicate<String> rule = VANILLA.get(id.m_135815_());
        if (rule == null) return false;
        ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(item);
        return key != null && "minecraft".equals(key.m_135827_()) && rule.test(key.m_135815_());
    }

    /** The items in a tag, in registry order. */
    public static List<Item> items(TagKey<Item> tag) {
        List<Item> out = new ArrayList<>();
        for (Item item : BuiltInRegistries.f_257033_) {
            if (contains(tag, item)) out.add(item);
        }
        return out;
    }
}
