/*
 * Maps every TallyChain entity to one GeckoLib geometry file, one animation file and one texture,
 * all in the dradador namespace. The animatable argument is ignored, so all chains draw alike
 * whatever their state.
 */
package com.dradador.client.model;

import com.dradador.content.entity.TallyChain;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TallyChainModel extends GeoModel<TallyChain> {
    /**
     * Each path is relative to the dradador assets root and must name a file that exists there.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("dradador", "geo/tally_chain.geo.json");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("dradador", "animations/tally_chain.animation.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("dradador", "textures/entity/tally_chain.png");

    @Override
    public ResourceLocation getModelResource(TallyChain animatable) { return MODEL; }

    @Override
    public ResourceLocation getAnimationResource(TallyChain animatable) { return ANIMATIONS; }

    @Override
    public ResourceLocation getTextureResource(TallyChain animatable) { return TEXTURE; }
}
