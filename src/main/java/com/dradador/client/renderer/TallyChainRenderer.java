/*
 * Renders the tally chain with no shadow and without frustum culling. A full-bright emissive pass
 * takes its brightness from the chain's fill progress and shifts its tint toward white by the
 * chain's shiver value.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.client.model.TallyChainModel;
import com.dradador.content.entity.TallyChain;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * The tally chain. Its glow brightens as the chain fills and whitens while it
 * shivers.
 */
public class TallyChainRenderer extends GeoEntityRenderer<TallyChain> {

    public TallyChainRenderer(EntityRendererProvider.Context context) {
        super(context, new TallyChainModel());
        this.f_114477_ = 0.0F;
        addRenderLayer(new Glow(this));
    }

    @Override
    public boolean m_5523_(TallyChain chain, Frustum frustum, double camX, double camY, double camZ) {
        // Always drawn, regardless of the frustum.
        return true;
    }

    private static class Glow extends GeoRenderLayer<TallyChain> {
        Glow(GeoRenderer<TallyChain> renderer) {
            super(renderer);
        }

        @Override
        public void render(PoseStack poseStack, TallyChain chain, BakedGeoModel bakedModel,
                           RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                           float partialTick, int packedLight, int packedOverlay) {
            float time = chain.f_19797_ + partialTick;
            // Brighter as the chain fills.
            float filled = Mth.m_14036_(chain.progress(), 0.0F, 1.0F);
            // Progress is clamped first, so glow runs from about 0.47–0.63 when empty to 0.92–1.08
            // when full. The sine term adds a ±0.08 ripple with a period of about 12.6 ticks.
            float glow = 0.55F + filled * 0.45F + 0.08F * Mth.m_14031_(time * 0.5F);

            // Shivering pushes the red and blue channels toward white.
            float whiten = chain.shiver();
            // With whiten at 0, red scales from 0.62 when empty to 1.0 when full, and blue drops
            // from 0.72 to 0.42, so the tint moves from greenish toward yellow. At whiten 1 both
            // factors reach 1, and r, g and b all equal glow.
            float r = glow * Mth.m_14179_(whiten, 0.62F + filled * 0.38F, 1.0F);
            float g = glow;
            float b = glow * Mth.m_14179_(whiten, 0.72F - filled * 0.3F, 1.0F);

            RenderType emissive = AutoGlowingTexture.getRenderType(getTextureResource(chain));
            // Packed light 240 << 16 | 240 keeps the computed colour independent of the light
            // around the chain.
            getRenderer().reRender(bakedModel, poseStack, bufferSource, chain, emissive,
                    bufferSource.m_6299_(emissive), partialTick, 240 << 16 | 240, packedOverlay,
                    r, g, b, 1.0F);
        }
    }
}
