/*
 * Draws the Spark Scout's emissive glow pass only while its eye is lit. The grey tint comes from
 * the entity's glow value under a gentle breath and is capped at 1.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.content.entity.SparkScout;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class SparkScoutGlowLayer extends GeoRenderLayer<SparkScout> {

    private static final float BASE_INTENSITY = 0.5f;
    private static final float GLOW_BONUS = 0.5f;

    public SparkScoutGlowLayer(GeoRenderer<SparkScout> renderer) {
        super(renderer);
    }

    @Override
    public void render(final com.mojang.blaze3d.vertex.PoseStack poseStack, final SparkScout animatable,
                       final software.bernie.geckolib.cache.object.BakedGeoModel bakedModel,
                       final net.minecraft.client.renderer.RenderType renderType,
                       final net.minecraft.client.renderer.MultiBufferSource bufferSource,
                       final com.mojang.blaze3d.vertex.VertexConsumer buffer, final float partialTick,
                       final int packedLight, final int packedOverlay) {

        // With the eye unlit, no emissive re-render is drawn this frame.
        if (!animatable.isEyeLit()) {
            return;
        }

        // Before the breath, getGlow 0 gives 0.5 and getGlow 1 gives 1.0.
        float glow = BASE_INTENSITY + GLOW_BONUS * animatable.getGlow();
        // The breath factor spans 0.84 to 1.0 at 0.12 radians per tick.
        glow *= 0.92f + 0.08f * Mth.m_14031_(
                (animatable.f_19797_ + partialTick) * 0.12f);
        // Caps the tint so that a getGlow above 1 cannot push it past full strength.
        glow = Math.min(1.0f, glow);
        final net.minecraft.client.renderer.RenderType emissive =
                AutoGlowingTexture.getRenderType(getTextureResource(animatable));
        // Equal channels keep the texture's hue, and the fixed packed light makes this pass ignore
        // world light.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, emissive,
                bufferSource.m_6299_(emissive), partialTick, 15728880,
                packedOverlay, glow, glow, glow, 1.0f);
    }
}
