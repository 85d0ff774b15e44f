// Stand-in of Minecraft 1.20.1: TextureAtlas (plain, for running the mod without the host).
package net.minecraft.client.renderer.texture;

public class TextureAtlas {
}
