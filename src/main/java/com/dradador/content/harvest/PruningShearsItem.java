/*
 * Shears that work on two kinds of block. Fruit leaves do their own harvesting. Fully grown berry
 * bushes are stripped by the shears themselves on the server. Durability is spent only after a
 * harvest actually happens, and on any other block the use passes through.
 */
package com.dradador.content.harvest;

import com.dradador.registry.ModHarvest;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Shears for the trees and bushes: they harvest fruit leaves, and cut the berries off a ripe
 * bush, leaving it one stage back. Each successful use costs one point of durability.
 */
public class PruningShearsItem extends Item {

    public PruningShearsItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();

        if (state.m_60734_() instanceof FruitLeavesBlock leaves) {
            // A false result means nothing was harvested, so the use passes and the shears take no
            // wear.
            if (!leaves.harvest(level, pos, state, player, true)) {
                return InteractionResult.PASS;
            }
            damage(stack, player, context);
            return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
        }

        // A ripe bush: drop its berries and set it back to age 2.
        if (state.m_60734_() instanceof BerryBushBlock bush && state.m_61143_(BerryBushBlock.AGE) >= 3) {
            // The client only claims the use; the drops, block change and sound happen on the
            // server.
            if (level.f_46443_) {
                return InteractionResult.SUCCESS;
            }
            // One above the bush's local ripeness, then clamped. For example, a spot at 7 gives 8,
            // which earns the extra berry below.
            int ripeness = Ripeness.clamp(bush.ripenessHere(level, pos) + 1);
            // Two or three berries, one more when very ripe.
            int count = 2 + level.f_46441_.m_188503_(2) + (ripeness >= 8 ? 1 : 0);
            Block.m_49840_(level, pos, Ripeness.stack(ModHarvest.berry(bush.berry()).get(), count, ripeness));
            // Flag 3 updates neighbours and sends the change to clients.
            level.m_7731_(pos, state.m_61124_(BerryBushBlock.AGE, 2), 3);
            // A null player makes the sound play for everyone nearby, including the user.
            level.m_5594_(null, pos, SoundEvents.f_12457_, SoundSource.BLOCKS, 0.8f, 1.4f);
            damage(stack, player, context);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    private static void damage(ItemStack stack, @Nullable Player player, UseOnContext context) {
        // A use with no player costs no durability. When the stack breaks, the break event is
        // shown for the hand that held it.
        if (player != null) {
            stack.m_41622_(1, player, p -> p.m_21166_(
                    context.m_43724_() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND));
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.dradador.pruning_shears").m_130940_(ChatFormatting.GRAY));
    }
}
