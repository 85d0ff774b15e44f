package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dradador.client.model.VatarlsModel;
import com.dradador.content.vatarls.Vatarls;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Vatarls rendered scaled up around the entity origin, so the model keeps
 * standing on the ground plane and simply grows upward.
 */
public class VatarlsRenderer extends GeoEntityRenderer<Vatarls> {

    /** Extra scale applied to the model's width and height. */
    private static final float SCALE = 2.9F;

    public VatarlsRenderer(EntityRendererProvider.Context context) {
        super(context, new VatarlsModel());
        // Shadow radius is set large to suit the scaled-up body.
        this.f_114477_ = 1.6F;
    }

    @Override
    public void scaleModelForRender(float widthScale, float heightScale, PoseStack poseStack,
                                    Vatarls animatable, BakedGeoModel model, boolean isReRender,
                                    float partialTick, int packedLight, int packedOverlay) {
        // Both axes are multiplied by 2.9 on top of the incoming scale; incoming 1.0 becomes 2.9.
        super.scaleModelForRender(widthScale * SCALE, heightScale * SCALE, poseStack, animatable,
                model, isReRender, partialTick, packedLight, packedOverlay);
    }
}
