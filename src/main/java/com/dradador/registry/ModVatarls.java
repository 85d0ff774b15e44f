/*
 * Registers what belongs to Vatarls: his entity type and the puck entity type, the puck item and
 * spawn egg, two heart items, the bench block with its item, and four armour pieces built from
 * ModArmorMaterials.VATARLS. The armour holders are kept per ArmorItem.Type in PIECES and read
 * back through piece(). Fields and the static block initialise in source order, so PIECES must be
 * declared before the block that fills it.
 */
package com.dradador.registry;

import com.dradador.content.item.ColdHeartItem;
import com.dradador.content.item.HeartItem;
import com.dradador.content.item.VatarlsArmorItem;
import com.dradador.content.vatarls.Puck;
import com.dradador.content.vatarls.Vatarls;
import com.dradador.content.vatarls.VatarlsBenchBlock;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.RegistryObject;

/** Vatarls: his entity, his puck, his hearts, bench and armour. */
public final class ModVatarls {

  public static final RegistryObject<EntityType<Vatarls>> VATARLS = ModEntities.ENTITY_TYPES.register(
      "vatarls", () -> EntityType.Builder.m_20704_(Vatarls::new, MobCategory.MONSTER)
          .m_20699_(2.2F, 5.6F)
          .m_20719_()
          .m_20702_(16)
          .m_20712_("dradador:vatarls"));

  public static final RegistryObject<EntityType<Puck>> PUCK = ModEntities.ENTITY_TYPES.register(
      "puck", () -> EntityType.Builder.<Puck>m_20704_(Puck::new, MobCategory.MISC)
          .m_20699_(0.45F, 0.2F).m_20702_(6).m_20717_(10)
          .m_20712_("dradador:puck"));

  public static final RegistryObject<Item> PUCK_ITEM = ModItems.register("puck",
      () -> new Item(new Item.Properties()));

  /**
   * The egg is given the VATARLS holder itself, not a resolved EntityType.
   */
  public static final RegistryObject<Item> VATARLS_SPAWN_EGG = ModItems.register("vatarls_spawn_egg",
      () -> new ForgeSpawnEggItem(VATARLS, 0xC02A2A, 0xF0E4C8, new Item.Properties()));

  public static final RegistryObject<Item> VOVA_HEART = ModItems.register("vova_heart",
      () -> new HeartItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_()));

  public static final RegistryObject<Item> COLD_HEART = ModItems.register("cold_heart",
      () -> new ColdHeartItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE).m_41486_()));

  /**
   * The state lambda returns 4 whatever the bench's state.
   */
  public static final RegistryObject<Block> VATARLS_BENCH = ModBlocks.registerWithItem("vatarls_bench",
      () -> new VatarlsBenchBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50625_)
          .m_60913_(4.0F, 8.0F).m_60955_().m_60953_(state -> 4)));

  /** Vatarls' armour set, one piece per slot. */
  private static final java.util.Map<ArmorItem.Type, RegistryObject<Item>> PIECES =
      new java.util.EnumMap<>(ArmorItem.Type.class);

  static {
    // Four calls, one per armour slot; each id becomes a registered item whose holder is stored
    // under its type.
    register(ArmorItem.Type.HELMET, "bunny_beanie");
    register(ArmorItem.Type.CHESTPLATE, "team_jersey");
    register(ArmorItem.Type.LEGGINGS, "check_trousers");
    register(ArmorItem.Type.BOOTS, "street_kicks");
  }

  /**
   * The lambda captures type, so each supplier builds the piece for its own slot; a repeated type
   * would replace the earlier holder in PIECES.
   */
  private static void register(ArmorItem.Type type, String id) {
    PIECES.put(type, ModItems.register(id,
        () -> new com.dradador.content.item.VatarlsArmorItem(
            ModArmorMaterials.VATARLS, type, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_())));
  }

  /**
   * Returns null for any type not registered in the static block.
   */
  public static RegistryObject<Item> piece(ArmorItem.Type type) {
    return PIECES.get(type);
  }

  /**
   * Calling it forces class initialisation, which runs every registration in this class.
   */
  public static void init() {
  }

  private ModVatarls() {
  }
}
