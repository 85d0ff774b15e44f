/*
 * Pickaxe whose block-mined hook, on the server side and with a Player as miner, breaks at most
 * one neighbour of a mined ore, and only when that neighbour is the same block. Neighbours are
 * checked in Direction.values() order and the first match wins. The extra break runs inside
 * ExtraBreak.guarded through breakAsPlayer with the same stack. Nothing extra happens while
 * ExtraBreak.isActive() is true.
 */
package com.dradador.content.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;

import org.jetbrains.annotations.Nullable;

/**
 * Overload: mining an ore also breaks one adjacent block of the same type, as the
 * wielder (via {@link ExtraBreak}).
 */
public class RustavitePickaxeItem extends PickaxeItem {

    public RustavitePickaxeItem(Tier tier, int attack, float speed, Item.Properties props) {
        super(tier, attack, speed, props);
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos,
                           LivingEntity miner) {
        // The base result is returned unchanged whether or not an extra block is broken.
        boolean result = super.m_6813_(stack, level, state, pos, miner);
        if (!level.f_46443_ && !ExtraBreak.isActive() && miner instanceof Player player) {
            // Blocks outside Tags.Blocks.ORES end the hook here with only the base behaviour.
            if (!state.m_204336_(Tags.Blocks.ORES)) return result;
            ExtraBreak.guarded(() -> {
                // The six directions are scanned in enum order, so when several neighbours match,
                // the one broken is the earliest direction.
                for (Direction dir : Direction.values()) {
                    BlockPos neighbor = pos.m_121945_(dir);
                    BlockState s = level.m_8055_(neighbor);
                    // Same block only.
                    if (s.m_60713_(state.m_60734_())) {
                        ExtraBreak.breakAsPlayer(level, neighbor, s, player, stack);
                        // This return only leaves the lambda, which stops the scan after the first
                        // break.
                        return; // only one additional block
                    }
                }
            });
        }
        return result;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip,
                        TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.dradador.overload")
                .m_130940_(ChatFormatting.AQUA));
    }
}
