package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dradador.client.model.PrillModel;
import com.dradador.content.entity.Prill;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Client-side wiring for the Prill: model, the fineness glow layer, and packed light
 * that floors at 6 and rises with progress, so the prill shines in the dark.
 * Scale and shadow follow bulk.
 */
public class PrillRenderer extends GeoEntityRenderer<Prill> {

    private static final float BASE_SHADOW = 0.7f;

    public PrillRenderer(final EntityRendererProvider.Context context) {
        super(context, new PrillModel());
        this.f_114477_ = BASE_SHADOW;
        addRenderLayer(new PrillGlowLayer(this));
    }

    @Override
    public void scaleModelForRender(final float widthScale, final float heightScale, final PoseStack poseStack,
                                    final Prill animatable, final BakedGeoModel model, final boolean isReRender,
                                    final float partialTick, final int packedLight, final int packedOverlay) {
        final float bulk = animatable.bulk();
        // The shadow radius is reset on every frame from BASE_SHADOW, so it follows bulk without
        // compounding.
        this.f_114477_ = BASE_SHADOW * bulk;
        // Bulk multiplies both axes, keeping the model's proportions while it grows or shrinks.
        super.scaleModelForRender(widthScale * bulk, heightScale * bulk, poseStack, animatable, model,
                isReRender, partialTick, packedLight, packedOverlay);
    }

    @Override
    public void m_7392_(final Prill entity, final float entityYaw, final float partialTick,
                        final PoseStack poseStack, final MultiBufferSource bufferSource, final int packedLight) {
        // Block light is 6 at progress 0 and 15 at progress 1, for example 0.5 gives 6 +
        // round(4.5) = 11; the clamp keeps it within 0..15.
        final int glow = Mth.m_14045_(6 + Math.round(entity.progress() * 9.0f), 0, 15);
        final int carried = LightTexture.m_109885_(Math.max(LightTexture.m_109883_(packedLight), glow),
                Math.max(LightTexture.m_109894_(packedLight), 4));
        // Taking the max per channel only ever brightens the prill; a brighter world light still wins.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, carried);
    }
}
