// Stand-in of Minecraft 1.20.1: ItemProperties (plain, for running the mod without the host).
package net.minecraft.client.renderer.item;

public class ItemProperties {
}
