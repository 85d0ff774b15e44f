// Stand-in of Minecraft 1.20.1: FeatureConfiguration, plain.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
