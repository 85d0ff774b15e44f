/*
 * Computes one brightness value for the Trental from its state, clamps it, and redraws the model
 * full-bright in a blue-violet tint scaled by that value. The first matching check wins, so
 * released overrides speaking and speaking overrides staggered.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.content.entity.Trental;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Emissive glow for the Trental: full when released, rising with the speech
 * while it speaks, dark while staggered, and a faint slow pulse otherwise.
 */
public class TrentalGlowLayer extends GeoRenderLayer<Trental> {

    public TrentalGlowLayer(GeoRenderer<Trental> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, Trental trental, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        float time = trental.f_19797_ + partialTick;
        float pulse;
        if (trental.isReleased()) {
            pulse = 1.0F;
        } else if (trental.isSpeaking()) {
            // Brightens as the speech progresses, with a slight flicker.
            float exhale = trental.speechProgress();
            // Speech progress 0 gives about 0.15 and progress 1 gives about 1.0, each with a ±0.04
            // flicker. Any value above 1 is cut back by the clamp below.
            pulse = 0.15F + exhale * 0.85F + Mth.m_14031_(time * 0.9F) * 0.04F;
        } else if (trental.isStaggered()) {
            pulse = 0.0F;
        } else {
            // A faint slow pulse while idle.
            pulse = 0.12F + 0.05F * Mth.m_14031_(time * 0.07F);
        }
        // The idle branch stays between 0.07 and 0.17 over roughly 90 ticks.
        pulse = Mth.m_14036_(pulse, 0.0F, 1.0F);
        // Returning early at near-zero pulse means the staggered state draws no emissive pass at
        // all.
        if (pulse <= 0.001F) return;
        // At full pulse the tint is (0.72, 0.55, 1.0).
        float r = pulse * 0.72F;
        float g = pulse * 0.55F;
        float b = pulse;

        RenderType emissive = AutoGlowingTexture.getRenderType(getTextureResource(trental));
        getRenderer().reRender(bakedModel, poseStack, bufferSource, trental, emissive,
                bufferSource.m_6299_(emissive), partialTick, 240 << 16 | 240, packedOverlay,
                r, g, b, 1.0F);
    }

}
