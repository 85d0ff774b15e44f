/*
 * Suppresses the name tag of any player whom SilentHoodAbility.isHooded reports as hooded,
 * listening on the default Forge event bus, client side only.
 */
package com.dradador.client;

import com.dradador.content.shadow.ability.SilentHoodAbility;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Hides the name tag of a player wearing a Silent Hood. */
@Mod.EventBusSubscriber(modid = "dradador", value = Dist.CLIENT)
public final class ClientShadowEvents {

    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        if (event.getEntity() instanceof Player player && SilentHoodAbility.isHooded(player)) {
            // DENY forces the tag off, while other entities keep their default result.
            event.setResult(Event.Result.DENY);
        }
    }

    private ClientShadowEvents() {}
}
