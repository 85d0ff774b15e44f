/*
 * Draws the Overtone with its GeckoLib model, a 0.5 shadow radius and the beat-driven glow layer.
 * Before drawing, it raises the light value passed in, so the body never looks darker than a set
 * minimum even in unlit places.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dradador.client.model.OvertoneModel;
import com.dradador.content.entity.Overtone;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class OvertoneRenderer extends GeoEntityRenderer<Overtone> {

    /** Minimum block light the Overtone is rendered with. */
    private static final int FLOOR = 9;

    public OvertoneRenderer(EntityRendererProvider.Context context) {
        super(context, new OvertoneModel());
        this.f_114477_ = 0.5F;
        addRenderLayer(new OvertoneGlowLayer(this));
    }

    @Override
    public void m_7392_(Overtone entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // Never render darker than the light floor.
        int bound = LightTexture.m_109885_(Math.max(LightTexture.m_109883_(packedLight), FLOOR),
                Math.max(LightTexture.m_109894_(packedLight), 4));
        // The raised light goes to the whole render, including the base model and its layers.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, bound);
    }
}
