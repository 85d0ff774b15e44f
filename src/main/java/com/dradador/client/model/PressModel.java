/*
 * Maps every PressBlockEntity to one fixed GeckoLib geometry, animation and texture, with no
 * per-frame bone changes of its own.
 */
package com.dradador.client.model;

import com.dradador.content.block.entity.PressBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** The press block entity's GeckoLib model. */
public class PressModel extends GeoModel<PressBlockEntity> {

    /**
     * All three locations are in the "dradador" namespace and are built once. Each getter
     * therefore returns the same instance whatever the block entity's state.
     */
    private static final ResourceLocation MODEL =
            new ResourceLocation("dradador", "geo/press.geo.json");
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("dradador", "animations/press.animation.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/entity/press.png");

    @Override
    public ResourceLocation getModelResource(PressBlockEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(PressBlockEntity animatable) {
        return ANIMATIONS;
    }

    @Override
    public ResourceLocation getTextureResource(PressBlockEntity animatable) {
        return TEXTURE;
    }
}
