// Stand-in of Minecraft 1.20.1: LootContextParams (plain, for running the mod without the host).
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParams {
}
