// Stand-in of Minecraft 1.20.1: CompoundTag (plain, for running the mod without the host).
package net.minecraft.nbt;

public class CompoundTag {
}
