/*
 * Gives GeckoLib the same geometry, animation and texture locations for each Tallymark, whatever
 * its state.
 */
package com.dradador.client.model;

import com.dradador.content.entity.Tallymark;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TallymarkModel extends GeoModel<Tallymark> {
    /**
     * GeckoLib looks these up by location when rendering, so a renamed asset file needs the
     * matching constant changed here.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("dradador", "geo/tallymark.geo.json");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("dradador", "animations/tallymark.animation.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("dradador", "textures/entity/tallymark.png");

    @Override
    public ResourceLocation getModelResource(Tallymark animatable) { return MODEL; }

    @Override
    public ResourceLocation getAnimationResource(Tallymark animatable) { return ANIMATIONS; }

    @Override
    public ResourceLocation getTextureResource(Tallymark animatable) { return TEXTURE; }
}
