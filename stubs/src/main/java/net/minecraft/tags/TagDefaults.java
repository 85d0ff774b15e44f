// Stand-in of Minecraft 1.20.1: TagDefaults, plain. Not a Minecraft class: the vanilla tag contents
// the stand-in needs (vanilla's data pack is not available), filled into each new MappedRegistry.
package net.minecraft.tags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class TagDefaults {
    private TagDefaults() {
    }

    /** registry id -> tag id -> entries ("ns:id" or "#ns:tag") */
    private static final Map<String, Map<String, List<String>>> DEFAULTS = new LinkedHashMap<>();

    private static final String[] WOODS = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry"};
    private static final String[] COLOURS = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
            "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};

    private static void tag(String registry, String tag, String... entries) {
        DEFAULTS.computeIfAbsent(registry, r -> new LinkedHashMap<>())
                .computeIfAbsent(tag, t -> new ArrayList<>()).addAll(List.of(entries));
    }

    private static String[] each(String[] names, String format) {
        String[] out = new String[names.length];
        for (int i = 0; i < names.length; i++) out[i] = String.format(format, names[i]);
        return out;
    }

    static {
        // blocks
        tag("block", "logs", "#minecraft:logs_that_burn", "crimson_stem", "warped_stem", "stripped_crimson_stem",
                "stripped_warped_stem", "crimson_hyphae", "warped_hyphae", "stripped_crimson_hyphae", "stripped_warped_hyphae");
        tag("block", "logs_that_burn", each(WOODS, "%s_log"));
        tag("block", "logs_that_burn", each(WOODS, "%s_wood"));
        tag("block", "logs_that_burn", each(WOODS, "stripped_%s_log"));
        tag("block", "logs_that_burn", each(WOODS, "stripped_%s_wood"));
        tag("block", "leaves", each(WOODS, "%s_leaves"));
        tag("block", "leaves", "azalea_leaves", "flowering_azalea_leaves");
        tag("block", "planks", each(WOODS, "%s_planks"));
        tag("block", "planks", "bamboo_planks", "crimson_planks", "warped_planks");
        tag("block", "sand", "sand", "red_sand", "suspicious_sand");
        tag("block", "dirt", "dirt", "grass_block", "podzol", "coarse_dirt", "mycelium", "rooted_dirt", "moss_block",
                "mud", "muddy_mangrove_roots");
        tag("block", "base_stone_overworld", "stone", "granite", "diorite", "andesite", "tuff", "deepslate");
        tag("block", "wool", each(COLOURS, "%s_wool"));
        tag("block", "wool_carpets", each(COLOURS, "%s_carpet"));
        tag("block", "small_flowers", "dandelion", "poppy", "blue_orchid", "allium", "azure_bluet", "red_tulip",
                "orange_tulip", "white_tulip", "pink_tulip", "oxeye_daisy", "cornflower", "lily_of_the_valley",
                "wither_rose", "torchflower");
        tag("block", "tall_flowers", "sunflower", "lilac", "peony", "rose_bush", "pitcher_plant");
        tag("block", "flowers", "#minecraft:small_flowers", "#minecraft:tall_flowers", "flowering_azalea_leaves",
                "flowering_azalea", "mangrove_propagule", "cherry_leaves", "pink_petals");
        tag("block", "fire", "fire", "soul_fire");
        tag("block", "campfires", "campfire", "soul_campfire");
        tag("block", "wither_immune", "barrier", "bedrock", "end_portal", "end_portal_frame", "end_gateway",
                "command_block", "repeating_command_block", "chain_command_block", "structure_block", "jigsaw",
                "moving_piston", "light", "reinforced_deepslate");
        tag("block", "dragon_immune", "barrier", "bedrock", "end_portal", "end_portal_frame", "end_gateway",
                "command_block", "repeating_command_block", "chain_command_block", "structure_block", "jigsaw",
                "moving_piston", "obsidian", "crying_obsidian", "end_stone", "iron_bars", "respawn_anchor",
                "reinforced_deepslate");
        tag("block", "replaceable", "air", "water", "lava", "grass", "fern", "dead_bush", "seagrass", "tall_seagrass",
                "fire", "soul_fire", "snow", "vine", "glow_lichen", "light", "tall_grass", "large_fern", "structure_void",
                "void_air", "cave_air", "bubble_column", "warped_roots", "nether_sprouts", "crimson_roots",
                "hanging_roots");
        // This is only part of vanilla's mineable/shovel list; for example, the concrete powders
        // are left out.
        tag("block", "mineable/shovel", "#minecraft:dirt", "#minecraft:sand", "clay", "farmland", "gravel",
                "dirt_path", "snow", "snow_block", "powder_snow", "soul_sand", "soul_soil", "mud", "packed_mud");
        // This is only part of vanilla's mineable/axe list; for example, wooden doors, stairs and
        // slabs are left out, so axe checks miss those blocks.
        tag("block", "mineable/axe", "#minecraft:logs", "#minecraft:planks", "crafting_table", "chest", "barrel",
                "bookshelf", "ladder", "note_block", "jukebox", "pumpkin", "carved_pumpkin", "jack_o_lantern", "melon",
                "cocoa", "bee_nest", "beehive", "smithing_table", "fletching_table", "cartography_table", "loom",
                "lectern", "composter", "campfire", "soul_campfire");
        tag("block", "mineable/hoe", "#minecraft:leaves", "hay_block", "dried_kelp_block", "target", "shroomlight",
                "sponge", "wet_sponge", "nether_wart_block", "warped_wart_block", "sculk", "moss_block");
        // This is only part of vanilla's mineable/pickaxe list; stone slabs, stairs, walls and
        // many other stone blocks are left out, so pickaxe checks against this tag miss them.
        tag("block", "mineable/pickaxe", "stone", "granite", "polished_granite", "diorite", "polished_diorite",
                "andesite", "polished_andesite", "cobblestone", "mossy_cobblestone", "stone_bricks", "deepslate",
                "cobbled_deepslate", "tuff", "calcite", "obsidian", "crying_obsidian", "netherrack", "end_stone",
                "sandstone", "red_sandstone", "bricks", "furnace", "blast_furnace", "smoker", "anvil", "iron_block",
                "gold_block", "diamond_block", "emerald_block", "netherite_block", "coal_ore", "iron_ore", "gold_ore",
                "diamond_ore", "emerald_ore", "lapis_ore", "redstone_ore", "copper_ore", "deepslate_coal_ore",
                "deepslate_iron_ore", "deepslate_gold_ore", "deepslate_diamond_ore", "deepslate_emerald_ore",
                "deepslate_lapis_ore", "deepslate_redstone_ore", "deepslate_copper_ore", "ancient_debris",
                "respawn_anchor", "magma_block", "basalt", "blackstone", "ice", "packed_ice", "blue_ice", "cauldron",
                "hopper", "stonecutter", "grindstone", "bell", "lantern", "soul_lantern", "amethyst_block",
                "budding_amethyst", "dripstone_block", "pointed_dripstone", "raw_iron_block", "raw_gold_block",
                "raw_copper_block", "copper_block");
        tag("block", "needs_diamond_tool", "obsidian", "crying_obsidian", "netherite_block", "respawn_anchor",
                "ancient_debris");
        tag("block", "needs_iron_tool", "diamond_block", "diamond_ore", "deepslate_diamond_ore", "emerald_ore",
                "deepslate_emerald_ore", "emerald_block", "gold_block", "raw_gold_block", "gold_ore",
                "deepslate_gold_ore", "redstone_ore", "deepslate_redstone_ore");
        tag("block", "needs_stone_tool", "iron_block", "raw_iron_block", "iron_ore", "deepslate_iron_ore",
                "lapis_block", "lapis_ore", "deepslate_lapis_ore", "copper_block", "raw_copper_block", "copper_ore",
                "deepslate_copper_ore");
        // Forge's own data pack: forge:ores holds the vanilla ores
        tag("block", "forge:ores", "coal_ore", "deepslate_coal_ore", "iron_ore", "deepslate_iron_ore", "copper_ore",
                "deepslate_copper_ore", "gold_ore", "deepslate_gold_ore", "nether_gold_ore", "redstone_ore",
                "deepslate_redstone_ore", "emerald_ore", "deepslate_emerald_ore", "lapis_ore", "deepslate_lapis_ore",
                "diamond_ore", "deepslate_diamond_ore", "nether_quartz_ore", "ancient_debris");

        // items
        tag("item", "logs", "#minecraft:logs_that_burn", "crimson_stem", "warped_stem", "stripped_crimson_stem",
                "stripped_warped_stem", "crimson_hyphae", "warped_hyphae", "stripped_crimson_hyphae", "stripped_warped_hyphae");
        tag("item", "logs_that_burn", each(WOODS, "%s_log"));
        tag("item", "logs_that_burn", each(WOODS, "%s_wood"));
        tag("item", "logs_that_burn", each(WOODS, "stripped_%s_log"));
        tag("item", "logs_that_burn", each(WOODS, "stripped_%s_wood"));
        tag("item", "planks", each(WOODS, "%s_planks"));
        tag("item", "planks", "bamboo_planks", "crimson_planks", "warped_planks");
        String[] tiers = {"wooden", "stone", "iron", "golden", "diamond", "netherite"};
        tag("item", "swords", each(tiers, "%s_sword"));
        tag("item", "axes", each(tiers, "%s_axe"));
        tag("item", "pickaxes", each(tiers, "%s_pickaxe"));
        tag("item", "shovels", each(tiers, "%s_shovel"));
        tag("item", "hoes", each(tiers, "%s_hoe"));

        // fluids
        tag("fluid", "water", "water", "flowing_water");
        tag("fluid", "lava", "lava", "flowing_lava");

        // damage types
        tag("damage_type", "bypasses_invulnerability", "out_of_world", "generic_kill");
        tag("damage_type", "is_fall", "fall", "stalagmite");
        tag("damage_type", "is_explosion", "fireworks", "explosion", "player_explosion", "bad_respawn_point");
        tag("damage_type", "is_fire", "in_fire", "on_fire", "lava", "hot_floor", "unattributed_fireball", "fireball");
        tag("damage_type", "is_projectile", "arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball",
                "wither_skull", "thrown");
        tag("damage_type", "is_freezing", "freeze");
        tag("damage_type", "is_drowning", "drown");
        tag("damage_type", "is_lightning", "lightning_bolt");
        tag("damage_type", "bypasses_armor", "on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic",
                "wither", "dragon_breath", "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic",
                "out_of_world", "generic_kill", "sonic_boom", "outside_border");
        tag("damage_type", "bypasses_shield", "#minecraft:bypasses_armor", "falling_anvil", "falling_stalactite");
        tag("damage_type", "bypasses_effects", "starve");
        tag("damage_type", "bypasses_resistance", "out_of_world", "generic_kill");
        tag("damage_type", "bypasses_enchantments", "sonic_boom");
        tag("damage_type", "damages_helmet", "falling_anvil", "falling_block", "falling_stalactite");
        tag("damage_type", "witch_resistant_to", "magic", "indirect_magic", "sonic_boom", "thorns");
        tag("damage_type", "avoids_guardian_thorns", "magic", "thorns", "#minecraft:is_explosion");
        tag("damage_type", "no_impact", "drown");

        // biomes
        tag("worldgen/biome", "is_deep_ocean", "deep_frozen_ocean", "deep_cold_ocean", "deep_ocean",
                "deep_lukewarm_ocean");
        tag("worldgen/biome", "is_ocean", "#minecraft:is_deep_ocean", "frozen_ocean", "ocean", "cold_ocean",
                "lukewarm_ocean", "warm_ocean");
        tag("worldgen/biome", "is_beach", "beach", "snowy_beach");
        tag("worldgen/biome", "is_river", "river", "frozen_river");
        tag("worldgen/biome", "is_mountain", "meadow", "frozen_peaks", "jagged_peaks", "stony_peaks", "snowy_slopes",
                "cherry_grove");
        tag("worldgen/biome", "is_badlands", "badlands", "eroded_badlands", "wooded_badlands");
        tag("worldgen/biome", "is_hill", "windswept_hills", "windswept_forest", "windswept_gravelly_hills");
        tag("worldgen/biome", "is_taiga", "taiga", "snowy_taiga", "old_growth_pine_taiga", "old_growth_spruce_taiga");
        tag("worldgen/biome", "is_jungle", "bamboo_jungle", "jungle", "sparse_jungle");
        tag("worldgen/biome", "is_forest", "forest", "flower_forest", "birch_forest", "old_growth_birch_forest",
                "dark_forest", "grove");
        tag("worldgen/biome", "is_savanna", "savanna", "savanna_plateau", "windswept_savanna");
        tag("worldgen/biome", "is_nether", "nether_wastes", "soul_sand_valley", "crimson_forest", "warped_forest",
                "basalt_deltas");
        tag("worldgen/biome", "is_end", "the_end", "end_highlands", "end_midlands", "small_end_islands", "end_barrens");
    }

    /** Adds the vanilla defaults for this registry's tags (ids without a namespace are minecraft's). */
    public static <T> void fill(Registry<T> registry) {
        Map<String, List<String>> tags = DEFAULTS.get(registry.m_123023_().m_135782_().m_135815_());
        if (tags == null) return;
        for (Map.Entry<String, List<String>> e : tags.entrySet())
            registry.addTagEntries(TagKey.m_203882_(registry.m_123023_(), new ResourceLocation(e.getKey())), e.getValue());
    }
}
