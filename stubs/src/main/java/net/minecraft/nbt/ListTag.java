// Stand-in of Minecraft 1.20.1: ListTag (plain, for running the mod without the host).
package net.minecraft.nbt;

public class ListTag {
}
