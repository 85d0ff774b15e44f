// Stand-in of Minecraft 1.20.1: ArmorMaterial (plain, for running the mod without the host).
package net.minecraft.world.item;

public interface ArmorMaterial {
}
