/*
 * Renders the Fathom with one fixed model, animation and texture, then adjusts bones each frame
 * after the base animation has run. The ring spins with time, blade bones show according to a bit
 * mask, and the head turns toward the look direction. The super call comes first so these changes
 * land on top of the animated pose. With no animation state, every per-frame change is skipped.
 */
package com.dradador.client.model;

import com.dradador.content.entity.Fathom;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class FathomModel extends GeoModel<Fathom> {
    private static final ResourceLocation MODEL = new ResourceLocation("dradador", "geo/fathom.geo.json");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("dradador", "animations/fathom.animation.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("dradador", "textures/entity/fathom.png");
    /**
     * Bound in radians on each head axis, pitch and yaw alike.
     */
    private static final float HEAD_LIMIT = 1.2f;

    @Override
    public ResourceLocation getModelResource(Fathom animatable) { return MODEL; }

    @Override
    public ResourceLocation getAnimationResource(Fathom animatable) { return ANIMATIONS; }

    @Override
    public ResourceLocation getTextureResource(Fathom animatable) { return TEXTURE; }

    @Override
    public void setCustomAnimations(Fathom animatable, long instanceId, AnimationState<Fathom> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        if (animationState == null) return;

        // The ring spins continuously, driven by the entity's age and the partial tick.
        float y = animatable.f_19797_ + animationState.getPartialTick();
        this.getBone("ring").ifPresent(ring -> ring.setRotY(-(float) (y * 0.039269908169872414)));

        // Show only the blades set in the mask.
        int blades = animatable.blades().mask();
        // Only bits 0 to 11 are read. For example, a mask of 5 (binary 101) shows blade_0 and
        // blade_2 and hides the other ten.
        for (int i = 0; i < 12; i++) {
            // Copied from i because the lambda below needs an effectively final value.
            final int blade = i;
            boolean shown = (blades & (1 << blade)) != 0;
            this.getBone("blade_" + blade).ifPresent(bone -> bone.setHidden(!shown));
        }

        // Head follows where the entity looks, on top of the animation.
        EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        // Without model data there are no look angles, so the head keeps its animated pose.
        if (data == null) return;

        Optional<GeoBone> head = this.getBone("head");
        head.ifPresent(bone -> {
            // Degrees are scaled by π/180 and added to the animated rotation, then passed to
            // m_14036_ with ±HEAD_LIMIT; a 30° pitch adds about 0.52 rad.
            bone.setRotX(Mth.m_14036_(bone.getRotX() + data.headPitch() * ((float) Math.PI / 180F), -HEAD_LIMIT, HEAD_LIMIT));
            bone.setRotY(Mth.m_14036_(bone.getRotY() + data.netHeadYaw() * ((float) Math.PI / 180F), -HEAD_LIMIT, HEAD_LIMIT));
        });
    }
}
