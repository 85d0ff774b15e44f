// Stand-in of Minecraft 1.20.1: NoopRenderer (plain, for running the mod without the host).
package net.minecraft.client.renderer.entity;

public class NoopRenderer {
}
