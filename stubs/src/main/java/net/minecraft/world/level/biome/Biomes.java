// Stand-in of Minecraft 1.20.1: Biomes, plain.
package net.minecraft.world.level.biome;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * The vanilla biome keys. Vanilla's biome data is not available, so each key also has a plain
 * default biome (its climate, no features) for registries that lack it.
 */
public abstract class Biomes {
    /**
     * Each key's fallback climate as {temperature, downfall, 1 or 0 for precipitation}; vanilla's
     * Biomes holds only keys and has no such table.
     */
    private static final Map<ResourceKey<Biome>, float[]> DEFAULTS = new LinkedHashMap<>();

    /** plains */
    public static final ResourceKey<Biome> f_48202_ = register("plains", 0.8F, 0.4F, true);
    /** sunflower_plains */
    public static final ResourceKey<Biome> f_48176_ = register("sunflower_plains", 0.8F, 0.4F, true);
    /** snowy_plains */
    public static final ResourceKey<Biome> f_186761_ = register("snowy_plains", 0.0F, 0.5F, true);
    /** ice_spikes */
    public static final ResourceKey<Biome> f_48182_ = register("ice_spikes", 0.0F, 0.5F, true);
    /** desert */
    public static final ResourceKey<Biome> f_48203_ = register("desert", 2.0F, 0.0F, false);
    /** swamp */
    public static final ResourceKey<Biome> f_48207_ = register("swamp", 0.8F, 0.9F, true);
    /** mangrove_swamp */
    public static final ResourceKey<Biome> f_220595_ = register("mangrove_swamp", 0.8F, 0.9F, true);
    /** forest */
    public static final ResourceKey<Biome> f_48205_ = register("forest", 0.7F, 0.8F, true);
    /** flower_forest */
    public static final ResourceKey<Biome> f_48179_ = register("flower_forest", 0.7F, 0.8F, true);
    /** birch_forest */
    public static final ResourceKey<Biome> f_48149_ = register("birch_forest", 0.6F, 0.6F, true);
    /** dark_forest */
    public static final ResourceKey<Biome> f_48151_ = register("dark_forest", 0.7F, 0.8F, true);
    /** old_growth_birch_forest */
    public static final ResourceKey<Biome> f_186762_ = register("old_growth_birch_forest", 0.6F, 0.6F, true);
    /** old_growth_spruce_taiga */
    public static final ResourceKey<Biome> f_186764_ = register("old_growth_spruce_taiga", 0.25F, 0.8F, true);
    /** taiga */
    public static final ResourceKey<Biome> f_48206_ = register("taiga", 0.25F, 0.8F, true);
    /** snowy_taiga */
    public static final ResourceKey<Biome> f_48152_ = register("snowy_taiga", -0.5F, 0.4F, true);
    /** savanna */
    public static final ResourceKey<Biome> f_48157_ = register("savanna", 2.0F, 0.0F, false);
    /** jungle */
    public static final ResourceKey<Biome> f_48222_ = register("jungle", 0.95F, 0.9F, true);
    /** sparse_jungle */
    public static final ResourceKey<Biome> f_186769_ = register("sparse_jungle", 0.95F, 0.8F, true);
    /** bamboo_jungle */
    public static final ResourceKey<Biome> f_48197_ = register("bamboo_jungle", 0.95F, 0.9F, true);
    /** badlands */
    public static final ResourceKey<Biome> f_48159_ = register("badlands", 2.0F, 0.0F, false);
    /** eroded_badlands */
    public static final ResourceKey<Biome> f_48194_ = register("eroded_badlands", 2.0F, 0.0F, false);
    /** wooded_badlands */
    public static final ResourceKey<Biome> f_186753_ = register("wooded_badlands", 2.0F, 0.0F, false);
    /** meadow */
    public static final ResourceKey<Biome> f_186754_ = register("meadow", 0.5F, 0.8F, true);
    /** cherry_grove */
    public static final ResourceKey<Biome> f_271432_ = register("cherry_grove", 0.5F, 0.8F, true);
    /** grove */
    public static final ResourceKey<Biome> f_186755_ = register("grove", -0.2F, 0.8F, true);
    /** snowy_slopes */
    public static final ResourceKey<Biome> f_186756_ = register("snowy_slopes", -0.3F, 0.9F, true);
    /** frozen_peaks */
    public static final ResourceKey<Biome> f_186757_ = register("frozen_peaks", -0.7F, 0.9F, true);
    /** jagged_peaks */
    public static final ResourceKey<Biome> f_186758_ = register("jagged_peaks", -0.7F, 0.9F, true);
    /** stony_peaks */
    public static final ResourceKey<Biome> f_186759_ = register("stony_peaks", 1.0F, 0.3F, true);
    /** river */
    public static final ResourceKey<Biome> f_48208_ = register("river", 0.5F, 0.5F, true);
    /** frozen_river */
    public static final ResourceKey<Biome> f_48212_ = register("frozen_river", 0.0F, 0.5F, true);
    /** beach */
    public static final ResourceKey<Biome> f_48217_ = register("beach", 0.8F, 0.4F, true);
    /** snowy_beach */
    public static final ResourceKey<Biome> f_48148_ = register("snowy_beach", 0.05F, 0.3F, true);
    /** warm_ocean */
    public static final ResourceKey<Biome> f_48166_ = register("warm_ocean", 0.5F, 0.5F, true);
    /** lukewarm_ocean */
    public static final ResourceKey<Biome> f_48167_ = register("lukewarm_ocean", 0.5F, 0.5F, true);
    /** deep_lukewarm_ocean */
    public static final ResourceKey<Biome> f_48170_ = register("deep_lukewarm_ocean", 0.5F, 0.5F, true);
    /** ocean */
    public static final ResourceKey<Biome> f_48174_ = register("ocean", 0.5F, 0.5F, true);
    /** deep_ocean */
    public static final ResourceKey<Biome> f_48225_ = register("deep_ocean", 0.5F, 0.5F, true);
    /** cold_ocean */
    public static final ResourceKey<Biome> f_48168_ = register("cold_ocean", 0.5F, 0.5F, true);
    /** deep_cold_ocean */
    public static final ResourceKey<Biome> f_48171_ = register("deep_cold_ocean", 0.5F, 0.5F, true);
    /** frozen_ocean */
    public static final ResourceKey<Biome> f_48211_ = register("frozen_ocean", 0.0F, 0.5F, true);
    /** deep_frozen_ocean */
    public static final ResourceKey<Biome> f_48172_ = register("deep_frozen_ocean", 0.5F, 0.5F, true);
    /** mushroom_fields */
    public static final ResourceKey<Biome> f_48215_ = register("mushroom_fields", 0.9F, 1.0F, true);
    /** dripstone_caves */
    public static final ResourceKey<Biome> f_151784_ = register("dripstone_caves", 0.8F, 0.4F, true);
    /** lush_caves */
    public static final ResourceKey<Biome> f_151785_ = register("lush_caves", 0.5F, 0.5F, true);
    /** deep_dark */
    public static final ResourceKey<Biome> f_220594_ = register("deep_dark", 0.8F, 0.4F, true);
    /** nether_wastes */
    public static final ResourceKey<Biome> f_48209_ = register("nether_wastes", 2.0F, 0.0F, false);
    /** warped_forest */
    public static final ResourceKey<Biome> f_48201_ = register("warped_forest", 2.0F, 0.0F, false);
    /** crimson_forest */
    public static final ResourceKey<Biome> f_48200_ = register("crimson_forest", 2.0F, 0.0F, false);
    /** soul_sand_valley */
    public static final ResourceKey<Biome> f_48199_ = register("soul_sand_valley", 2.0F, 0.0F, false);
    /** basalt_deltas */
    public static final ResourceKey<Biome> f_48175_ = register("basalt_deltas", 2.0F, 0.0F, false);
    /** the_end */
    public static final ResourceKey<Biome> f_48210_ = register("the_end", 0.5F, 0.5F, false);
    /** end_highlands */
    public static final ResourceKey<Biome> f_48164_ = register("end_highlands", 0.5F, 0.5F, false);
    /** end_midlands */
    public static final ResourceKey<Biome> f_48163_ = register("end_midlands", 0.5F, 0.5F, false);
    /** small_end_islands */
    public static final ResourceKey<Biome> f_48162_ = register("small_end_islands", 0.5F, 0.5F, false);
    /** end_barrens */
    public static final ResourceKey<Biome> f_48165_ = register("end_barrens", 0.5F, 0.5F, false);

