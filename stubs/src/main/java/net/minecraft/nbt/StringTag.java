// Stand-in of Minecraft 1.20.1: StringTag (plain, for running the mod without the host).
package net.minecraft.nbt;

public class StringTag {
}
