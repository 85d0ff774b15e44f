/*
 * Handles deaths and spawn checks: a Trental that refuses death has its death cancelled, other
 * kills of non-players by a player are inscribed into a held Diptych, and spawn positions that
 * Barred rejects for a mob's type are denied.
 */
package com.dradador.event;

import com.dradador.content.entity.Trental;
import com.dradador.content.item.DiptychItem;
import com.dradador.content.litany.Barred;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Trental's refused deaths, Diptych inscriptions, and barred spawn positions. */
@Mod.EventBusSubscriber(modid = "dradador")
public final class LitanyEvents {
  private LitanyEvents() {}

  /**
   * HIGHEST priority cancels a refused death before lower-priority listeners handle it, and a
   * refused death is never inscribed.
   */
  @SubscribeEvent(priority = EventPriority.HIGHEST)
  public static void onDeath(LivingDeathEvent event) {
    if (event.getEntity() instanceof Trental trental && trental.refusesToDie()) {
      trental.refuse();
      event.setCanceled(true);
      return;
    }
    inscribe(event);
  }

  /** A player's kill of a non-player is inscribed into the first Diptych they hold. */
  private static void inscribe(LivingDeathEvent event) {
    if (!(event.getSource().m_7639_() instanceof Player killer)
        || event.getEntity() instanceof Player
        || killer.m_9236_().f_46443_) {
      return;
    }
    // Hands are tried in enumeration order, and the method returns after the first Diptych, so one
    // kill writes to one Diptych only.
    for (InteractionHand hand : InteractionHand.values()) {
      ItemStack held = killer.m_21120_(hand);
      if (held.m_41720_() instanceof DiptychItem) {
        DiptychItem.inscribe(held, event.getEntity().m_6095_());
        return;
      }
    }
  }

  /** Denies spawn positions that are barred for the mob's type. */
  @SubscribeEvent
  public static void onSpawnPosition(MobSpawnEvent.PositionCheck event) {
    LivingEntity mob = event.getEntity();
    if (Barred.isBarred(event.getLevel(), mob.m_6095_(), event.getX(), event.getY(), event.getZ())) {
      // DENY rejects only this position check; other positions for the same mob are checked
      // separately.
      event.setResult(Event.Result.DENY);
    }
  }
}
