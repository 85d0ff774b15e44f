package com.dradador.client.renderer;

import com.dradador.client.model.VatarlsArmorModel;
import com.dradador.content.item.VatarlsArmorItem;

import net.minecraft.world.entity.EquipmentSlot;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Armor rendering for Vatarl's suit. Accessory bones follow the visibility of
 * the slot bone they belong to.
 */
public class VatarlsArmorRenderer extends GeoArmorRenderer<VatarlsArmorItem> {

    public VatarlsArmorRenderer() {
        super(new VatarlsArmorModel());
    }

    /**
     * Accessory bones belonging to each armor slot bone.
     */
    private static final String[] HEAD = {"beanie_brim", "ear_r", "ear_l", "ring_r", "ring_l"};
    /**
     * Names must match bones in the armor model; missing names are ignored by follow.
     */
    private static final String[] BODY = {"collar", "crest", "hem", "shoulder_r", "shoulder_l"};
    private static final String[] RIGHT_ARM = {"sleeve_band_r", "cuff_r"};
    private static final String[] LEFT_ARM = {"sleeve_band_l", "cuff_l"};
    private static final String[] RIGHT_LEG = {"pocket_r"};
    private static final String[] LEFT_LEG = {"pocket_l"};
    private static final String[] RIGHT_BOOT = {"sole_r", "tongue_r", "swoosh_r"};
    private static final String[] LEFT_BOOT = {"sole_l", "tongue_l", "swoosh_l"};

    @Override
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        // Runs first so the parent slot bones already carry this pass's visibility.
        super.applyBoneVisibilityBySlot(currentSlot);

        // Accessories must follow their parent: after the default visibility pass,
        // each accessory is hidden whenever its slot bone is missing or hidden, and
        // shown otherwise.
        follow(this.getHeadBone(), HEAD);
        follow(this.getBodyBone(), BODY);
        follow(this.getRightArmBone(), RIGHT_ARM);
        follow(this.getLeftArmBone(), LEFT_ARM);
        follow(this.getRightLegBone(), RIGHT_LEG);
        follow(this.getLeftLegBone(), LEFT_LEG);
        follow(this.getRightBootBone(), RIGHT_BOOT);
        follow(this.getLeftBootBone(), LEFT_BOOT);
    }

    private void follow(GeoBone parent, String... children) {
        // A null slot bone counts as hidden, so its accessories stay hidden.
        boolean hidden = parent == null || parent.isHidden();
        for (String name : children) {
            // Visibility is set every pass both ways, so leftover state from another slot never
            // sticks.
            this.model.getBone(name).ifPresent(bone -> bone.setHidden(hidden));
        }
    }

}
