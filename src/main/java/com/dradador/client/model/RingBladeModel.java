/*
 * Maps every RingBlade to one fixed GeckoLib geometry, animation and texture, with no per-frame
 * bone changes of its own.
 */
package com.dradador.client.model;

import com.dradador.content.entity.RingBlade;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** The ring blade's GeckoLib model. */
public class RingBladeModel extends GeoModel<RingBlade> {

    /**
     * The three locations are built once in the "dradador" namespace and shared by every instance.
     */
    private static final ResourceLocation MODEL =
            new ResourceLocation("dradador", "geo/ring_blade.geo.json");
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("dradador", "animations/ring_blade.animation.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/entity/ring_blade.png");

    @Override
    public ResourceLocation getModelResource(RingBlade animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(RingBlade animatable) {
        return ANIMATIONS;
    }

    @Override
    public ResourceLocation getTextureResource(RingBlade animatable) {
        return TEXTURE;
    }
}
