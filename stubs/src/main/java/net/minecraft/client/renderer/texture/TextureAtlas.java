// Stand-in of Minecraft 1.20.1: TextureAtlas, plain: an atlas location and its sprites by name.
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png"); // LOCATION_BLOCKS
    public static final ResourceLocation f_118260_ = new ResourceLocation("textures/atlas/particles.png"); // LOCATION_PARTICLES

    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new ConcurrentHashMap<>();

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
    }

    /** getSprite: made on first request, as nothing is loaded from files. */
    public TextureAtlasSprite m_118316_(ResourceLocation name) {
        // Minecraft returns its missing sprite for an unknown name.
        return sprites.computeIfAbsent(name, n -> new TextureAtlasSprite(location, n));
    }
}
