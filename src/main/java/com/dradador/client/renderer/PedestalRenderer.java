/*
 * Draws a pedestal's trophy item above its deck as a block entity renderer. It reads the trophy
 * and facing from the block entity and its state, samples the light one block up and moves to the
 * centre of the block at deck height. It then turns the item to match the facing and hands it to
 * the item renderer. Nothing is drawn when there is no trophy or no level.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.dradador.content.block.PedestalBlock;
import com.dradador.content.block.entity.PedestalBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws the pedestal's trophy item above the deck, turned to face the way
 * the block faces.
 */
public class PedestalRenderer implements BlockEntityRenderer<PedestalBlockEntity> {

    /** Deck height in block units (13/16). */
    private static final double DECK = 0.8125;

    public PedestalRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(PedestalBlockEntity pedestal, float partialTick, PoseStack poses,
                        MultiBufferSource buffers, int light, int overlay) {
        ItemStack trophy = pedestal.trophy();
        // The level is needed for the light lookup and the item render below, so a block entity
        // without one is skipped.
        if (trophy.m_41619_() || pedestal.m_58904_() == null) {
            return;
        }
        BlockState state = pedestal.m_58900_();
        // A state without the FACING property falls back to north instead of failing.
        Direction facing = state.m_61138_(PedestalBlock.FACING)
                ? state.m_61143_(PedestalBlock.FACING) : Direction.NORTH;

        // Sample the light above the pedestal, where the trophy sits.
        int trophyLight = LevelRenderer.m_109541_(
                pedestal.m_58904_(), pedestal.m_58899_().m_7494_());

        // Every push needs the matching pop at the end, or the translation and rotation would leak
        // into later block entity draws.
        poses.m_85836_();
        // The item is centred on x and z and raised to 0.8125 + 0.5 = 1.3125 blocks.
        poses.m_85837_(0.5, DECK + 0.5, 0.5);
        // The Y rotation is negated and offset by 180. For example, a facing whose rotation is 180
        // gives -360, which is the same as 0, and a facing whose rotation is 0 gives -180.
        float spin = -(facing.m_122435_() + 180.0F);
        poses.m_252781_(Axis.f_252436_.m_252977_(spin));
        // The seed comes from the block position, cut down to an int, so each pedestal gets a
        // stable seed of its own.
        int block = (int) pedestal.m_58899_().m_121878_();
        // The NONE display context applies no item-specific transform, so only the translation and
        // rotation above place the item.
        Minecraft.m_91087_().m_91291_().m_269128_(
                trophy, ItemDisplayContext.NONE, trophyLight,
                OverlayTexture.f_118083_, poses, buffers, pedestal.m_58904_(), block);
        poses.m_85849_();
    }
}
