// Stand-in of Minecraft 1.20.1: ConfiguredFeature (plain, for running the mod without the host).
package net.minecraft.world.level.levelgen.feature;

public class ConfiguredFeature<T0, T1> {
}
