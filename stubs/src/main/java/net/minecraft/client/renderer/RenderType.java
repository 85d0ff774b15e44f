// Stand-in of Minecraft 1.20.1: RenderType (plain, for running the mod without the host).
package net.minecraft.client.renderer;

public class RenderType {
}
