/*
 * Registers one TrophyItem per Trophy constant into an EnumMap, then the trophy pedestal block
 * with its item, and exposes item(Trophy) as the lookup. Java runs static initialisers in source
 * order, so the statues are registered before PEDESTAL.
 */
package com.dradador.registry;

import com.dradador.content.block.PedestalBlock;
import com.dradador.content.trophy.Trophy;
import com.dradador.content.trophy.TrophyItem;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.RegistryObject;

/** Trophy statues and the pedestal they stand on. */
public final class ModTrophies {

  /**
   * Must stay above the static block, or the block would put into a null map.
   */
  private static final Map<Trophy, RegistryObject<Item>> STATUES = new EnumMap<>(Trophy.class);

  static {
    for (Trophy trophy : Trophy.values()) {
      STATUES.put(trophy,
          ModItems.register(trophy.itemId(), () -> new TrophyItem(trophy, new Item.Properties())));
    }
  }

  /** Gives off light level 7 while a trophy stands on it. */
  public static final RegistryObject<Block> PEDESTAL = ModBlocks.registerWithItem("trophy_pedestal",
      () -> new PedestalBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50225_)
          .m_60913_(3.0F, 9.0F).m_60918_(SoundType.f_56742_).m_60955_()
          .m_60953_(state -> state.m_61143_(PedestalBlock.OCCUPIED) ? PedestalBlock.LIGHT : 0)));

  /**
   * Every Trophy constant is put in the static block, so this is non-null once the class is
   * initialised.
   */
  public static RegistryObject<Item> item(Trophy trophy) {
    return STATUES.get(trophy);
  }

  /**
   * Calling it forces class initialisation, which runs the registrations above.
   */
  public static void init() {
  }

  private ModTrophies() {
  }
}
