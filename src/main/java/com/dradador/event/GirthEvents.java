/*
 * Marks and girdles entities hit by a player holding a Girth stack, and keeps the resulting strip
 * alive afterwards. onHurt finds a held Girth whose open target is the victim and either advances
 * the circle, drawing it with drawCircle, or, once GirthItem.mark reports it complete, calls
 * girdle. Girdle kills the target or, for tagged types, strips it. The STRIPPED map is shared by
 * onHeal, which blocks healing, and onTick, which lifts the strip once its tick passes. Because
 * STRIPPED is keyed by UUID alone, a strip follows the entity across any level.
 */
package com.dradador.event;

import com.dradador.content.item.GirthItem;
import com.dradador.registry.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Girdles and strippings. Hits on the marked target draw the circle, and the strip's countdown
 * lives here because it must run on any living entity, not only players.
 */
@Mod.EventBusSubscriber(modid = "dradador")
public final class GirthEvents {
  private GirthEvents() {}

  /** Entities that are stripped rather than killed outright by the girdle. */
  public static final TagKey<EntityType<?>> RESISTANT =
      TagKey.m_203882_(
          ForgeRegistries.ENTITY_TYPES.getRegistryKey(),
          new ResourceLocation("dradador", "girdle_resistant"));

  /**
   * Fixed modifier IDs let applyStrip and restore find and remove exactly the modifiers this class
   * added.
   */
  private static final UUID ARMOUR_ID = UUID.fromString("2b6d1f42-8a54-4d1f-9b0e-1c4a6f5d3e11");
  private static final UUID TOUGHNESS_ID = UUID.fromString("2b6d1f42-8a54-4d1f-9b0e-1c4a6f5d3e12");

  /** How long a strip lasts, in ticks. */
  private static final int STRIP_TICKS = 240;

  /** Stripped entity → game tick the strip lapses at. */
  private static final Map<UUID, Long> STRIPPED = new HashMap<>();

  /**
   * Only the hit is observed; the damage amount is never changed here.
   */
  @SubscribeEvent
  public static void onHurt(LivingHurtEvent event) {
    if (!(event.getSource().m_7639_() instanceof Player player) || player.m_9236_().f_46443_) {
      return;
    }
    LivingEntity target = event.getEntity();

    // The two stacks are tried in order, and the first one that acts ends the handler, so a single
    // hit advances at most one Girth.
    for (ItemStack stack : new ItemStack[] {player.m_21205_(), player.m_21206_()}) {
      if (!stack.m_150930_(ModItems.GIRTH.get())) {
        continue;
      }
      UUID open = GirthItem.targetOf(stack);
      // A Girth with no open target, or one aimed at another entity, is skipped so the other stack
      // still gets its chance.
      if (open == null || !open.equals(target.m_20148_())) {
        continue;
      }
      // An expired mark is closed and then skipped, which lets the second stack act on the same
      // hit.
      if (GirthItem.expired(stack, player.m_9236_().m_46467_())) {
        GirthItem.close(stack);
        continue;
      }
      // A true result from mark means the ring closed on this hit; otherwise the partial ring is
      // redrawn from the stack's current sides bits.
      if (GirthItem.mark(stack, target, player)) {
        girdle(player, stack, target);
      } else {
        drawCircle(target, GirthItem.sides(stack));
        player.m_9236_()
            .m_5594_(
                null,
                target.m_20183_(),
                SoundEvents.f_12087_,
                SoundSource.PLAYERS,
                0.7F,
                1.8F);
      }
      return;
    }
  }

  /** The ring is closed: the charge is spent, then a resistant target is stripped and any other killed. */
  private static void girdle(Player player, ItemStack stack, LivingEntity target) {
    // The charge is spent before the outcome is chosen, so it is consumed whether the target is
    // stripped or killed.
    GirthItem.spend(player, stack);
    if (target.m_9236_() instanceof ServerLevel server) {
      server.m_8767_(
          ParticleTypes.f_235898_,
          target.m_20185_(),
          target.m_20186_() + target.m_20206_() * 0.5D,
          target.m_20189_(),
          40,
          target.m_20205_(),
          0.4D,
          target.m_20205_(),
          0.02D);
      server.m_5594_(
          null, target.m_20183_(), SoundEvents.f_12630_, SoundSource.PLAYERS, 1.4F, 0.5F);
    }
    // Tagged types are never killed here; they lose armour and toughness and stop healing until
    // the strip lapses.
    if (target.m_6095_().m_204039_(RESISTANT)) {
      strip(target);
      player.m_5661_(
          Component.m_237110_("message.dradador.girth.stripped", target.m_5446_())
              .m_130940_(ChatFormatting.GREEN),
          true);
    } else {
      // Damage enough to kill outright.
      target.m_6469_(target.m_269291_().m_287172_(), Float.MAX_VALUE);
      player.m_5661_(
          Component.m_237110_("message.dradador.girth.girdled", target.m_5446_())
              .m_130940_(ChatFormatting.GREEN),
          true);
    }
  }

