/*
 * Draws the Keened with its GeckoLib model, scaling the mesh and shadow on each frame by the bulk
 * value from the entity's shape. The shadow radius is reassigned on each render because the
 * renderer instance is shared by all Keened.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dradador.client.model.KeenedModel;
import com.dradador.content.entity.Keened;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class KeenedRenderer extends GeoEntityRenderer<Keened> {

    /** Shadow radius at bulk 1.0. */
    private static final float BASE_SHADOW = 0.4F;

    public KeenedRenderer(EntityRendererProvider.Context context) {
        super(context, new KeenedModel());
        // Starting radius only; scaleModelForRender overwrites it before each draw.
        this.f_114477_ = BASE_SHADOW;
    }

    @Override
    public void scaleModelForRender(float widthScale, float heightScale, PoseStack poseStack,
                                    Keened animatable, BakedGeoModel model, boolean isReRender,
                                    float partialTick, int packedLight, int packedOverlay) {
        // Model and shadow both scale with the entity's bulk.
        float bulk = animatable.shape().bulk();
        // Bulk multiplies the shadow radius linearly. For example, bulk 1.5 gives 0.4 × 1.5 = 0.6,
        // and bulk 0.5 gives 0.2.
        this.f_114477_ = BASE_SHADOW * bulk;
        // Width and height scale by the same bulk, so the model keeps its proportions.
        super.scaleModelForRender(widthScale * bulk, heightScale * bulk, poseStack, animatable,
                model, isReRender, partialTick, packedLight, packedOverlay);
    }
}
