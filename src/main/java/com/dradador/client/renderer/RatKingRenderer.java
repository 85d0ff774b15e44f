/*
 * Renders the Rat King with its model size and shadow radius multiplied by knotScale on each call.
 * It adds a crown glow layer that re-renders the model emissively with a grey tint. The glow's
 * pulse rate comes from the knot's tightness, and a stagger replaces the pulse with a brighter,
 * faster one.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.client.model.RatKingModel;
import com.dradador.content.entity.RatKing;
import com.dradador.content.rat.Knot;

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
 * Rat King renderer: model and shadow are scaled to the knot, plus a pulsing glow layer.
 */
public class RatKingRenderer extends GeoEntityRenderer<RatKing> {

    public RatKingRenderer(EntityRendererProvider.Context context) {
        super(context, new RatKingModel());
        // This is the starting shadow radius; scaleModelForRender overwrites it with 0.9 times
        // knotScale on each call.
        this.f_114477_ = 0.9f;

        addRenderLayer(new Glow(this));
    }

    @Override
    public void scaleModelForRender(float widthScale, float heightScale, PoseStack poseStack,
                                    RatKing animatable, BakedGeoModel model, boolean isReRender,
                                    float partialTick, int packedLight, int packedOverlay) {
        final float knot = animatable.knotScale();

        // Set before calling super so the shadow matches the current knot; for example, knot 1.5
        // gives a radius of 1.35.
        this.f_114477_ = 0.9f * knot;

        super.scaleModelForRender(widthScale * knot, heightScale * knot, poseStack, animatable, model,
                isReRender, partialTick, packedLight, packedOverlay);
    }

    /**
     * Crown glow. The pulse rate runs from fast to slow as the knot's tightness goes
     * from 0 to 1; a staggered king flares brighter.
     */
    private static class Glow extends GeoRenderLayer<RatKing> {

        Glow(GeoRenderer<RatKing> renderer) {
            super(renderer);
        }

        @Override
        public void render(final PoseStack poseStack, final RatKing animatable,
                           final BakedGeoModel bakedModel, final RenderType renderType,
                           final MultiBufferSource bufferSource, final VertexConsumer buffer,
                           final float partialTick, final int packedLight, final int packedOverlay) {
            final float age = animatable.f_19797_ + partialTick;
            // A linear blend: tightness 0 gives 0.30, 1 gives 0.08 and 0.5 gives 0.19 radians per
            // tick, so a tighter knot pulses more slowly.
            final float speed = Mth.m_14179_(Knot.tightness(animatable.getKnot()), 0.30f, 0.08f);

            // The steady glow stays between 0.64 and 1.0.
            float glow = 0.82f + 0.18f * Mth.m_14031_(age * speed);
            if (animatable.isStaggered()) {
                // The staggered glow runs from 0.65 to 1.35, so its peaks go past full tint.
                glow = 1.0f + 0.35f * Mth.m_14031_(age * 1.1f);
            }

            final RenderType emissive = AutoGlowingTexture.getRenderType(getTextureResource(animatable));
            // Using the same value on all three channels changes only brightness, not hue. The
            // fixed packed light, rather than packedLight, makes this pass ignore world light.
            getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, emissive,
                    bufferSource.m_6299_(emissive), partialTick, 15728880, packedOverlay,
                    glow, glow, glow, 1.0f);
        }
    }
}
