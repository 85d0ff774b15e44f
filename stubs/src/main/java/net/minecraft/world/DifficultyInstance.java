// Stand-in of Minecraft 1.20.1: DifficultyInstance (plain, for running the mod without the host).
package net.minecraft.world;

public class DifficultyInstance {
}
