package com.dradador.client.model;

import com.dradador.content.entity.Shortfall;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/**
 * The shortfall's GeckoLib model: ten counting beads slid along {@code pos_x}
 * and eight ribs, both set by the held fraction, plus a clamped head-look.
 */
public class ShortfallModel extends GeoModel<Shortfall> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("dradador", "geo/shortfall.geo.json");
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("dradador", "animations/shortfall.animation.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/entity/shortfall.png");

    /**
     * The number of ribs; the rib loop below counts to it.
     */
    public static final int RIBS = 8;

    /**
     * The bead track runs from -8 to +8 on pos_x; 1.75 between beads means nine gaps span 15.75.
     */
    private static final float REACH = 8.0F;
    private static final float PITCH = 1.75F;
    /**
     * Head-look clamp in radians, about 52 degrees.
     */
    private static final float HEAD_LIMIT = 0.9F;

    @Override
    public ResourceLocation getModelResource(Shortfall animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(Shortfall animatable) {
        return ANIMATIONS;
    }

    @Override
    public ResourceLocation getTextureResource(Shortfall animatable) {
        return TEXTURE;
    }

    @Override
    public void setCustomAnimations(Shortfall animatable, long instanceId, AnimationState<Shortfall> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        if (animationState == null) return;

        float held = animatable.heldFraction();

        // Counted beads pack in from the left end, the rest pack against the right end.
        int counted = Mth.m_14045_(Math.round(held * 10.0F), 0, 10);
        for (int i = 0; i < 10; i++) {
            // Bead i goes to -8 + 1.75i when counted, else 8 - 1.75(9-i). With 3 counted, beads
            // 0..2 sit at -8, -6.25 and -4.5 and bead 3 jumps to -3.75.
            float x = i < counted
                    ? -REACH + i * PITCH
                    : REACH - (9 - i) * PITCH;
            int bead = i;
            this.getBone("bead_" + bead).ifPresent(b -> b.setPosX(x));
        }

        // One rib shown per eighth held.
        int staves = Mth.m_14045_(Math.round(held * RIBS), 0, RIBS);
        for (int i = 0; i < RIBS; i++) {
            boolean present = i < staves;
            this.getBone("rib_" + i).ifPresent(b -> b.setHidden(!present));
        }

        // Clamped head-look.
        EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        if (data == null) return;
        Optional<GeoBone> head = this.getBone("head");
        head.ifPresent(bone -> {
            // Degrees become radians, add onto the animated rotation, and are clamped to plus or
            // minus 0.9.
            bone.setRotX(Mth.m_14036_(bone.getRotX() + data.headPitch() * 0.017453292F, -HEAD_LIMIT, HEAD_LIMIT));
            bone.setRotY(Mth.m_14036_(bone.getRotY() + data.netHeadYaw() * 0.017453292F, -HEAD_LIMIT, HEAD_LIMIT));
        });
    }
}
