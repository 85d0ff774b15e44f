/*
 * Gives GeckoLib fixed resource locations for the rat king. Each frame, after the base pass, the
 * ten knot_rat bones are shown or hidden against the count from getKnot(). The "head" bone then
 * turns with the look direction, bounded by HEAD_LIMIT.
 */
package com.dradador.client.model;

import com.dradador.content.entity.RatKing;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/**
 * GeckoLib model for the rat king: the shared rat head-look, and a tail of ten
 * knot-rats, those beyond the count from {@link RatKing#getKnot()} hidden.
 */
public class RatKingModel extends GeoModel<RatKing> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("dradador", "geo/rat_king.geo.json");
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("dradador", "animations/rat_king.animation.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/entity/rat_king.png");

    private static final float HEAD_LIMIT = 0.8F;

    @Override
    public ResourceLocation getModelResource(RatKing animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(RatKing animatable) {
        return ANIMATIONS;
    }

    @Override
    public ResourceLocation getTextureResource(RatKing animatable) {
        return TEXTURE;
    }

    @Override
    public void setCustomAnimations(RatKing animatable, long instanceId, AnimationState<RatKing> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        // The tail: hide every knot-rat beyond the count.
        int knot = animatable.getKnot();
        // The bones are numbered from 1. With a knot of 4, knot_rat_1 to knot_rat_4 show and 5 to
        // 10 are hidden; 0 or less hides all ten, and 10 or more shows all.
        for (int i = 1; i <= 10; i++) {
            // Lambdas may capture only effectively final locals, which is why i is copied.
            int shown = i;
            this.getBone("knot_rat_" + i).ifPresent(bone -> bone.setHidden(shown > knot));
        }

        // The tail is set before this check, so it still updates when no animation state is
        // supplied.
        if (animationState == null) return;

        Optional<GeoBone> head = this.getBone("head");
        EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        if (head.isEmpty() || data == null) return;

        GeoBone bone = head.get();
        // Pitch and yaw are each scaled by 0.017453292F, added to the bone's present rotation and
        // passed to Mth.m_14036_ with bounds -0.8 and 0.8.
        bone.setRotX(Mth.m_14036_(bone.getRotX() + data.headPitch() * 0.017453292F, -HEAD_LIMIT, HEAD_LIMIT));
        bone.setRotY(Mth.m_14036_(bone.getRotY() + data.netHeadYaw() * 0.017453292F, -HEAD_LIMIT, HEAD_LIMIT));
    }
}
