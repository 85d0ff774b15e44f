/*
 * Renders the Overtone with one fixed model, animation and skin, then makes three per-frame
 * adjustments after the base animation. The bell's scale pulses, one rack per instrument is shown
 * or hidden, and the jaw rotates according to whether the entity is resting. Each value is read
 * from the entity at render time, and this class stores nothing between frames.
 */
package com.dradador.client.model;

import com.dradador.content.consort.Instrument;
import com.dradador.content.entity.Overtone;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class OvertoneModel extends GeoModel<Overtone> {
    private static final ResourceLocation MODEL = new ResourceLocation("dradador", "geo/overtone.geo.json");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("dradador", "animations/overtone.animation.json");
    private static final ResourceLocation SKIN = new ResourceLocation("dradador", "textures/entity/overtone.png");

    @Override
    public ResourceLocation getModelResource(Overtone animatable) { return MODEL; }

    @Override
    public ResourceLocation getAnimationResource(Overtone animatable) { return ANIMATIONS; }

    @Override
    public ResourceLocation getTextureResource(Overtone animatable) { return SKIN; }

    @Override
    public void setCustomAnimations(Overtone animatable, long instanceId, AnimationState<Overtone> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        // The beat on the bell: a uniform scale bump, squared so it snaps and decays, and larger on the downbeat.
        float beat = animatable.pulse(animationState.getPartialTick());
        // Squaring keeps the bump non-negative and shrinks small values. A pulse of 0.5 gives
        // 0.25, so the bell scales to 1 + 0.25 × 0.34 = 1.085 on a downbeat and to 1.035
        // otherwise.
        float swell = beat * beat;
        float stroke = animatable.onDownbeat() ? 0.34F : 0.14F;
        this.getBone("bell").ifPresent(bone -> {
            float scale = 1.0F + swell * stroke;
            bone.setScaleX(scale);
            bone.setScaleY(scale);
            bone.setScaleZ(scale);
        });

        // Each instrument's rack shows only while that instrument is playing.
        for (Instrument instrument : Instrument.values()) {
            // Every instrument value is visited, so a rack hides again as soon as its instrument
            // stops playing.
            boolean playing = animatable.playing(instrument);
            this.getBone(instrument.rack()).ifPresent(bone -> bone.setHidden(!playing));
        }

        // The jaw drops while resting.
        this.getBone("jaw").ifPresent(bone -> bone.setRotX(Mth.m_14179_(animatable.isResting() ? 1.0F : 0.0F, 0.0F, 0.55F)));
    }
}
