/*
 * Gives GeckoLib fixed resource locations for the stonegnaw. Each frame, after the base pass, it
 * finds the "head" bone and rescales the head and "body" bones when m_6162_ returns true. The head
 * then turns with the look direction, bounded by HEAD_LIMIT.
 */
package com.dradador.client.model;

import com.dradador.content.entity.Stonegnaw;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/**
 * The stonegnaw's GeckoLib model: head-look tracking (yaw and pitch, clamped),
 * and for a baby a larger head on a smaller body.
 */
public class StonegnawModel extends GeoModel<Stonegnaw> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("dradador", "geo/stonegnaw.geo.json");
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("dradador", "animations/stonegnaw.animation.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/entity/stonegnaw.png");

    /**
     * Bound for both axes, passed as -0.9 and 0.9 to Mth.m_14036_.
     */
    private static final float HEAD_LIMIT = 0.9F;

    /** Head scale for a baby. */
    private static final float CUB_HEAD_SCALE = 1.4F;
    /** Body scale for a baby. */
    private static final float CUB_BODY_SCALE = 0.8F;

    @Override
    public ResourceLocation getModelResource(Stonegnaw animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(Stonegnaw animatable) {
        return ANIMATIONS;
    }

    @Override
    public ResourceLocation getTextureResource(Stonegnaw animatable) {
        return TEXTURE;
    }

    @Override
    public void setCustomAnimations(Stonegnaw animatable, long instanceId, AnimationState<Stonegnaw> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // Without an animation state, neither the scaling nor the head turn runs.
        if (animationState == null) return;

        Optional<GeoBone> head = this.getBone("head");
        // The scaling also depends on the head bone, so a geometry without "head" leaves "body"
        // unscaled as well.
        if (head.isEmpty()) return;
        GeoBone bone = head.get();

        // Babies get a larger head and a smaller body.
        if (animatable.m_6162_()) {
            // Each bone gets the same factor on all three axes, so the head grows to 1.4 and the
            // body shrinks to 0.8 while both keep their proportions; a missing "body" bone is
            // skipped.
            bone.setScaleX(CUB_HEAD_SCALE);
            bone.setScaleY(CUB_HEAD_SCALE);
            bone.setScaleZ(CUB_HEAD_SCALE);
            this.getBone("body").ifPresent(body -> {
                body.setScaleX(CUB_BODY_SCALE);
                body.setScaleY(CUB_BODY_SCALE);
                body.setScaleZ(CUB_BODY_SCALE);
            });
        }

        // Scaling happens before this check, so a frame without model data still applies it and
        // skips only the turn.
        EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        if (data == null) return;
        // Pitch and yaw are each scaled by 0.017453292F, added to the head's present rotation and
        // passed to Mth.m_14036_ with bounds -0.9 and 0.9.
        bone.setRotX(Mth.m_14036_(bone.getRotX() + data.headPitch() * 0.017453292F, -HEAD_LIMIT, HEAD_LIMIT));
        bone.setRotY(Mth.m_14036_(bone.getRotY() + data.netHeadYaw() * 0.017453292F, -HEAD_LIMIT, HEAD_LIMIT));
    }
}
