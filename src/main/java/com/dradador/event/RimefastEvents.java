/*
 * Each END tick, looks up how many Rimefast pieces the player wears and does nothing when there
 * are none. With four or more pieces it calls Rimefast.standOnWater on whichever side posts the
 * tick. The per-tick effects run only when the level is a ServerLevel.
 */
package com.dradador.event;

import com.dradador.content.rimefast.Rimefast;
import com.dradador.content.rimefast.RimefastFx;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Drives the Rimefast set's stand-on-water trick and its per-tick effects.
 */
@Mod.EventBusSubscriber(modid = "dradador")
public final class RimefastEvents {

    @SubscribeEvent
    public static void tickPlayer(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        int pieces = Rimefast.pieces(player);
        if (pieces <= 0) {
            return;
        }

        // Four is the threshold; fewer pieces still get the effects below.
        if (pieces >= 4) {
            Rimefast.standOnWater(player);
        }
        if (player.m_9236_() instanceof ServerLevel level) {
            RimefastFx.tick(level, player, pieces);
        }
    }

    private RimefastEvents() {
    }
}
