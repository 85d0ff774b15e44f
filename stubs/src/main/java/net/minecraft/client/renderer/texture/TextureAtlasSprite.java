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

    /** contents().name(), plain */
    public ResourceLocation name() { return name; }

    @Override
    public String toString() {
        return "TextureAtlasSprite[" + name + "]";
    }
}
