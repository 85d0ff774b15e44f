// Stand-in of Minecraft 1.20.1: MobSpawnType (plain, for running the mod without the host).
package net.minecraft.world.entity;

public class MobSpawnType {
}
