// Stand-in of Minecraft 1.20.1: ParticleRenderType (plain, for running the mod without the host).
package net.minecraft.client.particle;

public class ParticleRenderType {
}
