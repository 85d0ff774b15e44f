// Stand-in of Minecraft 1.20.1: FeaturePlaceContext (plain, for running the mod without the host).
package net.minecraft.world.level.levelgen.feature;

public class FeaturePlaceContext<T> {
}
