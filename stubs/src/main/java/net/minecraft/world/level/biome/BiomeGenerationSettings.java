// Stand-in of Minecraft 1.20.1: BiomeGenerationSettings, plain.
package net.minecraft.world.level.biome;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** A biome's placed features, one list per generation step, in order. */
public class BiomeGenerationSettings {
    public static final BiomeGenerationSettings EMPTY = new BiomeGenerationSettings(List.of());

    private final List<List<Holder<PlacedFeature>>> features;

    public BiomeGenerationSettings(List<List<Holder<PlacedFeature>>> features) {
        this.features = List.copyOf(features);
    }

    /** features(): the steps, each a list of placed features. */
    public List<List<Holder<PlacedFeature>>> features() {
        return this.features;
    }

    /** Whether a placed feature is listed in some step. */
    public boolean hasFeature(PlacedFeature feature) {
        for (List<Holder<PlacedFeature>> step : this.features) {
            for (Holder<PlacedFeature> holder : step) {
                if (holder.m_203334_() == feature) return true;
            }
        }
        return false;
    }
}
