// Stand-in of Minecraft 1.20.1: TagKey (plain, for running the mod without the host).
package net.minecraft.tags;

public class TagKey<T> {
}
