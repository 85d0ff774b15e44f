// Stand-in of Minecraft 1.20.1: Potions (plain, for running the mod without the host).
package net.minecraft.world.item.alchemy;

public class Potions {
}
