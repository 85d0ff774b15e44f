// Stand-in of GeckoLib 4: AutoGlowingTexture, plain.
package software.bernie.geckolib.cache.texture;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** The glow pass's texture: the base texture's {@code _glowmask} sibling, drawn full-bright. */
public class AutoGlowingTexture {
    private static final String APPENDIX = "_glowmask";

    protected final ResourceLocation textureBase;
    protected final ResourceLocation glowLayer;

    public AutoGlowingTexture(ResourceLocation originalLocation, ResourceLocation location) {
        this.textureBase = originalLocation;
        this.glowLayer = location;
    }

    /** {@code ns:textures/x.png} becomes {@code ns:textures/x_glowmask.png}. */
    public static ResourceLocation appendToPath(ResourceLocation location, String suffix) {
        String path = location.m_135815_();
        int i = path.lastIndexOf('.');
        String changed = i < 0 ? path + suffix : path.substring(0, i) + suffix + path.substring(i);
        return new ResourceLocation(location.m_135827_(), changed);
    }

    public static ResourceLocation getEmissiveResource(ResourceLocation baseResource) {
        return appendToPath(baseResource, APPENDIX);
    }

    /** The emissive render type over the glowmask of the given texture. */
    public static RenderType getRenderType(ResourceLocation texture) {
        return RenderType.m_110488_(getEmissiveResource(texture));
    }
}
