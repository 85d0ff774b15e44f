/*
 * Adds an emissive pass over the Noonmark that redraws the model with its glowing texture at a
 * fixed light value. Red stays at 1 while green and blue blend upward with the entity's sun
 * height, so a low sun gives an orange glow and a high sun a near-white one. A sine pulse over the
 * entity's age scales all three channels together.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.content.entity.Noonmark;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Tints the Noonmark's glow by the height of the sun. */
public class NoonmarkGlowLayer extends GeoRenderLayer<Noonmark> {

    public NoonmarkGlowLayer(GeoRenderer<Noonmark> renderer) { super(renderer); }

    @Override
    public void render(PoseStack poseStack, Noonmark animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        float height = animatable.getSunHeight();
        // The pulse swings between 0.8 and 1.0. It uses the tick count plus partialTick, so it
        // moves smoothly between ticks.
        float pulse = 0.9F + 0.1F * Mth.m_14031_((animatable.f_19797_ + partialTick) * 0.08F);
        float red = 1.0F;
        // At height 0, green is 0.55 and blue is 0.22, an orange tint. At height 1, they reach 1.0
        // and 0.92, close to white.
        float green = Mth.m_14179_(height, 0.55F, 1.0F);
        float blue = Mth.m_14179_(height, 0.22F, 0.92F);
        RenderType glow = AutoGlowingTexture.getRenderType(getTextureResource(animatable));
        // The light value here is fixed, not packedLight, so the glow looks the same in dark
        // places.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glow,
                bufferSource.m_6299_(glow), partialTick, 15728880,
                packedOverlay, red * pulse, green * pulse, blue * pulse, 1.0F);
    }
}
