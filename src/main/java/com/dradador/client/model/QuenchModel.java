/*
 * Drives the quench's GeckoLib model. After the base animation pass, it turns the spent ember and
 * rime counts into visible marks on two rows of TALLIES bones. It then adds the look direction to
 * the "head" bone, bounded by HEAD_LIMIT. The resource locations are the same for every entity.
 */
package com.dradador.client.model;

import com.dradador.content.entity.Quench;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/**
 * The quench's GeckoLib model: two tallies that fill as ember and rime are
 * spent, and a clamped head-look.
 */
public class QuenchModel extends GeoModel<Quench> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("dradador", "geo/quench.geo.json");
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("dradador", "animations/quench.animation.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/entity/quench.png");

    /** Marks shown on each tally. */
    public static final int TALLIES = 6;
    /** Spent shots each mark stands for. */
    private static final int PER_MARK = 3;
    private static final float HEAD_LIMIT = 0.8F;

    @Override
    public ResourceLocation getModelResource(Quench animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(Quench animatable) {
        return ANIMATIONS;
    }

    @Override
    public ResourceLocation getTextureResource(Quench animatable) {
        return TEXTURE;
    }

    @Override
    public void setCustomAnimations(Quench animatable, long instanceId, AnimationState<Quench> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // Without an animation state, neither the tallies nor the head are touched.
        if (animationState == null) return;

        // Integer division floors the count before the Mth.m_14045_ call with bounds 0 and
        // TALLIES. For example, 10 spent shots give 10 / 3 = 3, so marks 0 to 2 show; 2 spent
        // shots give 0, so no mark shows.
        int ember = Mth.m_14045_(animatable.emberSpent() / PER_MARK, 0, TALLIES);
        int rime = Mth.m_14045_(animatable.rimeSpent() / PER_MARK, 0, TALLIES);
        // Each pass sets both rows at index i and hides a mark once i reaches its row's count. A
        // mark bone missing from the geometry is skipped.
        for (int i = 0; i < TALLIES; i++) {
            boolean burnt = i < ember;
            boolean frosted = i < rime;
            this.getBone("tally_ember_" + i).ifPresent(mark -> mark.setHidden(!burnt));
            this.getBone("tally_rime_" + i).ifPresent(mark -> mark.setHidden(!frosted));
        }

        // Clamped head-look.
        EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        // The tallies are already set by this point, so a frame without entity model data still
        // updates them and skips only the head.
        if (data == null) return;
        Optional<GeoBone> head = this.getBone("head");
        head.ifPresent(bone -> {
            bone.setRotX(Mth.m_14036_(bone.getRotX() + data.headPitch() * 0.017453292F, -HEAD_LIMIT, HEAD_LIMIT));
            bone.setRotY(Mth.m_14036_(bone.getRotY() + data.netHeadYaw() * 0.017453292F, -HEAD_LIMIT, HEAD_LIMIT));
        });
    }
}
