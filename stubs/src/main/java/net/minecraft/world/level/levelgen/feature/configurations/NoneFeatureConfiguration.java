// Stand-in of Minecraft 1.20.1: NoneFeatureConfiguration (plain, for running the mod without the host).
package net.minecraft.world.level.levelgen.feature.configurations;

public class NoneFeatureConfiguration {
}
