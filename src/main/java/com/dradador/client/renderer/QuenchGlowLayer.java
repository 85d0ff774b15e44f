/*
 * Re-renders the Quench model with an emissive tint whose strength, pulse rate and hue all come
 * from one 0..1 value, dayMax. dayMax is zero unless the Quench is quenched, and it rises as
 * health falls below half of max health. A stagger overrides strength and pulse but still takes
 * its hue from dayMax.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.content.entity.Quench;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Ember glow. Once quenched, the glow heats up and its pulse quickens as health drops
 * below half. A staggered Quench flares at full strength with a fast flicker.
 */
public class QuenchGlowLayer extends GeoRenderLayer<Quench> {

    public QuenchGlowLayer(GeoRenderer<Quench> renderer) {
        super(renderer);
    }

    @Override
    public void render(final PoseStack poseStack, final Quench animatable, final BakedGeoModel bakedModel,
                       final RenderType renderType, final MultiBufferSource bufferSource,
                       final VertexConsumer buffer, final float partialTick, final int packedLight,
                       final int packedOverlay) {

        final float age = animatable.f_19797_ + partialTick;
        final float half = animatable.m_21233_() * 0.5f;
        // Example: max health 40 and health 10 give half 20 and dayMax 0.5. Health at or above 20
        // gives 0, and health 0 gives 1.
        final float dayMax = animatable.isQuenched()
                ? Mth.m_14036_(1.0f - animatable.m_21223_() / half, 0.0f, 1.0f) : 0.0f;

        float ember = 0.22f + dayMax * 0.78f;
        // The pulse spans 0.80 to 1.0, and its rate grows from 0.05 to 0.55 radians per tick as
        // dayMax goes from 0 to 1.
        float pulse = 0.90f + 0.10f * Mth.m_14031_(age * (0.05f + dayMax * 0.5f));

        if (animatable.isStaggered()) {
            ember = 1.0f;
            // A sine times a cosine at different rates stays within -1..1, so the staggered pulse
            // flickers between 0.44 and 1.0.
            pulse = 0.72f + 0.28f * Mth.m_14031_(age * 1.4f) * Mth.m_14089_(age * 0.6f);
        }

        final float r = ember * pulse;
        // At dayMax 1, green and blue fall to 0.30 and 0.06 of red, which pushes the tint toward
        // red.
        final float g = ember * pulse * (0.72f - dayMax * 0.42f);
        final float b = ember * pulse * (0.58f - dayMax * 0.52f);

        final RenderType emissive = AutoGlowingTexture.getRenderType(getTextureResource(animatable));
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, emissive,
                bufferSource.m_6299_(emissive), partialTick, 15728880, packedOverlay,
                r, g, b, 1.0f);
    }
}
