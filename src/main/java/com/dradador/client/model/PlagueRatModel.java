/*
 * Supplies GeckoLib with one fixed geometry, animation and texture for every PlagueRat. After the
 * regular animation pass, it turns the "head" bone toward the entity's look direction, with each
 * axis bounded by HEAD_LIMIT.
 */
package com.dradador.client.model;

import com.dradador.content.entity.PlagueRat;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/**
 * The plague rat's GeckoLib model: the shared rat head-look, nothing more.
 */
public class PlagueRatModel extends GeoModel<PlagueRat> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("dradador", "geo/plague_rat.geo.json");
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("dradador", "animations/plague_rat.animation.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/entity/plague_rat.png");

    /**
     * Bound for both head axes, passed as -0.7 and 0.7 to Mth.m_14036_.
     */
    private static final float HEAD_LIMIT = 0.7F;

    @Override
    public ResourceLocation getModelResource(PlagueRat animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(PlagueRat animatable) {
        return ANIMATIONS;
    }

    @Override
    public ResourceLocation getTextureResource(PlagueRat animatable) {
        return TEXTURE;
    }

    @Override
    public void setCustomAnimations(PlagueRat animatable, long instanceId, AnimationState<PlagueRat> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // Without an animation state there is no model data to read, so only the base animation
        // pass runs.
        if (animationState == null) return;

        Optional<GeoBone> head = this.getBone("head");
        EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        // If the geometry has no "head" bone, or the frame has no entity model data, the head
        // keeps its animated pose.
        if (head.isEmpty() || data == null) return;

        GeoBone bone = head.get();
        // The pitch is scaled by 0.017453292F and added to the rotation the bone already holds
        // after the super call, then passed to Mth.m_14036_ with the HEAD_LIMIT bounds. Yaw on the
        // next line follows the same steps.
        bone.setRotX(Mth.m_14036_(bone.getRotX() + data.headPitch() * 0.017453292F, -HEAD_LIMIT, HEAD_LIMIT));
        bone.setRotY(Mth.m_14036_(bone.getRotY() + data.netHeadYaw() * 0.017453292F, -HEAD_LIMIT, HEAD_LIMIT));
    }
}
