/*
 * Draws the Fathom a second time with its auto-glowing texture at full brightness. The pass is
 * tinted by how many of twelve blades remain and pulsed by the entity's tick count plus the
 * partial tick.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.content.entity.Fathom;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Emissive glow for the Fathom, with a slow pulse. The tint shifts from pale blue toward white as
 * its blade count falls.
 */
public class FathomGlowLayer extends GeoRenderLayer<Fathom> {
    public FathomGlowLayer(GeoRenderer<Fathom> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, Fathom animatable, BakedGeoModel bakedModel, RenderType renderType,
                       MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
                       int packedLight, int packedOverlay) {
        // spent is 0 at 12 blades and 1 at none; e.g. 6 blades gives 0.5. A count above 12 makes
        // it negative.
        float spent = 1F - animatable.blades().count() / 12F;
        // The sine term keeps the pulse between 0.8 and 1.0.
        float pulse = 0.9F + 0.1F * Mth.m_14031_((animatable.f_19797_ + partialTick) * 0.07F);
        // With 6 blades, red is 0.81 and green 0.885 before the pulse, while blue stays at the
        // pulse value alone.
        float red = Mth.m_14179_(spent, 0.62F, 1.0F) * pulse;
        float green = Mth.m_14179_(spent, 0.78F, 0.99F) * pulse;
        float blue = 1.0F * pulse;

        RenderType emissive = AutoGlowingTexture.getRenderType(getTextureResource(animatable));
        // 0xF000F0 is passed as the packed light, so the glow does not depend on the world's light
        // level.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, emissive,
                bufferSource.m_6299_(emissive), partialTick, 0xF000F0, packedOverlay,
                red, green, blue, 1f);
    }
}
