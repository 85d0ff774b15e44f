/*
 * Supplies the Trental's fixed GeckoLib resources and adjusts bones from entity state on each
 * animation pass. It shows as many of twelve slip bones as slipsShown reports, and turns two leaf
 * bones in mirror image from the speech value.
 */
package com.dradador.client.model;

import com.dradador.content.entity.Trental;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class TrentalModel extends GeoModel<Trental> {
    private static final ResourceLocation MODEL = new ResourceLocation("dradador", "geo/trental.geo.json");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("dradador", "animations/trental.animation.json");
    private static final ResourceLocation SKIN = new ResourceLocation("dradador", "textures/entity/trental.png");

    @Override
    public ResourceLocation getModelResource(Trental animatable) { return MODEL; }

    @Override
    public ResourceLocation getAnimationResource(Trental animatable) { return ANIMATIONS; }

    @Override
    public ResourceLocation getTextureResource(Trental animatable) { return SKIN; }

    @Override
    public void setCustomAnimations(Trental animatable, long instanceId, AnimationState<Trental> state) {
        // The base animation handling runs first, so the bone changes below sit on top of it.
        super.setCustomAnimations(animatable, instanceId, state);

        int shown = animatable.slipsShown();
        for (int i = 0; i < 12; i++) {
            // Slip i shows only when i < shown; e.g. shown = 3 shows slip_0 to slip_2 and hides
            // the rest. A count of 12 or more shows all twelve, and zero or less hides them all.
            boolean hanging = i < shown;
            getBone("slip_" + i).ifPresent(slip -> slip.setHidden(!hanging));
        }

        // Speech progress is only read while speaking; otherwise the rest value 0 is used.
        float said = animatable.isSpeaking() ? animatable.speechProgress() : 0F;

        // The two leaves use opposite signs of 1.15, so they turn as mirror images of each other.
        getBone("leaf_right").ifPresent(leaf -> leaf.setRotY(Mth.m_14179_(said, 0F, -1.15F)));
        getBone("leaf_left").ifPresent(leaf -> leaf.setRotY(Mth.m_14179_(said, 0F, 1.15F)));
    }
}
