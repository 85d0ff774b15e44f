// Stand-in of Minecraft 1.20.1: PlacedFeature, plain.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RegistryRefs;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/** A configured feature with its placement: {"feature": ..., "placement": [...]}. */
public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> f_191775_, List<PlacementModifier> f_191776_) {
    /** The placed-feature registry's key (worldgen/placed_feature). */
    public static final ResourceKey<Registry<PlacedFeature>> REGISTRY =
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "worldgen/placed_feature"));

    /** DIRECT_CODEC */
    public static final Codec<PlacedFeature> f_191771_ = RecordCodecBuilder.create(instance -> instance.group(
            Codec.lazyInitialized(() -> RegistryRefs.reference(Registries.f_256911_, ConfiguredFeature.f_65373_))
                    .fieldOf("feature").forGetter(PlacedFeature::f_191775_),
            PlacementModifier.CODEC.listOf().optionalFieldOf("placement", List.of()).forGetter(PlacedFeature::f_191776_)
    ).apply(instance, PlacedFeature::new));

    /** placeWithBiomeCheck: as place, with this feature as the one the biome filter looks for. */
    public boolean m_226357_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return placeWithContext(new PlacementContext(level, generator, Optional.of(this)), random, origin);
    }

    private boolean placeWithContext(PlacementContext context, RandomSource random, BlockPos origin) {
        Stream<BlockPos> positions = Stream.of(origin);
        for (PlacementModifier modifier : this.f_191776_) {
            positions = positions.flatMap(pos -> modifier.getPositions(context, random, pos));
        }
        ConfiguredFeature<?, ?> feature = this.f_191775_.m_203334_();
        boolean placed = false;
        // Every position is gathered before any feature is placed, so all modifiers draw from
        // random first. Vanilla places at each position as the lazy stream yields it, which
        // interleaves those draws and lets heightmaps see earlier placements.
        for (BlockPos pos : positions.toList()) {
            if (feature.m_224953_(context.getLevel(), context.generator(), random, pos)) placed = true;
        }
        return placed;
    }

    @Override
    public String toString() {
        return "Placed " + this.f_191775_;
    }
}
