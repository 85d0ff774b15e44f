/*
 * Gives GeckoLib one fixed geometry, animation and texture for RimefastArmorItem. The getters
 * ignore their argument, and no bones are changed per frame.
 */
package com.dradador.client.model;

import com.dradador.content.item.RimefastArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** The rimefast armor's GeckoLib model. */
public class RimefastArmorModel extends GeoModel<RimefastArmorItem> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("dradador", "geo/rimefast_armor.geo.json");
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("dradador", "animations/rimefast_armor.animation.json");
    /**
     * Armor textures are read from textures/armor, separate from the textures/entity folder that
     * the entity models in this package use.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/armor/rimefast_armor.png");

    @Override
    public ResourceLocation getModelResource(RimefastArmorItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(RimefastArmorItem animatable) {
        return ANIMATIONS;
    }

    @Override
    public ResourceLocation getTextureResource(RimefastArmorItem animatable) {
        return TEXTURE;
    }
}
