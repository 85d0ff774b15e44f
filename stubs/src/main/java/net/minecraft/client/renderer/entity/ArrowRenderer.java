// Stand-in of Minecraft 1.20.1: ArrowRenderer (plain, for running the mod without the host).
package net.minecraft.client.renderer.entity;

public class ArrowRenderer<T> {
}
