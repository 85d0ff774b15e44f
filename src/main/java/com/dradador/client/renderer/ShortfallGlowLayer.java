/*
 * Re-renders the Shortfall model emissively with a green-leaning tint. Its strength rises with
 * heldFraction under a slow breath, and a stagger swaps in full strength with a fast, irregular
 * flicker. The channels keep the fixed ratios 0.62, 1 and 0.72, so only brightness changes, never
 * hue.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.content.entity.Shortfall;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Pale green glow that brightens with the held fraction under a slow breath. A
 * staggered Shortfall glows at full strength with a fast flicker.
 */
public class ShortfallGlowLayer extends GeoRenderLayer<Shortfall> {

    public ShortfallGlowLayer(GeoRenderer<Shortfall> renderer) {
        super(renderer);
    }

    @Override
    public void render(final PoseStack poseStack, final Shortfall animatable, final BakedGeoModel bakedModel,
                       final RenderType renderType, final MultiBufferSource bufferSource,
                       final VertexConsumer buffer, final float partialTick, final int packedLight,
                       final int packedOverlay) {

        final float age = animatable.f_19797_ + partialTick;
        final float held = animatable.heldFraction();

        // heldFraction 0 gives 0.18 and 1 gives 1.0.
        float intensity = 0.18f + held * 0.82f;
        // The breath spans 0.84 to 1.0.
        float breathe = 0.92f + 0.08f * Mth.m_14031_(age * 0.05f);

        if (animatable.isStaggered()) {
            intensity = 1.0f;
            // A sine times a cosine at different rates stays within -1..1, so the staggered factor
            // spans 0.4 to 1.0.
            breathe = 0.7f + 0.3f * Mth.m_14031_(age * 1.3f) * Mth.m_14089_(age * 0.7f);
        }

        final float r = intensity * breathe * 0.62f;
        final float g = intensity * breathe;
        final float b = intensity * breathe * 0.72f;

        final RenderType emissive = AutoGlowingTexture.getRenderType(getTextureResource(animatable));
        // The fixed packed light, rather than packedLight, means this pass ignores world light.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, emissive,
                bufferSource.m_6299_(emissive), partialTick, 15728880, packedOverlay,
                r, g, b, 1.0f);
    }
}
