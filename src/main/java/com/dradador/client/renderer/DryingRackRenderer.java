package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.dradador.content.block.entity.DryingRackBlockEntity;
import com.dradador.content.harvest.DryingRackBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the items hanging on the rack, each shrinking as it dries, so a keeper can see at a glance
 * which are nearly done.
 */
public class DryingRackRenderer implements BlockEntityRenderer<DryingRackBlockEntity> {
    private static final float SLOT_SPACING = 0.25F;

    public DryingRackRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void m_6922_(DryingRackBlockEntity rack, float partialTick, PoseStack poses,
                        MultiBufferSource buffers, int light, int overlay) {
        // A block state lacking the facing property is drawn facing north.
        Direction facing = rack.m_58900_().m_61138_(DryingRackBlock.FACING)
                ? rack.m_58900_().m_61143_(DryingRackBlock.FACING) : Direction.NORTH;
        // Four slots at 0.25 spacing fill the one-block crossbar, centred at 0.125, 0.375, 0.625
        // and 0.875.
        for (int slot = 0; slot < 4; slot++) {
            ItemStack stack = rack.item(slot);
            if (stack.m_41619_()) continue;

            // spaced along the crossbar, which runs across the rack's facing
            float along = SLOT_SPACING * (slot + 0.5F);
            // shrinks by up to a third as drying progresses
            float shrink = 1F - 0.33F * rack.progress(slot);

            // Pushed and popped per slot so each item's transforms start from the block origin.
            poses.m_85836_();
            poses.m_85837_(0.5, 0.72, 0.5);
            // Rotates about the block centre first so the slot offset then runs along the crossbar
            // for any facing.
            poses.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
            poses.m_85837_(along - 0.5F, 0, 0);
            poses.m_252781_(Axis.f_252529_.m_252977_(90F));
            poses.m_85841_(0.42F * shrink, 0.42F * shrink, 0.42F * shrink);
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.FIXED, light,
                    OverlayTexture.f_118083_, poses, buffers, rack.m_58904_(), (int) rack.m_58899_().m_121878_());
            poses.m_85849_();
        }
    }
}
