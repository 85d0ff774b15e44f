// Stand-in of Minecraft 1.20.1: Stats (plain, for running the mod without the host).
package net.minecraft.stats;

public class Stats {
}