    private static ResourceKey<Biome> register(String name, float temperature, float downfall, boolean rain) {
        ResourceKey<Biome> key = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("minecraft", name));
        DEFAULTS.put(key, new float[] {temperature, downfall, rain ? 1 : 0});
        return key;
    }

    /** Every vanilla biome key, in vanilla's order. */
    public static Iterable<ResourceKey<Biome>> keys() {
        // Lists only the keys declared here; vanilla 1.20.1 also has the_void, stony_shore,
        // savanna_plateau, old_growth_pine_taiga and the four windswept biomes, which have no key
        // in this stub.
        return DEFAULTS.keySet();
    }

    /** The plain default biome for a vanilla key (null for a key that is not vanilla). */
    public static Biome defaultBiome(ResourceKey<Biome> key) {
        // These fallback biomes exist only in this stub: each carries the climate from the table
        // and no features, whereas vanilla's biomes come from data; a key not in the table gives
        // null.
        float[] c = DEFAULTS.get(key);
        return c == null ? null : new Biome(c[2] > 0, c[0], c[1], BiomeGenerationSettings.EMPTY);
    }

    /** The plain default biome for a vanilla id (null when it is not one). */
    public static Biome defaultBiome(ResourceLocation id) {
        return defaultBiome(ResourceKey.m_135785_(Registries.f_256952_, id));
    }
}
