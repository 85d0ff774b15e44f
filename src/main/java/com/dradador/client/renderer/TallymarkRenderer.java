/*
 * Renders the tallymark's geckolib model with a 0.3 shadow radius and a green-tinted, full-bright
 * emissive pass. The pass's brightness follows a slow sine of the entity's tick count plus the
 * partial tick.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.client.model.TallymarkModel;
import com.dradador.content.entity.Tallymark;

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
 * A tallymark, with a small shadow and a slowly pulsing green glow.
 */
public class TallymarkRenderer extends GeoEntityRenderer<Tallymark> {

    public TallymarkRenderer(EntityRendererProvider.Context context) {
        super(context, new TallymarkModel());
        this.f_114477_ = 0.3F;
        addRenderLayer(new Glow(this));
    }

    private static class Glow extends GeoRenderLayer<Tallymark> {
        Glow(GeoRenderer<Tallymark> renderer) {
            super(renderer);
        }

        @Override
        public void render(PoseStack poseStack, Tallymark tallymark, BakedGeoModel bakedModel,
                           RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                           float partialTick, int packedLight, int packedOverlay) {
            // Adding partialTick to the tick count keeps the pulse smooth between ticks instead of
            // stepping once per tick.
            float time = tallymark.f_19797_ + partialTick;
            // A slow, faint green pulse.
            float glow = 0.82F + 0.18F * Mth.m_14031_(time * 0.16F);

            // Glow stays between 0.64 and 1.0 over roughly 39 ticks (2π/0.16). The tint is (0.6,
            // 1.0, 0.7) at the peak and about (0.38, 0.64, 0.45) at the trough.
            RenderType emissive = AutoGlowingTexture.getRenderType(getTextureResource(tallymark));
            // Maximum packed light keeps the green glow equally bright in dark and lit
            // surroundings.
            getRenderer().reRender(bakedModel, poseStack, bufferSource, tallymark, emissive,
                    bufferSource.m_6299_(emissive), partialTick, 240 << 16 | 240, packedOverlay,
                    0.6F * glow, 1.0F * glow, 0.7F * glow, 1.0F);
        }
    }
}
