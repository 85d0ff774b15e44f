// Stand-in of Minecraft 1.20.1: SpawnGroupData, plain.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
