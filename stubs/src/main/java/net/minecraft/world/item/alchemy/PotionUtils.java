// Stand-in of Minecraft 1.20.1: PotionUtils (plain, for running the mod without the host).
package net.minecraft.world.item.alchemy;

public class PotionUtils {
}
