package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Shuttle Cloth. Aim at the first block of a row and every block along the line is taken, one
 * after another, the drops gathered into the wearer's inventory and the experience handed over.
 * Higher grades run further and recover faster.
 */
public class ShuttleAbility extends ShadowAbility {

    private static final int COLOUR = 0x8A8A94;

    public ShuttleAbility() {
        super("shuttle", ShadowRarity.EPIC, ItemCategory.PICKAXE, ItemCategory.SHOVEL);
    }

    /** Blocks the cut runs along. */
    private static int run(ItemStack stack) {
        return scaleInt(stack, 3, 16);
    }

    @Override
    public boolean handlesBlockClick() {
        return true;
    }

    @Override
    public boolean onUseOnBlock(ServerLevel level, Player player, InteractionHand hand,
            ItemStack stack, BlockHitResult hit, BlockState clicked) {
        if (!ready(player, stack)) return false;

        // The thread starts half a block in front of the eyes; the run follows the look direction
        // from the clicked block.
        Vec3 from = player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.5));
        Vec3 trend = player.m_20154_().m_82541_();

        BlockPos first = hit.m_82425_();
        BlockPos last = first;
        int felled = 0;
        int xp = 0;

        // The length is re-read each pass, so it stays tied to the current grade; steps along the
        // look vector are one block apart, so a diagonal look can land on the same block twice or
        // skip one.
        for (int i = 0; i < run(stack); i++) {
            BlockPos spot = BlockPos.m_274446_(Vec3.m_82512_(first).m_82549_(trend.m_82490_(i)));
            BlockState there = level.m_8055_(spot);
            // Air is stepped over without ending the run, so gaps in the row do not stop it.
            if (there.m_60795_()) continue;

            // Unbreakable blocks, block entities and anything the tool cannot harvest stop the run
            // rather than being skipped.
            if (there.m_60800_(level, spot) < 0 || there.m_155947_()) break;
            if (!stack.m_41735_(there) && !player.m_36298_(there)) break;

            // Experience is summed over the whole run and paid out as one batch of orbs after the
            // loop.
            xp += there.getExpDrop(level, level.f_46441_, spot, 0, 0);
            // Drops go straight into the inventory instead of being spawned in the world; anything
            // that does not fit is left in the stack the add returned.
            Block.m_49874_(there, level, spot, null, player, stack).forEach(player.m_150109_()::m_150079_);
            there.m_60734_().m_5707_(level, spot, there, player);
            // Removing the block after the destroy hook and before the post-destroy hook keeps the
            // order a normal break uses.
            level.m_7471_(spot, false);
            there.m_60734_().m_6786_(level, spot, there);

            last = spot;
            felled++;
            stack.m_41622_(1, player, p -> p.m_21190_(hand));
            // A tool that breaks partway through ends the run at the last block it took.
            if (stack.m_41619_()) break;
        }
        // Nothing was taken, so there is no cooldown, no effect and no sound.
        if (felled == 0) return false;

        if (xp > 0) ExperienceOrb.m_147082_(level, player.m_20182_(), xp);

        // The thread runs from the hand to the far end of the run and back.
        Vec3 here = Vec3.m_82512_(last);
        ShadowFx.thread(level, from, here, 4, COLOUR);
        ShadowFx.threadBurst(level, here, 16, 0.4);
        ShadowFx.thread(level, here, from, 3, COLOUR);
        ShadowFx.sound(player, ModSounds.CLOTH_SLASH.get(), 0.9f, 1.5f);
        ShadowFx.sound(player, ModSounds.CLOTH_THREAD.get(), 0.7f, 0.9f);

        // Cooldown shrinks with grade, from 120 ticks at the lowest grade down to 40 at the
        // highest.
        cooldown(player, stack, scaleInt(stack, 120, 40));
        return true;
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        lines.add(Component.m_237110_("shadow.dradador.shuttle.run", run(stack))
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
