// Stand-in of Minecraft 1.20.1: MobEffect (plain, for running the mod without the host).
package net.minecraft.world.effect;

public class MobEffect {
}
