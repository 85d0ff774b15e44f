// Stand-in of Minecraft 1.20.1: EnchantmentHelper (plain, for running the mod without the host).
package net.minecraft.world.item.enchantment;

public class EnchantmentHelper {
}
