/*
 * Renders the Stonegnaw model with a 0.45 shadow radius and shrinks babies to 0.6 of normal width
 * and height.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dradador.client.model.StonegnawModel;
import com.dradador.content.entity.Stonegnaw;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class StonegnawRenderer extends GeoEntityRenderer<Stonegnaw> {

    /**
     * This multiplier is applied to width and height when the entity is a baby.
     */
    private static final float CUB_SCALE = 0.6f;

    public StonegnawRenderer(final EntityRendererProvider.Context context) {
        super(context, new StonegnawModel());
        this.f_114477_ = 0.45f;
    }

    @Override
    public void scaleModelForRender(final float widthScale, final float heightScale, final PoseStack poseStack,
                                    final Stonegnaw animatable, final BakedGeoModel model, final boolean isReRender,
                                    final float partialTick, final int packedLight, final int packedOverlay) {
        // Cubs render smaller.
        final float factor = animatable.m_6162_() ? CUB_SCALE : 1.0f;
        // Both axes are scaled by the same factor, which keeps proportions. The shadow radius is
        // left unchanged, so it is 0.45 at either size.
        super.scaleModelForRender(widthScale * factor, heightScale * factor, poseStack, animatable, model,
                isReRender, partialTick, packedLight, packedOverlay);
    }
}
