// Stand-in of Minecraft 1.20.1: QuartPos (plain, for running the mod without the host).
package net.minecraft.core;

public class QuartPos {
}
