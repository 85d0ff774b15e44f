/*
 * Turns a block click with a pickaxe or shovel into a short move through the surface. Starting at
 * the clicked block, it walks away from the clicked face until it finds two open blocks over a
 * solid floor. It then moves the player there with thread effects and a sound, damages the tool
 * and starts a cooldown. If ready fails or no spot is found, nothing moves and false is returned.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Using the tool on a block moves the wielder to the first position behind the clicked face where they can
 * stand, searching up to a scaled depth.
 */
public class WrongSideAbility extends ShadowAbility {

    /**
     * Colour passed to the thread line drawn between the start and end points.
     */
    private static final int COLOUR = 0x5A4468;

    public WrongSideAbility() {
        super("wrong_side", ShadowRarity.RARE, ItemCategory.PICKAXE, ItemCategory.SHOVEL);
    }

    /** How many blocks deep the search for standing room goes. */
    private static int thickness(ItemStack stack) {
        return scaleInt(stack, 2, 8);
    }

    @Override
    public boolean handlesBlockClick() {
        return true;
    }

    @Override
    public boolean onUseOnBlock(ServerLevel level, Player player, InteractionHand hand, ItemStack stack,
            BlockHitResult hit, BlockState state) {
        if (!ready(player, stack)) {
            return false;
        }

        // The opposite of the clicked face, so the search heads into the block; clicking a top
        // face searches downward.
        Direction into = hit.m_82434_().m_122424_();
        BlockPos pos = hit.m_82425_();
        // Depth 0 is the clicked block itself and the bound is inclusive, so a thickness of 2
        // checks three positions; e.g. clicking the north face of (0,64,0) tests z = 0, 1 and 2.
        // thickness is recomputed on each pass.
        for (int depth = 0; depth <= thickness(stack); depth++) {
            BlockPos candidate = pos.m_5484_(into, depth);
            if (!canStand(level, candidate)) {
                continue;
            }

            Vec3 from = player.m_20182_();
            Vec3 to = Vec3.m_82539_(candidate);
            ShadowFx.threadBurst(level, from.m_82520_(0, 1, 0), 20, 0.4D);
            player.m_6021_(to.f_82479_, to.f_82480_, to.f_82481_);
            player.m_183634_();
            ShadowFx.threadBurst(level, to.m_82520_(0, 1, 0), 20, 0.4D);
            ShadowFx.thread(level, from.m_82520_(0, 1, 0), to.m_82520_(0, 1, 0), 4, COLOUR);
            ShadowFx.sound(player, ModSounds.CLOTH_THREAD.get(), 0.9F, 0.6F);

            // Durability loss and the cooldown happen only after a successful move, and the return
            // ends the loop at the first match, so the nearest spot wins.
            stack.m_41622_(2, player, p -> p.m_21190_(hand));
            cooldown(player, stack, scaleInt(stack, 200, 60));
            return true;
        }

        // Reached only when every depth fails; no cooldown starts and no durability is used.
        player.m_5661_(Component.m_237115_("shadow.dradador.wrong_side.no_room").m_130940_(ChatFormatting.DARK_GRAY), true);
        return false;
    }

    /**
     * Needs empty collision shapes at the position and the block above it, for a two-block-tall
     * body, and a non-empty shape below to stand on; a spot over an open gap is rejected.
     */
    private boolean canStand(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_()
                && level.m_8055_(pos.m_7494_()).m_60812_(level, pos.m_7494_()).m_83281_()
                && !level.m_8055_(pos.m_7495_()).m_60812_(level, pos.m_7495_()).m_83281_();
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        lines.add(Component.m_237110_("shadow.dradador.wrong_side.thickness",
                new Object[] { Integer.valueOf(thickness(stack)) }).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
