/*
 * Lets a cupel light a Prill when it is used on a block: on the server it checks Prill.canLightAt
 * for the clicked position, then spawns the Prill on top of that block facing the player, plays a
 * sound and particles, reports on the action bar and takes one item. Use without a block goes
 * through answer, which only prompts the player.
 */
package com.dradador.content.item;

import com.dradador.content.entity.Prill;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModSounds;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Both uses of the cupel in one item:
 * - Used on a block: lights a Prill on top of the clicked block.
 * - Answered without a block: only tells the player to set it down.
 */
public class CupelItem extends SummonsItem {
    public CupelItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected String statusKey() {
        return "tooltip.dradador.cupel.use";
    }

    @Override
    protected String[] loreKeys() {
        return new String[]{
                "item.dradador.cupel.lore",
                "item.dradador.cupel.lore2",
        };
    }

    @Override
    protected boolean answer(Level level, Player player, ItemStack stack) {
        player.m_5661_(Component.m_237115_("message.dradador.cupel.set_it_down")
                .m_130940_(ChatFormatting.GOLD), true);

        // Always false: this path spawns nothing and leaves the stack untouched.
        return false;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();

        // The client gets SUCCESS with no spawn, and a server-side use with no player returns
        // CONSUME without doing anything.
        if (level.f_46443_ || player == null) {
            return InteractionResult.m_19078_(level.f_46443_);
        }

        if (!(level instanceof ServerLevel server)) {
            return InteractionResult.PASS;
        }

        BlockPos fire = context.m_8083_();
        if (!Prill.canLightAt(server, fire)) {
            // lightFailure supplies the translation key for why this position was refused, so the
            // message matches the failed check.
            player.m_5661_(Component.m_237115_(Prill.lightFailure(server, fire))
                    .m_130940_(ChatFormatting.GOLD), true);

            return InteractionResult.FAIL;
        }

        Prill prill = ModEntities.PRILL.get().m_20615_(server);

        if (prill == null) {
            return InteractionResult.FAIL;
        }

        // The +0.5 offsets center it on the block's x and z, and +1.0 sets it on the top face;
        // adding 180 to the player's yaw turns it to face them, so a player at yaw 90 gets a Prill
        // at 270.
        prill.m_7678_(
                fire.m_123341_() + 0.5D,
                fire.m_123342_() + 1.0D,
                fire.m_123343_() + 0.5D,
                player.m_146908_() + 180.0F,
                0.0F);

        prill.m_6518_(server, server.m_6436_(fire), MobSpawnType.MOB_SUMMONED, null, null);
        server.m_7967_(prill);

        server.m_5594_(null, fire, ModSounds.PRILL_SUMMON.get(), SoundSource.BLOCKS, 1.4F, 0.8F);
        server.m_8767_(ParticleTypes.f_123756_,
                fire.m_123341_() + 0.5D, fire.m_123342_() + 1.2D, fire.m_123343_() + 0.5D, 24, 0.5D, 0.4D, 0.5D, 0.0D);
        server.m_8767_(ParticleTypes.f_123790_,
                fire.m_123341_() + 0.5D, fire.m_123342_() + 1.4D, fire.m_123343_() + 0.5D, 60, 1.0D, 0.8D, 1.0D, 0.02D);

        player.m_5661_(Component.m_237115_("message.dradador.cupel.lit")
                .m_130940_(ChatFormatting.GOLD), true);

        // The cupel is taken only after the Prill has been added, so every failure above leaves
        // the stack whole.
        context.m_43722_().m_41774_(1);

        return InteractionResult.CONSUME;
    }
}
