/*
 * Draws the hedgehog with its GeckoLib model and adds two render layers: a glow layer and a pin
 * layer. Babies get a smaller mesh and a smaller shadow. The shadow radius is set again on every
 * render pass, because one renderer instance draws every hedgehog.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dradador.client.model.HedgehogModel;
import com.dradador.content.entity.Hedgehog;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Babies are drawn with the same mesh at CUB_SCALE, with a shadow shrunk to match. */
public class HedgehogRenderer extends GeoEntityRenderer<Hedgehog> {

    private static final float CUB_SCALE = 0.55F;

    public HedgehogRenderer(EntityRendererProvider.Context context) {
        super(context, new HedgehogModel());
        // Adult shadow radius. scaleModelForRender overwrites this value each frame, so it only
        // matters before the first render pass.
        this.f_114477_ = 0.4F;
        addRenderLayer(new HedgehogGlowLayer(this));
        // Layers run in the order they are added, so the pinned items are drawn after the glow
        // pass.
        addRenderLayer(new HedgehogPinLayer(this)); // after glow: draws on top
    }

    @Override
    public void scaleModelForRender(float widthScale, float heightScale, PoseStack poseStack,
                                    Hedgehog animatable, BakedGeoModel model, boolean isReRender,
                                    float partialTick, int packedLight, int packedOverlay) {
        // Both branches set the shadow radius. Without the else branch, an adult drawn after a
        // baby would keep the baby's 0.4 × 0.55 = 0.22 radius.
        if (animatable.m_6162_()) {
            widthScale *= CUB_SCALE;
            heightScale *= CUB_SCALE;
            this.f_114477_ = 0.4F * CUB_SCALE;
        } else {
            this.f_114477_ = 0.4F;
        }
        super.scaleModelForRender(widthScale, heightScale, poseStack, animatable, model,
                isReRender, partialTick, packedLight, packedOverlay);
    }

    /**
     * A maximum death rotation of zero keeps the body upright while it dies.
     */
    @Override
    protected float getDeathMaxRotation(Hedgehog animatable) {
        // Hedgehogs don't roll over on death.
        return 0.0F;
    }
}
