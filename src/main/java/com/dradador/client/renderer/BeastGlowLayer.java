/*
 * Render layer that draws a GeckoLib beast's model a second time with an emissive render type
 * built from its texture, at full brightness, so the glowmask parts shine whatever the surrounding
 * light.
 */
package com.dradador.client.renderer;

import com.dradador.content.bestiary.Beastie;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Mob;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Full-bright pass of a glowing beast's {@code _glowmask} texture. */
public class BeastGlowLayer<T extends Mob & GeoEntity & Beastie> extends GeoRenderLayer<T> {

    public BeastGlowLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType,
                       MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
                       int packedLight, int packedOverlay) {
        // AutoGlowingTexture derives the glowmask render type from the location of the beast's
        // base texture.
        RenderType emissive = AutoGlowingTexture.getRenderType(getTextureResource(animatable));
        // 0xF000F0 packs block light and sky light both at 15, the maximum; the four 1f values
        // leave colour and alpha untinted.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, emissive,
                bufferSource.m_6299_(emissive), partialTick, 0xF000F0, packedOverlay,
                1f, 1f, 1f, 1f);
    }
}
