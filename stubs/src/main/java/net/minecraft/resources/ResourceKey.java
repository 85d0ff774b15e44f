// Stand-in of Minecraft 1.20.1: ResourceKey (plain, for running the mod without the host).
package net.minecraft.resources;

public class ResourceKey<T> {
}
