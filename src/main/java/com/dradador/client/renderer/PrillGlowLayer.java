/*
 * Draws an extra emissive pass of the prill model, with a tint worked out each frame from its
 * progress, fineness and chill state. One intensity is built from a slow breathing sine, shaken by
 * a flicker when fineness is 899 or more, and damped by 0.45 when chilled. That intensity is then
 * split into red, green and blue.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.content.entity.Prill;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Fineness glow. A newborn burns dull ember-red, brightening toward white-hot as its
 * progress rises, with a slow breath; at high fineness it flickers. A chilled prill
 * glows dimmer.
 */
public class PrillGlowLayer extends GeoRenderLayer<Prill> {

    public PrillGlowLayer(GeoRenderer<Prill> renderer) {
        super(renderer);
    }

    @Override
    public void render(final PoseStack poseStack, final Prill animatable, final BakedGeoModel bakedModel,
                       final RenderType renderType, final MultiBufferSource bufferSource, final VertexConsumer buffer,
                       final float partialTick, final int packedLight, final int packedOverlay) {

        final float age = animatable.f_19797_ + partialTick;
        final float t = animatable.progress();

        // The breath factor swings between 0.88 and 1.0 on age in ticks plus partial tick.
        final float breathe = 0.94f + 0.06f * Mth.m_14031_(age * 0.09f);
        // Progress 0 gives a base of 0.45; progress 1 gives 1.2, which is above 1.
        float intensity = (0.45f + t * 0.75f) * breathe;
        if (animatable.fineness() >= 899) {
            // This is a product of two sines at unrelated rates, so it stays within -1..1 and the
            // multiplier below ranges irregularly from 0.65 to 1.35.
            final float rush = Mth.m_14031_(age * 1.7f) * Mth.m_14031_(age * 0.61f);
            intensity *= 1.0f + 0.35f * rush;
        }

        if (animatable.isChilled()) {
            intensity *= 0.45f;
        }

        float red = intensity;
        // At progress 0 the channels scale as 1, 0.42, 0.10, an ember red; at progress 1 they
        // scale as 1, 0.94, 0.88, near white. Blue rises with progress squared, so it lags behind
        // green.
        float green = intensity * (0.42f + t * 0.52f);
        float blue = intensity * (0.10f + t * t * 0.78f);

        final RenderType emissive = AutoGlowingTexture.getRenderType(getTextureResource(animatable));
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, emissive,
                bufferSource.m_6299_(emissive), partialTick, 15728880, packedOverlay,
                red, green, blue, 1.0f);
    }
}
