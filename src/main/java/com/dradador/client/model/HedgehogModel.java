package com.dradador.client.model;

import com.dradador.content.entity.Hedgehog;
import com.dradador.content.hedgehog.Coat;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/** The Hedgehog. Quill count, cub proportions and body lean are set on GeoBones. */
public class HedgehogModel extends GeoModel<Hedgehog> {
    private static final ResourceLocation MODEL = new ResourceLocation("dradador", "geo/hedgehog.geo.json");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("dradador", "animations/hedgehog.animation.json");

    // One skin per coat, at the path the coat names.
    private static final Map<Coat, ResourceLocation> SKINS = new EnumMap<>(Coat.class);
    static {
        for (Coat coat : Coat.values()) {
            // The coat supplies the full texture path inside the mod namespace, not only an id.
            SKINS.put(coat, new ResourceLocation("dradador", coat.texture()));
        }
    }

    private static final float LEAN = 0.45f;
    private static final float LEAN_LIMIT = 0.35f;
    /** How far a cub's snout is scaled up. */
    private static final float CUB_SNOUT_SCALE = 1.35f;
    /** How far a cub's ears are scaled up. */
    private static final float CUB_EAR_SCALE = 1.4f;

    @Override
    public ResourceLocation getModelResource(Hedgehog animatable) { return MODEL; }

    @Override
    public ResourceLocation getAnimationResource(Hedgehog animatable) { return ANIMATIONS; }

    @Override
    public ResourceLocation getTextureResource(Hedgehog animatable) { return SKINS.get(animatable.coat()); }

    @Override
    public void setCustomAnimations(Hedgehog animatable, long instanceId, AnimationState<Hedgehog> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        // Show as many quill bones as the Hedgehog has quills.
        int shown = animatable.quills();
        // Quills are set before the null-state return, so they update even when there is no
        // animation state. Only ten quill bones are read.
        for (int i = 0; i < 10; i++) {
            boolean visible = i < shown;
            this.getBone("quill_" + i).ifPresent(bone -> {
                bone.setHidden(!visible);
                bone.setChildrenHidden(!visible);
            });
        }

        if (animationState == null) return;
        Optional<GeoBone> body = this.getBone("body");
        // Without a body bone, cub scaling is skipped as well.
        if (body.isEmpty()) return;

        // A cub has a larger snout and larger ears.
        if (animatable.m_6162_()) {
            // The scale is set only while the Hedgehog is a cub; nothing here resets it to 1 once
            // the cub grows.
            scale(this.getBone("snout"), CUB_SNOUT_SCALE);
            scale(this.getBone("ear_l"), CUB_EAR_SCALE);
            scale(this.getBone("ear_r"), CUB_EAR_SCALE);
        }

        // Curled: the animation alone poses the body.
        if (animatable.isCurled()) return;

        EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        if (data == null) return;
        body.ifPresent(bone -> {
            // Example: 40 degrees of pitch gives 0.70 rad, times 0.45 is 0.31 rad, just inside the
            // 0.35 clamp.
            bone.setRotX(Mth.m_14036_(bone.getRotX() + data.headPitch() * ((float) Math.PI / 180F) * LEAN, -LEAN_LIMIT, LEAN_LIMIT));
            bone.setRotY(Mth.m_14036_(bone.getRotY() + data.netHeadYaw() * ((float) Math.PI / 180F) * LEAN, -LEAN_LIMIT, LEAN_LIMIT));
        });
    }

    private static void scale(Optional<GeoBone> bone, float factor) {
        bone.ifPresent(found -> { found.setScaleX(factor); found.setScaleY(factor); found.setScaleZ(factor); });
    }
}
