// Stand-in of Minecraft 1.20.1: Feature, plain.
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
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

/** A kind of world-generation feature; place() does the work for one origin. */
public abstract class Feature<FC extends FeatureConfiguration> {
    /** TREE */
    public static final Feature<TreeConfiguration> f_65760_ = register("tree", new TreeFeature(TreeConfiguration.f_68184_));

    private final Codec<FC> configCodec;
    private final Codec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec;

    public Feature(Codec<FC> codec) {
        this.configCodec = codec;
        this.configuredCodec = codec.fieldOf("config")
                .xmap(config -> new ConfiguredFeature<>(this, config), ConfiguredFeature::f_65378_).codec();
    }

    /**
     * An id already in BuiltInRegistries.FEATURE is left as it is rather than registered again.
     * Only the tree is registered through here, while the game registers all of its built-in
     * features.
     */
    private static <C extends FeatureConfiguration, F extends Feature<C>> F register(String name, F feature) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        if (!BuiltInRegistries.FEATURE.containsKey(id)) BuiltInRegistries.FEATURE.register(id, feature);
        return feature;
    }

    /** configuredCodec */
    public Codec<ConfiguredFeature<FC, Feature<FC>>> m_65787_() {
        return this.configuredCodec;
    }

    public Codec<FC> configCodec() {
        return this.configCodec;
    }

    /** place(context) */
    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

    /** place(config, level, generator, random, origin) */
    public boolean m_225028_(FC config, WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random,
                             BlockPos origin) {
        return m_142674_(new FeaturePlaceContext<>(Optional.empty(), level, chunkGenerator, random, origin, config));
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.FEATURE.m_7981_(this);
        return "Feature[" + (id == null ? getClass().getSimpleName() : id) + "]";
    }
}
