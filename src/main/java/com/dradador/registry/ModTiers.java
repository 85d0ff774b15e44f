package com.dradador.registry;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.ForgeTier;
import net.minecraftforge.common.TierSortingRegistry;

/** The mod's tool tiers, sorted in among the vanilla ones. */
public final class ModTiers {

  /**
   * Positional ForgeTier arguments: level, uses, speed, damage bonus, enchantability, then the tag
   * of blocks that need this tier.
   */
  public static final ForgeTier RUSTAVITE = new ForgeTier(
      2,          // level
      750,        // durability
      7.0F,       // speed
      3.0F,       // attack damage bonus
      14,         // enchantability
      BlockTags.create(new ResourceLocation("dradador", "needs_rustavite_tool")),
      () -> Ingredient.m_43929_(ModItems.RUSTAVITE_INGOT.get()));

  /**
   * Enchantability 0, so this tier takes no enchantments from the enchanting table.
   */
  public static final ForgeTier GAUGE = new ForgeTier(
      3,
      1400,
      8.5F,
      3.0F,
      0,
      BlockTags.create(new ResourceLocation("dradador", "needs_gauge_tool")),
      () -> Ingredient.m_43929_(ModItems.RUSTAVITE_INGOT.get()));

  public static final ForgeTier QUENCH = new ForgeTier(
      4,
      1800,
      9.0F,
      3.0F,
      0,
      BlockTags.create(new ResourceLocation("dradador", "needs_quench_tool")),
      () -> Ingredient.m_43929_(ModItems.RUSTAVITE_INGOT.get()));

  /** Places each tier between its vanilla neighbours in TierSortingRegistry. */
  public static void register() {
    // Sorted after IRON and before DIAMOND, so it mines what iron mines but not diamond-only
    // blocks.
    TierSortingRegistry.registerTier(RUSTAVITE,
        new ResourceLocation("dradador", "rustavite"),
        List.of(Tiers.IRON), List.of(Tiers.DIAMOND));
    // Level 3 between DIAMOND and NETHERITE; all three tiers repair with the rustavite ingot.
    TierSortingRegistry.registerTier(GAUGE,
        new ResourceLocation("dradador", "gauge"),
        List.of(Tiers.DIAMOND), List.of(Tiers.NETHERITE));
    // Empty "after" list: nothing is sorted above QUENCH, so it tops the order.
    TierSortingRegistry.registerTier(QUENCH,
        new ResourceLocation("dradador", "quench"),
        List.of(Tiers.NETHERITE), List.of());
  }

  private ModTiers() {
  }
}
