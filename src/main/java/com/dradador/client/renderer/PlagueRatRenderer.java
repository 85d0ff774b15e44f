/*
 * Draws the plague rat with its GeckoLib model, a small 0.3 shadow radius and a nested emissive
 * layer. The layer redraws the model with its glowing texture at a fixed light value. It picks one
 * of two pulses from the rat's laden state, each a sine over the tick count plus partialTick.
 * Laden rats flash fast in yellow-green; all others breathe slowly in white.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.client.model.PlagueRatModel;
import com.dradador.content.entity.PlagueRat;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Has no scaling override, so every rat is drawn at model size with the same shadow.
 */
public class PlagueRatRenderer extends GeoEntityRenderer<PlagueRat> {

    public PlagueRatRenderer(EntityRendererProvider.Context context) {
        super(context, new PlagueRatModel());
        this.f_114477_ = 0.3F;
        // The glow layer is a private nested class, so it is only reachable through this renderer.
        addRenderLayer(new Glow(this));
    }

    /**
     * Emissive glow: a quick, bright yellow-green pulse while the rat is
     * laden, a slow white breath otherwise.
     */
    private static class Glow extends GeoRenderLayer<PlagueRat> {

        Glow(GeoRenderer<PlagueRat> renderer) {
            super(renderer);
        }

        @Override
        public void render(PoseStack poseStack, PlagueRat animatable, BakedGeoModel bakedModel,
                           RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                           float partialTick, int packedLight, int packedOverlay) {
            // Tick count plus partialTick keeps both pulses smooth between ticks.
            float age = animatable.f_19797_ + partialTick;
            RenderType glowing = AutoGlowingTexture.getRenderType(getTextureResource(animatable));
            if (animatable.isLaden()) {
                // Fast yellow-green pulse while laden.
                float pulse = 0.8F + 0.2F * Mth.m_14031_(age * 0.8F);
                getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glowing,
                        bufferSource.m_6299_(glowing), partialTick, 15728880,
                        packedOverlay, pulse * 0.55F, pulse, pulse * 0.35F, 1.0F);
                // Returning here means exactly one glow pass per frame, never both.
                return;
            }
            // Otherwise: the slow white breath.
            float pulse = 0.85F + 0.15F * Mth.m_14031_(age * 0.25F);
            getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glowing,
                    bufferSource.m_6299_(glowing), partialTick, 15728880,
                    packedOverlay, pulse, pulse, pulse, 1.0F);
        }
    }
}
