// Stand-in of Minecraft 1.20.1: DamageSource (plain, for running the mod without the host).
package net.minecraft.world.damagesource;

public class DamageSource {
}
