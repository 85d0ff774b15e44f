// Stand-in of Minecraft 1.20.1: PlacementContext, plain.
package net.minecraft.world.level.levelgen.placement;

import java.util.Optional;

import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;

/** What placement modifiers read: the level being decorated and the placed feature at the top. */
public class PlacementContext {
    private final WorldGenLevel level;
    private final ChunkGenerator generator;
    private final Optional<PlacedFeature> topFeature;

    public PlacementContext(WorldGenLevel level, ChunkGenerator generator, Optional<PlacedFeature> topFeature) {
        this.level = level;
        this.generator = generator;
        this.topFeature = topFeature;
    }

    public WorldGenLevel getLevel() {
        return this.level;
    }

    public ChunkGenerator generator() {
        return this.generator;
    }

    public Optional<PlacedFeature> topFeature() {
        return this.topFeature;
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        return this.level.m_6924_(type, x, z);
    }

    public int getMinBuildHeight() {
        return this.level.m_141937_();
    }
}
