/*
 * Adds an emissive pass over the Overtone that redraws the model with its glowing texture at a
 * fixed light value. The brightness follows the entity's beat pulse, but the cadencing and open
 * states override it with a steady white glow. Cadencing is checked first, so it wins over open.
 * Resting dims whatever level was picked, and the result is capped to 0..1 before the colour
 * channels are derived.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.content.entity.Overtone;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Emissive pulse on the glow texture, beat-synced via the entity's
 * client-side pulse(); white while open or cadencing.
 */
public class OvertoneGlowLayer extends GeoRenderLayer<Overtone> {

    public OvertoneGlowLayer(GeoRenderer<Overtone> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, Overtone animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        float pulse = animatable.pulse(partialTick);
        // Squaring the pulse keeps low values small: a pulse of 0.5 drives only 0.25, while 1.0
        // still drives 1.0.
        float drive = pulse * pulse; // sharpen the beat so it reads as a flicker
        float bright;
        boolean whitehot;
        if (animatable.isCadencing()) {
            bright = 0.95F;
            whitehot = true;
        } else if (animatable.isOpen()) {
            bright = 1.0F;
            whitehot = true;
        } else {
            // At a full pulse, a downbeat gives 0.2 + 0.75 = 0.95 and another beat gives 0.65.
            // With no pulse, the glow stays at 0.2.
            bright = 0.2F + drive * (animatable.onDownbeat() ? 0.75F : 0.45F);
            whitehot = false;
        }
        // Resting dims every case, including the white states; an open, resting Overtone gives 1.0
        // × 0.45 = 0.45.
        if (animatable.isResting()) {
            bright *= 0.45F; // dimmed while resting
        }
        // The cap matters only as a guard, since the branches above stay between 0.2 and 1.0 when
        // the pulse is in 0..1.
        bright = Mth.m_14036_(bright, 0.0F, 1.0F);

        // In the white states, all three channels are equal. Otherwise, red drops to 0.56 and
        // green to 0.94 of blue, a cyan-blue tint.
        float red = whitehot ? bright : bright * 0.56F;
        float green = whitehot ? bright : bright * 0.94F;
        float blue = bright;

        RenderType glowing = AutoGlowingTexture.getRenderType(getTextureResource(animatable));
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glowing,
                bufferSource.m_6299_(glowing), partialTick, 15728880,
                packedOverlay, red, green, blue, 1.0F);
    }
}
