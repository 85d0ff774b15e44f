package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.dradador.content.entity.Hedgehog;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

/**
 * Renders the items pinned on the hedgehog's quills, one per {@code pin_N}
 * bone. The stack for each bone comes from {@link Hedgehog#pin(int)}; empty
 * slots draw nothing.
 */
public class HedgehogPinLayer extends BlockAndItemGeoLayer<Hedgehog> {

    /**
     * Bones named "pin_0" to "pin_9" map to pin slots 0 to 9; any other name gets no item.
     */
    private static final String PREFIX = "pin_";
    /** Uniform scale applied to each pinned item. */
    private static final float SCALE = 0.62F;

    public HedgehogPinLayer(GeoRenderer<Hedgehog> renderer) {
        super(renderer);
    }

    @Override
    protected ItemStack getStackForBone(GeoBone bone, Hedgehog animatable) {
        // A bone that is not a pin bone yields null, which tells the parent layer to draw nothing
        // on it.
        int i = index(bone.getName());
        if (i < 0) {
            return null;
        }
        ItemStack s = animatable.pin(i);
        // An empty stack is turned into null as well, so unfilled slots skip rendering rather than
        // drawing air.
        return s.m_41619_() ? null : s;
    }

    @Override
    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack,
                                                          Hedgehog animatable) {
        return ItemDisplayContext.GROUND;
    }

    @Override
    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack,
                                      Hedgehog animatable, MultiBufferSource bufferSource,
                                      float partialTick, int packedLight, int packedOverlay) {
        // Clamped to 0 so a bone that somehow reaches here without a valid index still gets a
        // defined rotation.
        int i = Math.max(0, index(bone.getName()));
        // Turn each quill by its index (37 deg per quill) and vary its tilt
        // over 12/19/26 deg so neighbouring items fan out instead of lining up.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(i * 37.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(12.0F + (i % 3) * 7.0F));
        // Scaling comes after both rotations so the turn and tilt happen about the bone pivot at
        // full size.
        poseStack.m_85841_(SCALE, SCALE, SCALE);
        super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick,
                packedLight, packedOverlay);
    }

    /**
     * Returns -1 for null, a missing prefix, non-numeric suffix, or any value outside 0..9, e.g.
     * "pin_12" gives -1.
     */
    private static int index(String bone) {
        if (bone == null || !bone.startsWith(PREFIX)) {
            return -1;
        }
        try {
            int i = Integer.parseInt(bone.substring(PREFIX.length()));
            return (i >= 0 && i < 10) ? i : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
