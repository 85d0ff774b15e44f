/*
 * Draws the Keened with one fixed model, animation and skin. After the base animation each frame,
 * it picks which prop bone is visible from the entity's current shape. Each Shape value names its
 * own prop bone. The loop visits all of them, so a prop left visible by an earlier shape is hidden
 * again.
 */
package com.dradador.client.model;

import com.dradador.content.entity.Keened;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * The Keened. Their shape is the prop: the one carried shows, every other hides, and a spent Mute
 * hides too.
 */
public class KeenedModel extends GeoModel<Keened> {
    private static final ResourceLocation MODEL = new ResourceLocation("dradador", "geo/keened.geo.json");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("dradador", "animations/keened.animation.json");
    private static final ResourceLocation SKIN = new ResourceLocation("dradador", "textures/entity/keened.png");

    @Override
    public ResourceLocation getModelResource(Keened animatable) { return MODEL; }

    @Override
    public ResourceLocation getAnimationResource(Keened animatable) { return ANIMATIONS; }

    @Override
    public ResourceLocation getTextureResource(Keened animatable) { return SKIN; }

    @Override
    public void setCustomAnimations(Keened animatable, long instanceId, AnimationState<Keened> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        Keened.Shape current = animatable.shape();
        for (Keened.Shape shape : Keened.Shape.values()) {
            // A spent Mute carries no prop.
            boolean shown = shape == current && !(shape == Keened.Shape.MUTE && animatable.isSpent());
            this.getBone(shape.prop()).ifPresent(bone -> bone.setHidden(!shown));
        }
    }
}
