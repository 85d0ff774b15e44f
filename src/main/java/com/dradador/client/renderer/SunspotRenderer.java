/*
 * Renders the sunspot's geckolib model with no shadow and adds a full-bright emissive pass on top.
 * The pass's brightness oscillates fast and deep while the entity reports flaring, and slow and
 * shallow otherwise.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.client.model.SunspotModel;
import com.dradador.content.entity.Sunspot;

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
 * The sunspot, with an emissive overlay that burns gently and flickers harder
 * while it is flaring.
 */
public class SunspotRenderer extends GeoEntityRenderer<Sunspot> {

    public SunspotRenderer(EntityRendererProvider.Context context) {
        super(context, new SunspotModel());
        // A zero shadow radius means no ground shadow is drawn under the sunspot.
        this.f_114477_ = 0.0F;
        addRenderLayer(new Glow(this));
    }

    private static class Glow extends GeoRenderLayer<Sunspot> {
        Glow(GeoRenderer<Sunspot> renderer) {
            super(renderer);
        }

        @Override
        public void render(PoseStack poseStack, Sunspot sunspot, BakedGeoModel bakedModel,
                           RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                           float partialTick, int packedLight, int packedOverlay) {
            float time = sunspot.f_19797_ + partialTick;
            float glow;
            // Flaring swings glow between 0.5 and 1.0 with a period of about 7 ticks (2π/0.9). The
            // idle branch stays between 0.8 and 1.0 over about 31 ticks (2π/0.2).
            if (sunspot.isFlaring()) {
                // A fast, strong flicker while flaring.
                glow = 0.75F + 0.25F * Mth.m_14031_(time * 0.9F);
            } else {
                // A low, steady burn otherwise.
                glow = 0.9F + 0.1F * Mth.m_14031_(time * 0.2F);
            }

            RenderType emissive = AutoGlowingTexture.getRenderType(getTextureResource(sunspot));
            // Redraws the baked model with the texture's glowing render type at packed light 240
            // << 16 | 240, the maximum block and sky light, so surrounding darkness never dims it.
            // The tint (glow, 0.72·glow, 0.45·glow) gives it an orange cast.
            getRenderer().reRender(bakedModel, poseStack, bufferSource, sunspot, emissive,
                    bufferSource.m_6299_(emissive), partialTick, 240 << 16 | 240, packedOverlay,
                    glow, glow * 0.72F, glow * 0.45F, 1.0F);
        }
    }
}
