// Stand-in of Minecraft 1.20.1: RandomSource (plain, for running the mod without the host).
package net.minecraft.util;

public class RandomSource {
}
