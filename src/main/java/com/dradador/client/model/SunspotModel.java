/*
 * Supplies GeckoLib with one fixed geometry, animation and texture location for Sunspot entities
 * in the dradador namespace. The animatable argument is never read, so every Sunspot is drawn from
 * the same three files.
 */
package com.dradador.client.model;

import com.dradador.content.entity.Sunspot;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SunspotModel extends GeoModel<Sunspot> {
    /**
     * Built once as static constants, so every render call returns the same objects.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("dradador", "geo/sunspot.geo.json");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("dradador", "animations/sunspot.animation.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("dradador", "textures/entity/sunspot.png");

    @Override
    public ResourceLocation getModelResource(Sunspot animatable) { return MODEL; }

    @Override
    public ResourceLocation getAnimationResource(Sunspot animatable) { return ANIMATIONS; }

    @Override
    public ResourceLocation getTextureResource(Sunspot animatable) { return TEXTURE; }
}
