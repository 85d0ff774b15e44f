package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dradador.client.model.BeastModel;
import com.dradador.content.bestiary.Beast;
import com.dradador.content.bestiary.Beastie;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Mob;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * One renderer for every beast. Every beast gets the carry layer, glowing kinds also get a glow
 * layer, and the model is scaled by the beast's vigour and shrunk further for babies.
 */
public class BeastRenderer<T extends Mob & GeoEntity & Beastie> extends GeoEntityRenderer<T> {
    /**
     * Scale bounds for the lowest and highest vigour.
     */
    private static final float SMALL = 0.72F, LARGE = 1.24F;

    public BeastRenderer(EntityRendererProvider.Context ctx, Beast kind) {
        super(ctx, new BeastModel<>());
        // Shadow radius is half the kind's width.
        this.f_114477_ = kind.width() * 0.5F;
        addRenderLayer(new BeastCarryLayer<>(this));
        if (kind.glows()) addRenderLayer(new BeastGlowLayer<>(this));
    }

    @Override
    public void scaleModelForRender(float widthScale, float heightScale, PoseStack poseStack, T animatable,
                                    BakedGeoModel model, boolean isReRender, float partialTick,
                                    int packedLight, int packedOverlay) {
        // Maps vigour 1 to 10 linearly onto 0.72 to 1.24; vigour 5 gives about 0.95. Values
        // outside 1 to 10 scale beyond these bounds.
        float grown = SMALL + (LARGE - SMALL) * ((animatable.vigour() - 1) / 9F);
        // A baby is drawn at 55 percent of its grown size.
        if (animatable.m_6162_()) grown *= 0.55F;
        super.scaleModelForRender(widthScale * grown, heightScale * grown, poseStack, animatable, model,
                isReRender, partialTick, packedLight, packedOverlay);
    }
}
