package com.dradador.client.model;

import com.dradador.content.entity.Prill;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * The prill bead's GeckoLib model: a texture swap by charge, a cup that
 * narrows and a bead that grows with progress, and scale plates shown by count.
 */
public class PrillModel extends GeoModel<Prill> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("dradador", "geo/prill.geo.json");
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("dradador", "animations/prill.animation.json");

    /**
     * Keyed by enum, so each charge gets exactly one texture, and every charge has one once the
     * static block has run.
     */
    private static final Map<Prill.Charge, ResourceLocation> SKINS = new EnumMap<>(Prill.Charge.class);

    static {
        for (Prill.Charge charge : Prill.Charge.values()) {
            // The texture name follows the charge id, so each charge needs a matching
            // prill_<id>.png.
            SKINS.put(charge,
                    new ResourceLocation("dradador", "textures/entity/prill_" + charge.id() + ".png"));
        }
    }

    @Override
    public ResourceLocation getModelResource(Prill animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(Prill animatable) {
        return ANIMATIONS;
    }

    @Override
    public ResourceLocation getTextureResource(Prill animatable) {
        // A null charge would find no entry and return null.
        return SKINS.get(animatable.charge());
    }

    @Override
    public void setCustomAnimations(Prill animatable, long instanceId, AnimationState<Prill> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        // The lerps below assume progress is 0 to 1; outside that range they extrapolate without a
        // clamp, so 1.5 gives a cup scale of 0.325.
        float progress = animatable.progress();

        // The cup narrows and flattens as progress rises.
        float cup = Mth.m_14179_(progress, 1.0F, 0.55F);
        this.getBone("cup").ifPresent(bone -> {
            bone.setScaleX(cup);
            bone.setScaleZ(cup);
            // At full progress the cup ends 0.55 wide and 0.72 tall.
            bone.setScaleY(Mth.m_14179_(progress, 1.0F, 0.72F));
        });

        // The bead grows with progress.
        float bead = Mth.m_14179_(progress, 0.7F, 1.75F);
        // A uniform scale from 0.7 at zero progress up to 1.75 at full.
        this.getBone("bead").ifPresent(b -> {
            b.setScaleX(bead);
            b.setScaleY(bead);
            b.setScaleZ(bead);
        });

        // Show one scale plate per counted scale.
        int shown = animatable.scalesShown();
        // The model carries eight plates, scale_0 to scale_7; a count of 0 or less hides all of
        // them and 8 or more shows all.
        for (int i = 0; i < 8; i++) {
            boolean grown = i < shown;
            this.getBone("scale_" + i).ifPresent(plate -> plate.setHidden(!grown));
        }
    }
}
