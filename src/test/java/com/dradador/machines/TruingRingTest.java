/*
 * Places a truing ring, opens its menu by right-click and shift-clicks gauge ingots from the
 * hotbar into its sockets, then presses the true button and ticks the level. Menu slots 0 to 8 are
 * the sockets and slot 9 the result; the helpers read them straight from the player's open menu.
 */
package com.dradador.machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.gauge.Gauge;
import com.dradador.content.menu.TruingRingMenu;
import com.dradador.registry.ModBlocks;
import com.dradador.registry.ModGauges;
import com.dradador.registry.ModItems;

import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The truing ring turns a rite's gauge ingots into its item. */
class TruingRingTest extends JobTest {

    /** A player at a fresh ring, its menu open, who shift-clicks one ingot of each gauge into the sockets. */
    private ServerPlayer ringWith(Gauge... gauges) {
        BlockPos floor = area();
        BlockPos ring = floor.m_7918_(3, 1, 3);
        level.m_46597_(ring, ModBlocks.TRUING_RING.get().m_49966_());
        ServerPlayer player = HOST.player(floor.m_7918_(2, 1, 3));
        HOST.useOn(player, InteractionHand.MAIN_HAND, ring, Direction.UP);
        assertTrue(player.f_36096_ instanceof TruingRingMenu, "right-click opens the ring's menu");
        // Each ingot goes into inventory slot i and is shift-clicked from menu slot 37 + i, which
        // the test takes to be that same hotbar slot.
        for (int i = 0; i < gauges.length; i++) {
            player.m_150109_().m_6836_(i, new ItemStack(ModGauges.ingot(gauges[i]).get()));
            HOST.click(player, 37 + i, 0, ClickType.QUICK_MOVE);
        }
        return player;
    }

    private ItemStack slot(ServerPlayer player, int index) {
        return player.f_36096_.m_38853_(index).m_7993_();
    }

    /**
     * Counts the non-empty sockets among menu slots 0 to 8.
     */
    private long keys(ServerPlayer player) {
        return IntStream.range(0, 9).filter(i -> !slot(player, i).m_41619_()).count();
    }

    @Test
    void theSoundingRiteTurnsItsIngotsIntoASoundingLine() {
        ServerPlayer player = ringWith(Gauge.FARSPAN, Gauge.PLUMBRAND, Gauge.DEEPNOTCH, Gauge.LASTSTROKE);
        HOST.pressButton(player, TruingRingMenu.BUTTON_TRUE);
        // The rite takes 140 ticks: slot 9 is empty after 139 and holds the sounding line after
        // 140.
        tick(139);
        assertTrue(slot(player, 9).m_41619_(), "still aligning");
        tick(1);
        assertEquals(ModItems.SOUNDING_LINE.get(), slot(player, 9).m_41720_());
        for (int socket = 0; socket < 9; socket++) assertTrue(slot(player, socket).m_41619_(), "keys spent");
    }

    @Test
    void aWrongSetOrADisturbedRingTurnsNothing() {
        ServerPlayer wrong = ringWith(Gauge.FARSPAN, Gauge.PLUMBRAND, Gauge.DEEPNOTCH, Gauge.HUSHSPAR);
        // FARSPAN given twice makes five keys, one more than the rite's set of four.
        ServerPlayer twice = ringWith(Gauge.FARSPAN, Gauge.FARSPAN, Gauge.PLUMBRAND, Gauge.DEEPNOTCH, Gauge.LASTSTROKE);
        ServerPlayer stranger = ringWith(Gauge.FARSPAN, Gauge.PLUMBRAND, Gauge.DEEPNOTCH, Gauge.LASTSTROKE);
        stranger.m_150109_().m_6836_(8, new ItemStack(Items.f_42416_));
        // Menu slot 45 is 37 + 8, matching inventory slot 8, where the non-gauge item was put;
        // after the shift-click it must still be there.
        HOST.click(stranger, 45, 0, ClickType.QUICK_MOVE);
        assertEquals(Items.f_42416_, stranger.m_150109_().m_8020_(8).m_41720_(), "a socket takes only gauge keys");
        ServerPlayer disturbed = ringWith(Gauge.FARSPAN, Gauge.PLUMBRAND, Gauge.DEEPNOTCH, Gauge.LASTSTROKE);
        for (ServerPlayer player : new ServerPlayer[] {wrong, twice, disturbed}) HOST.pressButton(player, TruingRingMenu.BUTTON_TRUE);
        tick(70);
        // At 70 ticks, half of the 140, socket 0's key is shift-clicked out and slot 45 then
        // shift-clicked; the four keys counted below show it went back. With 270 ticks in all, an
        // empty result comes from the disturbance, not lack of time.
        HOST.click(disturbed, 0, 0, ClickType.QUICK_MOVE);
        HOST.click(disturbed, 37 + 8, 0, ClickType.QUICK_MOVE);
        tick(200);
        for (ServerPlayer player : new ServerPlayer[] {wrong, twice, disturbed}) assertTrue(slot(player, 9).m_41619_(), "no result");
        // Failed rites leave their keys in the sockets: four, five and four.
        assertEquals(4, keys(wrong));
        assertEquals(5, keys(twice));
        assertEquals(4, keys(disturbed));
    }
}
