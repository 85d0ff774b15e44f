/*
 * Renders the Noonmark from a single fixed model, animation and texture, and turns the head bone
 * toward where the entity looks. The turn is applied after the base animation runs each frame. The
 * look angles from the entity model data are added to the animated pose, so the keyframes and the
 * look direction combine rather than one replacing the other.
 */
package com.dradador.client.model;

import com.dradador.content.entity.Noonmark;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class NoonmarkModel extends GeoModel<Noonmark> {
    private static final ResourceLocation MODEL = new ResourceLocation("dradador", "geo/noonmark.geo.json");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("dradador", "animations/noonmark.animation.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("dradador", "textures/entity/noonmark.png");
    /**
     * Bound in radians on each head axis; 0.9 rad is about 52 degrees.
     */
    private static final float HEAD_LIMIT = 0.9f;

    @Override
    public ResourceLocation getModelResource(Noonmark animatable) { return MODEL; }

    @Override
    public ResourceLocation getAnimationResource(Noonmark animatable) { return ANIMATIONS; }

    @Override
    public ResourceLocation getTextureResource(Noonmark animatable) { return TEXTURE; }

    @Override
    public void setCustomAnimations(Noonmark animatable, long instanceId, AnimationState<Noonmark> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        if (animationState == null) return;

        // Head follows where the entity looks, on top of the animation.
        EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        // With no model data there are no look angles, so the head is left exactly as the
        // animation posed it.
        if (data == null) return;

        // A rig without a head bone is left unchanged.
        Optional<GeoBone> head = this.getBone("head");
        head.ifPresent(bone -> {
            // Pitch and yaw arrive in degrees and are scaled by π/180 before being added. For
            // example, a headPitch of 60 adds about 1.05 rad; the sum is then passed to m_14036_
            // with ±HEAD_LIMIT.
            bone.setRotX(Mth.m_14036_(bone.getRotX() + data.headPitch() * ((float) Math.PI / 180F), -HEAD_LIMIT, HEAD_LIMIT));
            bone.setRotY(Mth.m_14036_(bone.getRotY() + data.netHeadYaw() * ((float) Math.PI / 180F), -HEAD_LIMIT, HEAD_LIMIT));
        });
    }
}
