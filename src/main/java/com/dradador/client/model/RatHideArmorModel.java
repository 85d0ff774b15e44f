/*
 * Gives GeckoLib one fixed geometry, animation and texture for RatHideArmorItem. The getters
 * ignore their argument, and no bones are changed per frame.
 */
package com.dradador.client.model;

import com.dradador.content.item.RatHideArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** The rat-hide armor's GeckoLib model. */
public class RatHideArmorModel extends GeoModel<RatHideArmorItem> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("dradador", "geo/rat_hide_armor.geo.json");
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("dradador", "animations/rat_hide_armor.animation.json");
    /**
     * Unlike the entity models in this package, this texture is read from textures/armor rather
     * than textures/entity.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/armor/rat_hide_armor.png");

    @Override
    public ResourceLocation getModelResource(RatHideArmorItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(RatHideArmorItem animatable) {
        return ANIMATIONS;
    }

    @Override
    public ResourceLocation getTextureResource(RatHideArmorItem animatable) {
        return TEXTURE;
    }
}
