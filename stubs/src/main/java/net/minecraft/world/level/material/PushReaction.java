// Stand-in of Minecraft 1.20.1: PushReaction (plain, for running the mod without the host).
package net.minecraft.world.level.material;

public class PushReaction {
}
