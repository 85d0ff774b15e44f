/*
 * Adds an emissive second pass for hedgehogs. When the coat reports lit, the model is drawn again
 * with its auto-glowing texture at full brightness. The grey tint comes from the work state and a
 * tick-based pulse.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.content.entity.Hedgehog;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Emissive glow for a hedgehog whose coat is lit, with a slow pulse; brighter while it is working.
 * A hedgehog whose coat is not lit draws nothing here.
 */
public class HedgehogGlowLayer extends GeoRenderLayer<Hedgehog> {
    /**
     * RESTING and WORKING set the base intensity before the pulse is applied.
     */
    private static final float RESTING = 0.55F, WORKING = 1.0F;

    public HedgehogGlowLayer(GeoRenderer<Hedgehog> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, Hedgehog animatable, BakedGeoModel bakedModel, RenderType renderType,
                       MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
                       int packedLight, int packedOverlay) {
        // Returning here skips the extra pass entirely, so a hedgehog whose coat is not lit gets
        // no glow draw.
        if (!animatable.coat().lit()) return;

        // The pulse ranges from 0.8 to 1.0 and cycles faster than the Fathom's, at 0.1 per tick
        // against 0.07.
        float pulse = 0.9F + 0.1F * Mth.m_14031_((animatable.f_19797_ + partialTick) * 0.1F);
        // E.g. at pulse 0.9, a resting hedgehog glows at 0.495 and a working one at 0.9.
        float intensity = (animatable.isWorking() ? WORKING : RESTING) * pulse;

        RenderType emissive = AutoGlowingTexture.getRenderType(getTextureResource(animatable));
        // The same value on all three channels dims the glow without changing its colour. 0xF000F0
        // keeps it independent of world light.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, emissive,
                bufferSource.m_6299_(emissive), partialTick, 0xF000F0, packedOverlay,
                intensity, intensity, intensity, 1f);
    }
}