  /** Takes away the target's armour and toughness for {@link #STRIP_TICKS}. */
  private static void strip(LivingEntity target) {
    applyStrip(target, Attributes.f_22284_, ARMOUR_ID, "girdle_armour");
    applyStrip(target, Attributes.f_22285_, TOUGHNESS_ID, "girdle_toughness");
    // The lapse tick is absolute game time: a strip applied at time 1000 lapses at 1240. Stripping
    // again overwrites the entry and restarts the clock.
    STRIPPED.put(target.m_20148_(), target.m_9236_().m_46467_() + STRIP_TICKS);
  }

  private static void applyStrip(
      LivingEntity target, Attribute attribute, UUID id, String name) {
    AttributeInstance instance = target.m_21051_(attribute);
    // An entity without the attribute is left as it is for that attribute only.
    if (instance == null) {
      return;
    }
    // The old modifier is removed first, so a repeat strip replaces it instead of stacking a
    // second one.
    instance.m_22120_(id);
    // MULTIPLY_TOTAL by -1.0 scales the final value by (1 - 1) = 0, so armour of 20 becomes 0
    // regardless of other modifiers.
    instance.m_22118_(
        new AttributeModifier(id, name, -1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL));
  }

  private static void restore(LivingEntity target) {
    for (Object[] pair :
        new Object[][] {{Attributes.f_22284_, ARMOUR_ID}, {Attributes.f_22285_, TOUGHNESS_ID}}) {
      AttributeInstance instance = target.m_21051_((Attribute) pair[0]);
      if (instance != null) {
        instance.m_22120_((UUID) pair[1]);
      }
    }
  }

  /** A stripped entity does not heal while the strip lasts. */
  @SubscribeEvent
  public static void onHeal(LivingHealEvent event) {
    // The emptiness check skips the lookup in the common case where nothing is stripped.
    if (!STRIPPED.isEmpty() && STRIPPED.containsKey(event.getEntity().m_20148_())) {
      event.setCanceled(true);
    }
  }

  /** The strip lapses on its own, and a dead thing's mark is cleaned up with it. */
  @SubscribeEvent
  public static void onTick(LivingEvent.LivingTickEvent event) {
    // Runs for every living entity each tick, so it returns early when no strip is active.
    if (STRIPPED.isEmpty()) {
      return;
    }
    LivingEntity entity = event.getEntity();
    if (entity.m_9236_().f_46443_) {
      return;
    }
    Long until = STRIPPED.get(entity.m_20148_());
    if (until == null) {
      return;
    }
    // The strip ends on the first tick at or past its recorded time, or when the entity fails its
    // alive check. Removing the entry before restoring also ends the heal block.
    if (entity.m_9236_().m_46467_() >= until || !entity.m_6084_()) {
      STRIPPED.remove(entity.m_20148_());
      restore(entity);
    } else if (entity.m_9236_() instanceof ServerLevel server && entity.f_19797_ % 6 == 0) {
      // Particles appear only every sixth tick of the entity's own counter, keeping the trail
      // sparse.
      server.m_8767_(
          ParticleTypes.f_175829_,
          entity.m_20185_(),
          entity.m_20186_() + entity.m_20206_() * 0.6D,
          entity.m_20189_(),
          3,
          entity.m_20205_() * 0.5D,
          0.2D,
          entity.m_20205_() * 0.5D,
          0.0D);
    }
  }

  /**
   * Draws a ring of particles around the target in four quarters; a quarter is lit when its bit is
   * set in {@code sides}.
   */
  public static void drawCircle(LivingEntity target, int sides) {
    if (!(target.m_9236_() instanceof ServerLevel server)) {
      return;
    }
    // The radius grows with the target's width: a width of 0.6 gives 0.6 * 0.6 + 0.4 = 0.76
    // blocks.
    double radius = target.m_20205_() * 0.6D + 0.4D;
    // The 32 points are 11.25 degrees apart, a full 360 degrees, with 8 points per quarter. For
    // example, sides = 0b0101 lights quarters 0 and 2.
    for (int i = 0; i < 32; i++) {
      int quadrant = i / 8;
      boolean closed = (sides & (1 << quadrant)) != 0;
      // The ring starts 180 degrees from the target's rotation value, so quarter 0 sits on the
      // same side of each target.
      double angle = Math.toRadians(target.m_146908_() + 180.0D + i * 11.25D);
      server.m_8767_(
          closed ? ParticleTypes.f_123748_ : ParticleTypes.f_123762_,
          target.m_20185_() - Math.sin(angle) * radius,
          target.m_20186_() + target.m_20206_() * 0.45D,
          target.m_20189_() + Math.cos(angle) * radius,
          1,
          0.0D,
          0.0D,
          0.0D,
          0.0D);
    }
  }
}
