// Stand-in of Minecraft 1.20.1: Enchantment (plain, for running the mod without the host).
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
