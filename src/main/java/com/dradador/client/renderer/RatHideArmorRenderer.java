package com.dradador.client.renderer;

import com.dradador.client.model.RatHideArmorModel;
import com.dradador.content.item.RatHideArmorItem;

import net.minecraft.world.entity.EquipmentSlot;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Rat-hide armor. The hood's ears and snout follow the head bone's visibility; the
 * mantle and tail follow the body bone's.
 */
public class RatHideArmorRenderer extends GeoArmorRenderer<RatHideArmorItem> {

    public RatHideArmorRenderer() {
        super(new RatHideArmorModel());
    }

    @Override
    protected void applyBoneVisibilityBySlot(final EquipmentSlot currentSlot) {
        super.applyBoneVisibilityBySlot(currentSlot);
        follow(this.getHeadBone(), "hood_ear_right", "hood_ear_left", "hood_snout");
        follow(this.getBodyBone(), "body_mantle", "body_tail", "body_tail_tip");
    }

    private void follow(final GeoBone parent, final String... names) {
        // A missing parent bone hides the extra bones too.
        final boolean hidden = parent == null || parent.isHidden();
        for (final String name : names) {
            this.model.getBone(name).ifPresent(bone -> bone.setHidden(hidden));
        }
    }
}
