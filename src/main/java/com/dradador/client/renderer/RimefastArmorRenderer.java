/*
 * Sets which extra Rimefast armor bones show on each visibility pass. After the base class sets
 * the slot bones, each named group copies its parent slot bone's hidden state, and then shed hides
 * whole tiers of bones based on the stack's shard count. Shed must run last so follow cannot
 * re-show what it hid. Every shed bone also sits in a follow group, so the next pass recomputes it
 * from scratch.
 */
package com.dradador.client.renderer;

import com.dradador.client.model.RimefastArmorModel;
import com.dradador.content.item.RimefastArmorItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Rimefast armor. Each group of extra bones follows the visibility of its parent slot
 * bone, and tiers of bones are hidden according to the stack's shard count.
 */
public class RimefastArmorRenderer extends GeoArmorRenderer<RimefastArmorItem> {

    /**
     * Each name is looked up in the model, and a name with no matching bone is skipped because
     * getBone yields an empty Optional.
     */
    private static final String[] HEAD = {"helm_brow_r", "helm_brow_l", "helm_cheek_r",
            "helm_cheek_l", "helm_chin", "helm_fin_r", "helm_fin_l", "helm_spine"};
    private static final String[] BODY = {"gorget", "chest_v1_r", "chest_v1_l", "chest_v2_r",
            "chest_v2_l", "back_plate", "back_fin_r", "back_fin_l", "skirt_f", "skirt_b",
            "skirt_r", "skirt_l"};
    private static final String[] RIGHT_ARM = {"pauld_r", "spike_r", "spike2_r", "cuff_r"};
    private static final String[] LEFT_ARM = {"pauld_l", "spike_l", "spike2_l", "cuff_l"};
    private static final String[] RIGHT_LEG = {"knee_r"};
    private static final String[] LEFT_LEG = {"knee_l"};
    private static final String[] RIGHT_BOOT = {"toe_r", "spur_r"};
    private static final String[] LEFT_BOOT = {"toe_l", "spur_l"};

    /**
     * Tier i is hidden when shards is at most 3 minus i. So 3 shards hide tier 0, 2 shards hide
     * tiers 0 and 1, 1 or fewer hide all three, and 4 or more hide none.
     */
    private static final String[][] SHED = {
            {"spike2_r", "spike2_l", "helm_spine", "spur_r", "spur_l"},
            {"helm_fin_r", "helm_fin_l", "back_fin_r", "back_fin_l"},
            {"spike_r", "spike_l", "helm_brow_r", "helm_brow_l", "knee_r", "knee_l", "toe_r", "toe_l"}
    };

    public RimefastArmorRenderer() {
        super(new RimefastArmorModel());
    }

    @Override
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        super.applyBoneVisibilityBySlot(currentSlot);
        follow(this.getHeadBone(), HEAD);
        follow(this.getBodyBone(), BODY);
        follow(this.getRightArmBone(), RIGHT_ARM);
        follow(this.getLeftArmBone(), LEFT_ARM);
        follow(this.getRightLegBone(), RIGHT_LEG);
        follow(this.getLeftLegBone(), LEFT_LEG);
        follow(this.getRightBootBone(), RIGHT_BOOT);
        follow(this.getLeftBootBone(), LEFT_BOOT);
        shed(RimefastArmorItem.shards(stackOrEmpty()));
    }

    private void follow(final GeoBone parent, final String... names) {
        // A null or hidden parent hides the whole group; otherwise each bone in it is shown.
        final boolean hidden = parent == null || parent.isHidden();
        for (final String name : names) {
            this.model.getBone(name).ifPresent(bone -> bone.setHidden(hidden));
        }
    }

    private void shed(final int shards) {
        for (int tier = 0; tier < SHED.length; tier++) {
            // This only ever hides bones, so a tier that passes stays as follow left it.
            if (shards <= SHED.length - tier) {
                for (final String name : SHED[tier]) {
                    this.model.getBone(name).ifPresent(bone -> bone.setHidden(true));
                }
            }
        }
    }

    /**
     * Substitutes the empty stack when there is no current stack, so shards always receives a
     * non-null argument.
     */
    private ItemStack stackOrEmpty() {
        final ItemStack stack = getCurrentStack();
        return stack == null ? ItemStack.f_41583_ : stack;
    }
}
