/*
 * Supplies the shared summoning item with its tooltip and lore keys and with an answer step. On
 * the server, that step checks that the litany can be read at the player's block, spawns a Trental
 * there facing the player, plays a sound and effects, and spends one item.
 */
package com.dradador.content.item;

import com.dradador.content.entity.Trental;
import com.dradador.content.litany.Litany;
import com.dradador.content.litany.LitanyFx;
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

/** The OBIT — summons a TRENTAL where the player stands. */
public class ObitItem extends SummonsItem {

    public ObitItem(Properties p) {
        super(p);
    }

    @Override
    protected String statusKey() {
        return "tooltip.dradador.obit.use";
    }

    @Override
    protected String[] loreKeys() {
        return new String[]{"item.dradador.obit.lore", "item.dradador.obit.lore2"};
    }

    @Override
    protected boolean answer(Level level, Player player, ItemStack stack) {
        // Spawning happens only on the server; elsewhere it reports false and leaves the stack
        // alone.
        if (!(level instanceof ServerLevel sl)) return false;
        BlockPos at = player.m_20183_();
        // Only answers where the litany can be read.
        if (!Litany.canReadAt(sl, at)) {
            // Litany.readFailure supplies the translation key for the refusal, shown on the action
            // bar; no item is spent.
            player.m_5661_(Component.m_237115_(Litany.readFailure(sl, at))
                    .m_130940_(ChatFormatting.LIGHT_PURPLE), true);
            return false;
        }
        Trental trental = ModEntities.TRENTAL.get().m_20615_(sl);
        // Creation can yield null; bailing out here skips every effect and keeps the item.
        if (trental == null) return false;
        // Centres the Trental on the block with +0.5 on X and Z, and turns it to face the player
        // by adding 180 to the player's yaw; a yaw of 90 gives 270.
        trental.m_7678_(at.m_123341_() + 0.5D, at.m_123342_(), at.m_123343_() + 0.5D,
                player.m_146908_() + 180.0F, 0.0F);
        trental.m_6518_(sl, sl.m_6436_(at), MobSpawnType.MOB_SUMMONED, null, null);
        trental.writeList(sl);
        sl.m_7967_(trental);
        sl.m_5594_(null, at, ModSounds.TRENTAL_SUMMON.get(), SoundSource.HOSTILE, 1.6F, 0.7F);
        LitanyFx.service(sl, trental.m_20182_(), 0.0F, true);
        player.m_5661_(Component.m_237115_(
                "message.dradador.obit.handed_in").m_130940_(ChatFormatting.LIGHT_PURPLE), false);
        // The stack shrinks only after a successful spawn, which is also the only path that
        // returns true.
        stack.m_41774_(1);
        return true;
    }
}
