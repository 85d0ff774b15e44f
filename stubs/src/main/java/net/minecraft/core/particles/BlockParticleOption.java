// Stand-in of Minecraft 1.20.1: BlockParticleOption (plain, for running the mod without the host).
package net.minecraft.core.particles;

public class BlockParticleOption {
}
