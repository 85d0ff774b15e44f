// Stand-in of Minecraft 1.20.1: RenderType, plain: a named render type with an optional texture, interned.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * Carries no vertex format, draw mode, buffer size or render state, unlike Minecraft's RenderType.
 */
public class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();

    private final String name;
    private final ResourceLocation texture;
    private final boolean translucent;

    protected RenderType(String name, ResourceLocation texture, boolean translucent) {
        this.name = name;
        this.texture = texture;
        this.translucent = translucent;
    }

    /** Plain: the interned type of this name and texture. */
    public static RenderType of(String name, ResourceLocation texture, boolean translucent) {
        String key = name + "|" + texture;
        return TYPES.computeIfAbsent(key, k -> new RenderType(name, texture, translucent));
    }

    public String name() { return name; }

    /** The texture this type draws with, or null for a block-layer type. */
    public ResourceLocation texture() { return texture; }

    /** cutoutMipped */
    public static RenderType m_110457_() { return of("cutout_mipped", null, false); }
    /** cutout */
    public static RenderType m_110463_() { return of("cutout", null, false); }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation tex) { return of("entity_cutout_no_cull", tex, false); }
    /** eyes */
    public static RenderType m_110488_(ResourceLocation tex) { return of("eyes", tex, true); }
    /** beaconBeam */
    public static RenderType m_110460_(ResourceLocation tex, boolean translucent) {
        return of(translucent ? "beacon_beam_translucent" : "beacon_beam", tex, translucent);
    }

    @Override
    public String toString() {
        return "RenderType[" + name + (texture == null ? "" : ":" + texture) + "]";
    }

    /**
     * Equal by name and texture in this stub, while Minecraft's RenderType keeps Object's identity
     * equality.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType t && t.name.equals(name) && Objects.equals(t.texture, texture);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + Objects.hashCode(texture);
    }
}
