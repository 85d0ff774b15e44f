// Stand-in of Minecraft 1.20.1: TextureAtlasSprite, plain: a named sprite covering the whole 0..1 uv square.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlas;
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation atlas, ResourceLocation name) {
        this.atlas = atlas;
        this.name = name;
    }

    /** atlasLocation */
    public ResourceLocation m_247685_() { return atlas; }

    /** contents().name(), plain */
    public ResourceLocation name() { return name; }

    /** getU0 */
    public float m_118409_() { return 0F; }
    /** getU1 */
    public float m_118410_() { return 1F; }
    /** getV0 */
    public float m_118411_() { return 0F; }
    /** getV1 */
    public float m_118412_() { return 1F; }

    @Override
    public String toString() {
        return "TextureAtlasSprite[" + name + "]";
    }
}
