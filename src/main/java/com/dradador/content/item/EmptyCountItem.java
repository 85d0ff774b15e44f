/*
 * Summons a Shortfall seven blocks ahead of a player who is whole and at full health, paying for
 * it with up to six from the player's Count. answer does nothing on the client. On the server it
 * checks, in order, that the Count is whole, that health is full, that there is room at the
 * station and that the entity was created. Any failure returns false before anything is taken, and
 * all but the last send a message. Only after every check passes is the Count taken, the entity
 * set up and added, and one item used.
 */
package com.dradador.content.item;

import com.dradador.content.count.Count;
import com.dradador.content.count.CountFx;
import com.dradador.content.entity.Shortfall;
import com.dradador.registry.ModEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EmptyCountItem extends SummonsItem {

    private static final double STAND_OFF = 7.0;   // how far ahead of the player it arrives

    public EmptyCountItem(Properties properties) { super(properties); }

    @Override protected String statusKey()       { return "tooltip.dradador.empty_count.use"; }
    @Override protected String[] loreKeys()      { return new String[] { "item.dradador.empty_count.lore",
                                                                         "item.dradador.empty_count.lore2" }; }

    @Override
    protected boolean answer(Level level, Player player, ItemStack stack) {
        if (!(level instanceof ServerLevel server)) return false;

        if (!Count.isWhole(player)) {
            player.m_5661_(
                    Component.m_237115_("message.dradador.empty_count.already_short")
                            .m_130940_(ChatFormatting.DARK_GREEN), true);
            return false;
        }
        // The 0.01 slack lets health that is full apart from float rounding still pass.
        if (player.m_21223_() < player.m_21233_() - 0.01F) {
            player.m_5661_(
                    Component.m_237115_("message.dradador.empty_count.not_full")
                            .m_130940_(ChatFormatting.DARK_GREEN), true);
            return false;
        }

        // The look vector is flattened onto the ground. Looking straight up or down leaves almost
        // nothing, so below a squared length of 1.0E-4 it falls back to +Z before being normalised
        // and scaled to STAND_OFF.
        Vec3 look = player.m_20154_().m_82542_(1, 0, 1);
        if (look.m_82556_() < 1.0E-4) look = new Vec3(0, 0, 1);
        Vec3 station = player.m_20182_().m_82549_(look.m_82541_().m_82490_(STAND_OFF));

        if (!Shortfall.canArriveAt(server, BlockPos.m_274446_(station))) {
            player.m_5661_(
                    Component.m_237115_("message.dradador.empty_count.no_room")
                            .m_130940_(ChatFormatting.DARK_GREEN), true);
            return false;
        }

        Shortfall shortfall = ModEntities.SHORTFALL.get().m_20615_(server);
        if (shortfall == null) return false;

        // paid is whatever take returned, which may be less than 6; it goes to arriveAt and is
        // halved by integer division for the message, so 5 paid shows 2.
        int paid = Count.take(player, 6);
        CountFx.taken(server, player.m_20182_(), paid);

        // Spawn setup uses the difficulty at the station, and both it and arriveAt run before the
        // entity is added to the level.
        shortfall.m_6518_(server, server.m_6436_(BlockPos.m_274446_(station)),
                MobSpawnType.MOB_SUMMONED, null, null);
        shortfall.arriveAt(server, station, player, paid);
        server.m_7967_(shortfall);

        player.m_5661_(
                Component.m_237110_("message.dradador.empty_count.opened", paid / 2)
                        .m_130940_(ChatFormatting.DARK_GREEN), true);
        stack.m_41774_(1);
        return true;
    }
}
