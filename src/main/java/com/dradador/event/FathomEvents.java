package com.dradador.event;

import com.dradador.content.fall.Fall;
import com.dradador.content.fall.FallFx;
import com.dradador.content.item.FathomBootsItem;
import com.dradador.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The Fathom Boots while worn: flight, its fold, the cancelled fall, and the sharpened blow. */
@Mod.EventBusSubscriber(modid = "dradador")
public final class FathomEvents {
  /** Highest altitude each wearer has reached since last standing on the ground — the drop. */
  private static final Map<UUID, Double> APEX = new HashMap<>();

  /** Ticks between falling motes, so the tail thins rather than curtains. */
  private static final int STEP_INTERVAL = 5;

  /** Below this bonus, a strike is left as it was. */
  private static final float NOTABLE = 0.4F;

  @SubscribeEvent
  public static void tickWearer(TickEvent.PlayerTickEvent event) {
    // Runs once per tick, after the player's own update, and only on the server, where flight is
    // granted and synced.
    if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
      return;
    }
    // The FEET slot returns an empty stack rather than null, so the instanceof check covers bare
    // feet too.
    ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
    boolean worn = boots.m_41720_() instanceof FathomBootsItem;

    if (!worn) {
      // Taking the boots off ends flight granted by them and forgets the apex, so a later fall is
      // measured from scratch.
      release(player);
      APEX.remove(player.m_20148_());
      return;
    }
    // Creative and spectator players keep their own flight; touching it here would take it from
    // them.
    if (player.m_7500_() || player.m_5833_()) {
      return;
    }

    // The apex is tracked before any flight change this tick, so the strike bonus sees this tick's
    // height.
    trackApex(player);

    // The folded pause counts down first, and wins over an instant re-board.
    int folded = FathomBootsItem.folded(boots);
    if (folded > 0) {
      FathomBootsItem.setFolded(boots, folded - 1);
      // While folded, flight is forced off every tick, even if the player tries to take off again.
      release(player);
    }
    // On the ground the span refills by 4 a tick, which can overshoot max by up to 3 (e.g. max
    // 100, span 98 becomes 102). Landing also clears any remaining fold.
    if (player.m_20096_()) {
      int span = FathomBootsItem.span(boots);
      int max = FathomBootsItem.maxSpan(boots);
      if (span < max) {
        FathomBootsItem.setSpan(boots, span + FathomBootsItem.REFILL);
      }
      FathomBootsItem.setFolded(boots, 0);
    }

    if (!FathomBootsItem.canFly(boots)) {
      // Worn, but not air-fast: never allowing flight also cancels it a tick after the switch.
      release(player);
      return;
    }

    boolean mayfly = player.m_150110_().f_35936_;
    // Granting flight and syncing happen only on the first allowed tick, so the lift sound plays
    // once per grant, not every tick.
    if (!mayfly) {
      player.m_150110_().f_35936_ = true;
      player.m_6885_();
      player
          .m_9236_()
          .m_6263_(
              null,
              player.m_20185_(),
              player.m_20186_(),
              player.m_20189_(),
              ModSounds.BOOTS_LIFT.get(),
              SoundSource.PLAYERS,
              0.5F,
              1.2F);
    }
    // Only actual flight drains the span.
    if (!player.m_150110_().f_35935_) {
      return;
    }

