/*
 * Gives GeckoLib fixed resources for every SparkScout and adds a per-frame head turn. After the
 * base pass, pitch and yaw from the entity model data are added to the "head" bone, bounded by
 * HEAD_LIMIT.
 */
package com.dradador.client.model;

import com.dradador.content.entity.SparkScout;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/**
 * The spark-scout's GeckoLib model: the rat head-look, with a wider clamp.
 */
public class SparkScoutModel extends GeoModel<SparkScout> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("dradador", "geo/spark_scout.geo.json");
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("dradador", "animations/spark_scout.animation.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/entity/spark_scout.png");

    /**
     * At 1.4 this is the largest head bound among these models, so the head can turn further than
     * the ones bounded at 0.7 to 0.9.
     */
    private static final float HEAD_LIMIT = 1.4F;

    @Override
    public ResourceLocation getModelResource(SparkScout animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(SparkScout animatable) {
        return ANIMATIONS;
    }

    @Override
    public ResourceLocation getTextureResource(SparkScout animatable) {
        return TEXTURE;
    }

    @Override
    public void setCustomAnimations(SparkScout animatable, long instanceId, AnimationState<SparkScout> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // Here the bone lookup comes before the null check, so a missing bone and a missing state
        // end the method at the same point.
        Optional<GeoBone> head = this.getBone("head");
        if (head.isEmpty() || animationState == null) return;
        EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        // Without entity model data there is no pitch or yaw to add.
        if (data == null) return;

        GeoBone bone = head.get();
        // Pitch and yaw are each scaled by 0.017453292F, added to the bone's current rotation and
        // passed to Mth.m_14036_ with bounds -1.4 and 1.4.
        bone.setRotX(Mth.m_14036_(bone.getRotX() + data.headPitch() * 0.017453292F, -HEAD_LIMIT, HEAD_LIMIT));
        bone.setRotY(Mth.m_14036_(bone.getRotY() + data.netHeadYaw() * 0.017453292F, -HEAD_LIMIT, HEAD_LIMIT));
    }
}
