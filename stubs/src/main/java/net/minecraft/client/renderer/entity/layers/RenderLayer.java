// Stand-in of Minecraft 1.20.1: RenderLayer (plain, for running the mod without the host).
package net.minecraft.client.renderer.entity.layers;

public class RenderLayer<T0, T1> {
}
