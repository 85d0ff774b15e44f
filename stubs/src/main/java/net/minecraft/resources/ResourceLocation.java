// Stand-in of Minecraft 1.20.1: ResourceLocation (plain, for running the mod without the host).
package net.minecraft.resources;

public class ResourceLocation {
}
