package com.dradador.client.model;

import com.dradador.content.vatarls.Vatarls;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Model for Vatarls. The headphone and snack bones are shown or hidden from the entity's own state,
 * so the model does not need to be told what to show.
 */
public class VatarlsModel extends GeoModel<Vatarls> {
    private static final ResourceLocation MODEL = new ResourceLocation("dradador", "geo/vatarls.geo.json");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("dradador", "animations/vatarls.animation.json");
    private static final ResourceLocation SKIN = new ResourceLocation("dradador", "textures/entity/vatarls.png");

    @Override
    public ResourceLocation getModelResource(Vatarls animatable) { return MODEL; }

    @Override
    public ResourceLocation getAnimationResource(Vatarls animatable) { return ANIMATIONS; }

    @Override
    public ResourceLocation getTextureResource(Vatarls animatable) { return SKIN; }

    @Override
    public void setCustomAnimations(Vatarls animatable, long instanceId, AnimationState<Vatarls> state) {
        // Runs the parent first so the visibility and lean set below override the animation's
        // values.
        super.setCustomAnimations(animatable, instanceId, state);

        boolean deaf = animatable.isDeaf();
        // Exactly one headphone bone is visible at a time: the neck set while not deaf, the ear
        // set while deaf.
        getBone("phones_neck").ifPresent(bone -> bone.setHidden(deaf));
        getBone("phones_ears").ifPresent(bone -> bone.setHidden(!deaf));

        boolean eating = animatable.isEating();
        getBone("snack").ifPresent(bone -> bone.setHidden(!eating));

        // she leans in when she is acting, and settles back when she is not
        float lean = animatable.isActing() ? 0.1F : 0.0F;
        // Adds to the animated rotation rather than replacing it. The lerp at 0.35 gives 0.035
        // radians while acting and 0 otherwise.
        getBone("body").ifPresent(body -> body.setRotX(body.getRotX() + Mth.m_14179_(0.35F, 0F, lean)));
    }
}
