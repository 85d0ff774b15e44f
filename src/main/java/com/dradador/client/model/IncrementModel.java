package com.dradador.client.model;

import com.dradador.content.entity.Increment;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * The Increment. Cut bark, rings and remaining limbs are shown by hiding
 * bones; girth scales the trunk.
 */
public class IncrementModel extends GeoModel<Increment> {
    private static final ResourceLocation MODEL = new ResourceLocation("dradador", "geo/increment.geo.json");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("dradador", "animations/increment.animation.json");

    private static final Map<Increment.Stock, ResourceLocation> SKINS = new EnumMap<>(Increment.Stock.class);
    static {
        for (Increment.Stock stock : Increment.Stock.values()) {
            SKINS.put(stock, new ResourceLocation("dradador", "textures/entity/increment_" + stock.id() + ".png"));
        }
    }

    @Override
    public ResourceLocation getModelResource(Increment animatable) { return MODEL; }

    @Override
    public ResourceLocation getAnimationResource(Increment animatable) { return ANIMATIONS; }

    @Override
    public ResourceLocation getTextureResource(Increment animatable) { return SKINS.get(animatable.stock()); }

    @Override
    public void setCustomAnimations(Increment animatable, long instanceId, AnimationState<Increment> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        // Each bit set in the cut mask hides its bark bone.
        int cut = animatable.cutMask();
        // A set bit hides that piece of bark. Only bits 0 to 11 are read.
        for (int ring = 0; ring < 12; ring++) {
            boolean open = (cut & (1 << ring)) != 0;
            this.getBone("bark_" + ring).ifPresent(bone -> bone.setHidden(open));
        }

        // Show as many ring bones as the tree has rings.
        int rings = animatable.rings();
        for (int ring = 0; ring < 12; ring++) {
            final int index = ring;
            // Rings outside 0 to 12 hide all of them or show all of them.
            this.getBone("ring_" + ring).ifPresent(bone -> bone.setHidden(index >= rings));
        }

        // Show as many limb bones as the tree has limbs left.
        int limbsLeft = animatable.limbsLeft();
        for (int limb = 0; limb < 4; limb++) {
            final int index = limb;
            // Four limb bones at most; a count of zero hides every one.
            this.getBone("limb_" + index).ifPresent(bone -> bone.setHidden(index >= limbsLeft));
        }

        // Girth widens the trunk fully and lengthens it only partly.
        float girth = animatable.girth();
        this.getBone("trunk").ifPresent(bone -> {
            bone.setScaleX(girth);
            bone.setScaleZ(girth);
            // Example: a girth of 1.5 gives a width of 1.5 and a height of 1.3. A girth of 1
            // leaves the trunk unscaled.
            bone.setScaleY(1.0F + (girth - 1.0F) * 0.6f);
        });
    }
}