    // Each flying tick costs one point of span, so a span of 60 gives three seconds of flight.
    FathomBootsItem.setSpan(boots, FathomBootsItem.span(boots) - 1);
    // Motes appear on ticks divisible by 5, i.e. four times a second, while flying.
    if (player.m_9236_() instanceof ServerLevel level && player.f_19797_ % STEP_INTERVAL == 0) {
      FallFx.airStep(level, player.m_20182_());
    }
    // Folding at zero or below also catches a span left negative by any other writer.
    if (FathomBootsItem.span(boots) <= 0) {
      fold(player, boots);
    }
  }

  /** The span is spent: flight is cut for a while, and the wearer is told so. */
  private static void fold(ServerPlayer player, ItemStack boots) {
    // A fold of 60 ticks gives three seconds without flight, matched by the 60-tick effect below.
    FathomBootsItem.setFolded(boots, FathomBootsItem.FOLDED_TICKS);
    release(player);
    // Eases the drop once flight is cut mid-air.
    player.m_7292_(
        new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false, true));
    player
        .m_9236_()
        .m_6263_(
            null,
            player.m_20185_(),
            player.m_20186_(),
            player.m_20189_(),
            ModSounds.BOOTS_FOLD.get(),
            SoundSource.PLAYERS,
            0.8F,
            1.0F);
    player.m_5661_(
        Component.m_237115_("message.dradador.fathom_boots.spent")
            .m_130940_(ChatFormatting.AQUA),
        true);
  }

  /** Putting the boots off, switching slots or running dry mustn't leave the flight hanging on. */
  private static void release(ServerPlayer player) {
    // Same exemption as in the tick handler, so removing the boots never strips creative flight.
    if (player.m_7500_() || player.m_5833_()) {
      return;
    }
    // Abilities are only synced to the client when something actually changes.
    if (player.m_150110_().f_35936_ || player.m_150110_().f_35935_) {
      player.m_150110_().f_35936_ = false;
      player.m_150110_().f_35935_ = false;
      player.m_6885_();
    }
  }

  private static void trackApex(ServerPlayer player) {
    UUID id = player.m_20148_();
    // Grounded height resets the apex, so the drop counts only from the last landing.
    if (player.m_20096_()) {
      APEX.put(id, player.m_20186_());
      return;
    }
    // With no entry yet, the current height is the apex, giving a drop of zero.
    double apex = APEX.getOrDefault(id, player.m_20186_());
    if (player.m_20186_() > apex) {
      APEX.put(id, player.m_20186_());
    }
  }

  /** Blocks fallen since the wearer's tracked apex. */
  private static double descent(Player player) {
    // Clamped at zero so a wearer below the ground apex, or climbing, never gets a negative drop.
    return Math.max(0.0D, APEX.getOrDefault(player.m_20148_(), player.m_20186_()) - player.m_20186_());
  }

  // --- the sharpened blow -----------------------------------------------------------------

  @SubscribeEvent
  public static void sharpenTheBlow(LivingHurtEvent event) {
    // Only a player's direct hit counts; projectiles and other indirect damage, where the direct
    // entity differs, are skipped.
    if (!(event.getSource().m_7639_() instanceof Player attacker)
        || event.getSource().m_7640_() != attacker) {
      return;
    }
    ItemStack boots = attacker.m_6844_(EquipmentSlot.FEET);
    if (!(boots.m_41720_() instanceof FathomBootsItem)) {
      return;
    }
    double dropped = descent(attacker);
    float bonus = FathomBootsItem.strikeBonus(boots, dropped);
    // Bonuses under 0.4 leave damage, apex, effects and sound untouched.
    if (bonus < NOTABLE) {
      return;
    }

    event.setAmount(event.getAmount() + bonus);
    // The drop is spent — a tracked wearer must climb before it can fall again.
    APEX.put(attacker.m_20148_(), attacker.m_20186_());

    LivingEntity victim = event.getEntity();
    if (attacker.m_9236_() instanceof ServerLevel level) {
      float sharp = Fall.sharpness(dropped);
      // Burst size grows with sharpness: at sharpness 0.5 the scale is 1.0 + 0.9 = 1.9.
      FallFx.impact(level, victim.m_20182_(), 1.0D + sharp * 1.8D, sharp);
      level.m_6263_(
          null,
          victim.m_20185_(),
          victim.m_20186_(),
          victim.m_20189_(),
          ModSounds.BOOTS_STRIKE.get(),
          SoundSource.PLAYERS,
          1.0F,
          0.9F + sharp * 0.4F);
    }
  }

  // --- the fall they don't take -----------------------------------------------------------

  @SubscribeEvent
  public static void neverFalls(LivingFallEvent event) {
    if (!(event.getEntity() instanceof Player player)) {
      return;
    }
    ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
    if (!(boots.m_41720_() instanceof FathomBootsItem)) {
      return;
    }
    float distance = event.getDistance();
    // Every fall is cancelled for a wearer, so no fall damage is ever taken; the rest is only wear
    // and effects.
    event.setCanceled(true);
    // Drops under 3 blocks cost no wear and make no sound.
    if (distance < 3.0F) {
      return;
    }

    // The fall is not felt, so the boots take one point of wear for it.
    boots.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.FEET));
    if (player.m_9236_() instanceof ServerLevel level) {
      float sharp = Fall.sharpness(distance);
      FallFx.impact(level, player.m_20182_(), 1.2D + sharp * 2.2D, sharp);
      level.m_6263_(
          null,
          player.m_20185_(),
          player.m_20186_(),
          player.m_20189_(),
          ModSounds.BOOTS_LAND.get(),
          SoundSource.PLAYERS,
          0.9F,
          1.1F - sharp * 0.3F);
    }
  }

  private FathomEvents() {}
}
