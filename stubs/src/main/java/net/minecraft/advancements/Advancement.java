// Stand-in of Minecraft 1.20.1: Advancement (plain, for running the mod without the host).
package net.minecraft.advancements;

public class Advancement {
}
