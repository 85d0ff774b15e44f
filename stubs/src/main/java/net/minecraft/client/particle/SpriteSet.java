// Stand-in of Minecraft 1.20.1: SpriteSet, plain.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface SpriteSet {
    /** get(age, lifetime) */
    TextureAtlasSprite m_5819_(int age, int lifetime);

}
