// Stand-in of Minecraft 1.20.1: Frustum (plain, for running the mod without the host).
package net.minecraft.client.renderer.culling;

public class Frustum {
}
