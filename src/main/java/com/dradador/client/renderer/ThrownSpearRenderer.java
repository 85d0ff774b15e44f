package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.dradador.content.entity.ThrownSpear;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * A thrown spear in flight, drawn through the item renderer using the spear's
 * own item.
 */
public class ThrownSpearRenderer extends EntityRenderer<ThrownSpear> {

    /** Scale applied to the item model. */
    private static final float SCALE = 1.55F;

    /** Extra roll around Z that turns the tip forward along the flight path. */
    private static final float TIP_ROLL = -45.0F;

    private final ItemRenderer items;

    public ThrownSpearRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.items = context.m_174025_();
    }

    @Override
    public void m_7392_(ThrownSpear spear, float yaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int light) {
        poseStack.m_85836_();

        // Interpolates yaw between last and current tick for smooth motion; the 90 degree offset
        // lines the item's axis up with the heading.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTick, spear.f_19859_, spear.m_146908_()) - 90.0F));
        // Pitch is applied about Z after yaw, so it tilts the spear within its heading plane.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTick, spear.f_19860_, spear.m_146909_())));
        // Applied last so the roll is relative to the already-aimed spear.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(TIP_ROLL));

        // Shift the model slightly along X before scaling.
        poseStack.m_85837_(-0.15, 0.0, 0.0);
        // Scaling after the shift keeps the 0.15 offset in unscaled units.
        poseStack.m_85841_(SCALE, SCALE, SCALE);

        // Drawn as a FIXED item with the entity id as seed, using the spear's own item stack.
        this.items.m_269128_(spear.m_7846_(), ItemDisplayContext.FIXED, light,
                OverlayTexture.f_118083_, poseStack, buffer, spear.m_9236_(), spear.m_19879_());

        // Pop before the base pass so the name tag and similar are not rotated or scaled.
        poseStack.m_85849_();
        super.m_7392_(spear, yaw, partialTick, poseStack, buffer, light);
    }

    @Override
    public ResourceLocation m_5478_(ThrownSpear spear) {
        // Item models draw from the block atlas, so this is the matching texture.
        return TextureAtlas.f_118259_;
    }
}
