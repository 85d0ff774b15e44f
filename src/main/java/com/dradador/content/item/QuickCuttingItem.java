/*
 * Plants an Increment on a block. The inherited answer step, used in the air, only sends a hint
 * and returns false. Using it on a block runs a server-side root check, spawns the Increment one
 * block above the clicked position facing the player, plays two sounds and a particle burst, and
 * spends one item. A failed root check or a failed entity creation returns FAIL and keeps the
 * stack.
 */
package com.dradador.content.item;

import com.dradador.content.entity.Increment;
import com.dradador.registry.ModEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Summons the INCREMENT: use it on a block and the Increment takes root on top of it.
 * <p>
 * Used in the air it only tells the player to plant it.
 */
public class QuickCuttingItem extends SummonsItem {

    public QuickCuttingItem(Properties p) {
        super(p);
    }

    @Override
    protected String statusKey() {
        return "tooltip.dradador.quick_cutting.use";
    }

    @Override
    protected String[] loreKeys() {
        return new String[]{"item.dradador.quick_cutting.lore",
                "item.dradador.quick_cutting.lore2"};
    }

    @Override
    protected boolean answer(Level level, Player player, ItemStack stack) {
        player.m_5661_(Component.m_237115_(
                "message.dradador.quick_cutting.plant_it").m_130940_(ChatFormatting.GOLD), true);
        // False reports that nothing was summoned, so an air use never spends the item.
        return false;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        Player player = ctx.m_43723_();
        // Nothing spawns on the client or without a player; the client gets the sided success
        // result while the server does the work.
        if (level.f_46443_ || player == null) return InteractionResult.m_19078_(level.f_46443_);
        if (!(level instanceof ServerLevel sl)) return InteractionResult.PASS;
        BlockPos soil = ctx.m_8083_();
        // Increment.rootFailure gives the translation key explaining why this block won't take it;
        // it is shown on the action bar.
        if (!Increment.canRootAt(sl, soil)) {
            player.m_5661_(Component.m_237115_(
                    Increment.rootFailure(sl, soil)).m_130940_(ChatFormatting.GOLD), true);
            return InteractionResult.FAIL;
        }
        Increment inc = ModEntities.INCREMENT.get().m_20615_(sl);
        if (inc == null) return InteractionResult.FAIL;
        // The Increment sits on top of the clicked block, centred and raised by one; clicking (4,
        // 63, -2) places it at (4.5, 64, -1.5), turned to face the player.
        inc.m_7678_(soil.m_123341_() + 0.5D, soil.m_123342_() + 1.0D, soil.m_123343_() + 0.5D,
                player.m_146908_() + 180.0F, 0.0F);
        inc.m_6518_(sl, sl.m_6436_(soil), MobSpawnType.MOB_SUMMONED, null, null);
        sl.m_7967_(inc);
        sl.m_5594_(null, soil, SoundEvents.f_144071_, SoundSource.BLOCKS, 1.2F, 0.6F);
        sl.m_5594_(null, soil, SoundEvents.f_12635_, SoundSource.BLOCKS, 1.4F, 0.5F);
        // Forty particles, spread 0.9, 0.7 and 0.9 around a point 1.2 above the clicked block.
        sl.m_8767_(ParticleTypes.f_123749_, soil.m_123341_() + 0.5D, soil.m_123342_() + 1.2D,
                soil.m_123343_() + 0.5D, 40, 0.9D, 0.7D, 0.9D, 0.02D);
        player.m_5661_(Component.m_237115_(
                "message.dradador.quick_cutting.took").m_130940_(ChatFormatting.GOLD), true);
        // Only a successful spawn reaches this point, so one item is spent per Increment planted.
        ctx.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
