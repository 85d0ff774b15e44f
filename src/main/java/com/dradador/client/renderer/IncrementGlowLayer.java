/*
 * Adds an emissive pass over the Increment that redraws the model with its glowing texture. The
 * model is redrawn at a fixed light value and tinted by three inputs: ring count, cut count and a
 * slow sine pulse over the entity's age. The ring count sets the base brightness and shifts the
 * colour from yellow toward orange. Cuts only scale the brightness up.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.content.entity.Increment;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Emissive glow for the Increment: it grows warmer and brighter as the entity
 * gains rings, and a little brighter still with each cut.
 */
public class IncrementGlowLayer extends GeoRenderLayer<Increment> {

    /**
     * Ring count at which growth reaches 1. Cuts are divided by the same number.
     */
    private static final float FULL_AT = 12.0F;

    public IncrementGlowLayer(GeoRenderer<Increment> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, Increment animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        // Tick count plus partialTick, so the pulse moves smoothly between ticks.
        float age = animatable.f_19797_ + partialTick;
        // Growth is capped to 0..1, so 6 rings give 0.5 and 20 rings still give 1.
        float growth = Mth.m_14036_(animatable.rings() / FULL_AT, 0.0F, 1.0F);
        float pulse = 0.92F + 0.08F * Mth.m_14031_(age * 0.06F);
        // Unlike growth, this ratio is not capped. For example, 24 cuts give 2.0, which makes the
        // cut factor 1 + 2 × 0.35 = 1.7.
        float cut = animatable.cutCount() / FULL_AT;
        // Worked example: 6 rings, no cuts and a pulse of 1 give (0.25 + 0.5 × 0.75) × 1 × 1 =
        // 0.625.
        float bright = (0.25F + growth * 0.75F) * pulse * (1.0F + cut * 0.35F);

        float red = bright;
        // At growth 0, green is 0.86 and blue is 0.42 of the red value. At growth 1, they fall to
        // 0.76 and 0.24, which makes the colour warmer.
        float green = bright * (0.86F - growth * 0.1F);
        float blue = bright * (0.42F - growth * 0.18F);
        RenderType glowing = AutoGlowingTexture.getRenderType(getTextureResource(animatable));
        // A fixed light value replaces packedLight, so the glow does not darken with the world
        // light around the entity.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glowing,
                bufferSource.m_6299_(glowing), partialTick, 15728880,
                packedOverlay, red, green, blue, 1.0F);
    }
}
