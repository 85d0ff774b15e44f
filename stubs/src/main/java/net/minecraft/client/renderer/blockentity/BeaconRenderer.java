// Stand-in of Minecraft 1.20.1: BeaconRenderer (plain, for running the mod without the host).
package net.minecraft.client.renderer.blockentity;

public class BeaconRenderer {
}
