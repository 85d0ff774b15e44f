// Stand-in of Minecraft 1.20.1: ConfiguredFeature, plain.
package net.minecraft.world.level.levelgen.feature;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** A feature with its configuration, as in {@code {"type": "ns:feature", "config": {...}}}. */
public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F f_65377_, FC f_65378_) {
    /** DIRECT_CODEC: dispatches on the feature's registry id. */
    public static final Codec<ConfiguredFeature<?, ?>> f_65373_ = Codec.lazyInitialized(() -> vanillaFeatures() ? Codec.STRING
            .xmap(ResourceLocation::new, ResourceLocation::toString)
            .<ConfiguredFeature<?, ?>>dispatch(cf -> BuiltInRegistries.FEATURE.m_7981_(cf.f_65377_()),
                    id -> BuiltInRegistries.FEATURE.m_7745_(id).m_65787_()) : null);

    /** Makes sure the vanilla features (minecraft:tree...) are registered before decoding. */
    private static boolean vanillaFeatures() {
        return Feature.f_65760_ != null;
    }

    /** place */
    public boolean m_224953_(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin) {
        return this.f_65377_.m_142674_(new FeaturePlaceContext<>(Optional.of(this), level, chunkGenerator, random,
                origin, this.f_65378_));
    }

    @Override
    public String toString() {
        return "Configured: " + this.f_65377_ + ": " + this.f_65378_;
    }
}
