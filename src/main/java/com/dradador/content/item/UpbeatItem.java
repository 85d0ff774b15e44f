/*
 * Summons an Overtone at the player's block position at the cost of one item. Two overrides give
 * SummonsItem its tooltip translation keys, and answer does the summoning. answer returns false
 * and uses up nothing off the server, when Overtone.canSoundAt rejects the spot, or when the
 * entity type yields no entity. Otherwise it spawns the entity, plays the summon sound and effect,
 * messages the player and shrinks the stack.
 */
package com.dradador.content.item;

import com.dradador.content.consort.ConsortFx;
import com.dradador.content.entity.Overtone;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModSounds;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Summons an Overtone at the player's position, consuming one item.
 */
public class UpbeatItem extends SummonsItem {

    public UpbeatItem(Properties properties) {
        super(properties);
    }

    @Override
    protected String statusKey() {
        return "tooltip.dradador.upbeat.use";
    }

    @Override
    protected String[] loreKeys() {
        return new String[] {
                "item.dradador.upbeat.lore",
                "item.dradador.upbeat.lore2"
        };
    }

    @Override
    protected boolean answer(Level level, Player player, ItemStack stack) {
        if (!(level instanceof ServerLevel server)) {
            return false;
        }
        BlockPos at = player.m_20183_();
        // The failure message key comes from Overtone.soundFailure for the same level and
        // position.
        if (!Overtone.canSoundAt(server, at)) {
            player.m_5661_(
                    Component.m_237115_(Overtone.soundFailure(server, at)).m_130940_(ChatFormatting.AQUA),
                    true);
            return false;
        }
        Overtone overtone = ModEntities.OVERTONE.get().m_20615_(server);
        if (overtone == null) {
            return false;
        }
        // Centred on the player's block, turned to the player's m_146908_ plus 180 degrees, with
        // pitch 0.
        overtone.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, player.m_146908_() + 180.0f, 0.0f);
        // Set up with the local difficulty before it is added to the level on the next line.
        overtone.m_6518_(server, server.m_6436_(at), MobSpawnType.MOB_SUMMONED, null, null);
        server.m_7967_(overtone);
        server.m_5594_(null, at, ModSounds.OVERTONE_SUMMON.get(), SoundSource.HOSTILE, 1.4f, 1.5f);
        ConsortFx.downbeat(server, overtone.mouth(), 2.0);

        player.m_5661_(Component.m_237115_("message.dradador.upbeat.counted_in")
                .m_130940_(ChatFormatting.AQUA), false);
        // The item is used up only after the spawn and feedback have run.
        stack.m_41774_(1);
        return true;
    }
}
