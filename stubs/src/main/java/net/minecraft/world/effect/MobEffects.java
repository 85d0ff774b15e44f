// Stand-in of Minecraft 1.20.1: MobEffects (plain, for running the mod without the host).
package net.minecraft.world.effect;

public class MobEffects {
}
