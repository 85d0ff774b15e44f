// Stand-in of Minecraft 1.20.1: BiomeTags, plain (the tag keys the mod uses).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    private BiomeTags() {
    }

    private static TagKey<Biome> create(String name) {
        return TagKey.m_203882_(Registries.BIOME, new ResourceLocation(name));
    }

    /** is_deep_ocean */
    public static final TagKey<Biome> f_207602_ = create("is_deep_ocean");
    /** is_ocean */
    public static final TagKey<Biome> f_207603_ = create("is_ocean");
    /** is_beach */
    public static final TagKey<Biome> f_207604_ = create("is_beach");
    /** is_river */
    public static final TagKey<Biome> f_207605_ = create("is_river");
}
