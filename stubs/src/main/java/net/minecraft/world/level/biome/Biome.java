// Stand-in of Minecraft 1.20.1: Biome, plain.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.RegistryRefs;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * A biome: its climate and its features per generation step. Effects, spawns and carvers in
 * the JSON are accepted and not kept.
 */
public final class Biome {
    /** DIRECT_CODEC: the biome JSON. */
    public static final Codec<Biome> f_47429_ = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.optionalFieldOf("has_precipitation", true).forGetter(Biome::hasPrecipitation),
            Codec.FLOAT.optionalFieldOf("temperature", 0.8F).forGetter(Biome::getBaseTemperature),
            Codec.FLOAT.optionalFieldOf("downfall", 0.4F).forGetter(Biome::getDownfall),
            Codec.lazyInitialized(() -> RegistryRefs.reference(PlacedFeature.REGISTRY, PlacedFeature.f_191771_)
                            .listOf().listOf())
                    .optionalFieldOf("features", List.of()).forGetter(b -> b.generationSettings.features())
    ).apply(instance, (rain, temperature, downfall, features) ->
            new Biome(rain, temperature, downfall, new BiomeGenerationSettings(features))));

    /** CODEC: a biome by its id in the biome registry (or inline). */
    public static final Codec<Holder<Biome>> f_47431_ = RegistryRefs.reference(Registries.f_256952_, f_47429_);

    private final boolean hasPrecipitation;
    private final float temperature;
    private final float downfall;
    private final BiomeGenerationSettings generationSettings;

    public Biome(boolean hasPrecipitation, float temperature, float downfall, BiomeGenerationSettings generationSettings) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
        this.generationSettings = generationSettings;
    }

    public boolean hasPrecipitation() {
        return this.hasPrecipitation;
    }

    public float getBaseTemperature() {
        return this.temperature;
    }

    public float getDownfall() {
        return this.downfall;
    }

    /** The temperature at a position: colder with height above y 80. */
    public float getTemperature(BlockPos pos) {
        // Unlike Minecraft, no noise is added above y 80 and no temperature modifier applies. At y
        // 120, 0.8 gives 0.75.
        return this.temperature - Math.max(0, pos.m_123342_() - 80) * 0.05F / 40.0F;
    }

    /** coldEnoughToSnow */
    public boolean m_198904_(BlockPos pos) {
        return getTemperature(pos) < 0.15F;
    }

    /** shouldSnow: snow could settle here now (cold enough, inside the level, an air block). */
    public boolean m_47519_(LevelReader level, BlockPos pos) {
        if (!m_198904_(pos)) return false;
        if (pos.m_123342_() < level.m_141937_() || pos.m_123342_() >= level.m_151558_()) return false;
        // Minecraft also requires block light under 10 and snow able to survive here.
        return level.m_8055_(pos).m_60795_();
    }

    public enum Precipitation {
        NONE,
        RAIN,
        SNOW
    }

    public BiomeGenerationSettings getGenerationSettings() {
        return this.generationSettings;
    }

    @Override
    public String toString() {
        return "Biome[temperature=" + this.temperature + ", downfall=" + this.downfall + "]";
    }
}
