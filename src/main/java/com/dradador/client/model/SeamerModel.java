/*
 * After GeckoLib's base animation pass, turns the seamer's "head" bone by the entity's pitch and
 * yaw, bounded by HEAD_LIMIT. The geometry, animation and texture locations are the same for every
 * instance.
 */
package com.dradador.client.model;

import com.dradador.content.entity.Seamer;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/**
 * The seamer's GeckoLib model: the shared rat head-look, clamped.
 */
public class SeamerModel extends GeoModel<Seamer> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("dradador", "geo/seamer.geo.json");
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("dradador", "animations/seamer.animation.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/entity/seamer.png");

    /**
     * Passed as -0.8 and 0.8 to Mth.m_14036_, the same bound that RatKingModel and QuenchModel
     * use.
     */
    private static final float HEAD_LIMIT = 0.8F;

    @Override
    public ResourceLocation getModelResource(Seamer animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(Seamer animatable) {
        return ANIMATIONS;
    }

    @Override
    public ResourceLocation getTextureResource(Seamer animatable) {
        return TEXTURE;
    }

    @Override
    public void setCustomAnimations(Seamer animatable, long instanceId, AnimationState<Seamer> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // The look values come from the animation state, so without one the head keeps only its
        // animated pose.
        if (animationState == null) return;

        Optional<GeoBone> head = this.getBone("head");
        EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        // Both the bone and the model data are required; if either is missing, the head is left as
        // animated.
        if (head.isEmpty() || data == null) return;

        GeoBone bone = head.get();
        // The scaled pitch is added to the rotation the bone holds after the super call rather
        // than replacing it, so the look stacks on top of any head animation.
        bone.setRotX(Mth.m_14036_(bone.getRotX() + data.headPitch() * 0.017453292F, -HEAD_LIMIT, HEAD_LIMIT));
        bone.setRotY(Mth.m_14036_(bone.getRotY() + data.netHeadYaw() * 0.017453292F, -HEAD_LIMIT, HEAD_LIMIT));
    }
}
