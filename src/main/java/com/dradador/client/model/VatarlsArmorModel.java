/*
 * Returns one geometry, animation and texture location for every Vatarls armor item, so GeckoLib
 * draws each worn piece from the same assets. The texture sits under textures/armor, not
 * textures/entity.
 */
package com.dradador.client.model;

import com.dradador.content.item.VatarlsArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class VatarlsArmorModel extends GeoModel<VatarlsArmorItem> {
    /**
     * Static, so every armor piece shares one set of locations and nothing is allocated per
     * render.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("dradador", "geo/vatarls_armor.geo.json");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("dradador", "animations/vatarls_armor.animation.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("dradador", "textures/armor/vatarls_armor.png");

    @Override
    public ResourceLocation getModelResource(VatarlsArmorItem animatable) { return MODEL; }

    @Override
    public ResourceLocation getAnimationResource(VatarlsArmorItem animatable) { return ANIMATIONS; }

    @Override
    public ResourceLocation getTextureResource(VatarlsArmorItem animatable) { return TEXTURE; }
}
