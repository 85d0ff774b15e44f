// Stand-in of Minecraft 1.20.1: ParticleProvider (plain, for running the mod without the host).
package net.minecraft.client.particle;

public interface ParticleProvider<T> {
}
