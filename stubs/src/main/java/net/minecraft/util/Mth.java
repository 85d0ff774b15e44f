// Stand-in of Minecraft 1.20.1: Mth (plain, for running the mod without the host).
package net.minecraft.util;

public class Mth {
}
