/*
 * Carries ripeness from ingredients into crafted items of this mod, makes an axe strip this mod's
 * logs into the matching stripped log, and registers compost chances at common setup. The first
 * two are game-bus handlers; the nested Setup listens on the mod bus.
 */
package com.dradador.event;

import com.dradador.content.harvest.Culture;
import com.dradador.content.harvest.Orchard;
import com.dradador.content.harvest.Ripeness;
import com.dradador.registry.ModHarvest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Ripeness carried into crafted items, stripping of our logs, and our compostables.
 *
 * <p>The compostables are registered in FMLCommonSetup through {@code enqueueWork}.
 */
@Mod.EventBusSubscriber(modid = "dradador")
public final class HarvestEvents {

  private HarvestEvents() {}

  // --- Ripeness carries itself forward -----------------------------------------------------

  @SubscribeEvent
  public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
    ItemStack result = event.getCrafting();
    // Results from other namespaces never receive a ripeness value, even if their ingredients
    // carry one.
    if (result.m_41619_() || !isOurs(result)) {
      return;
    }
    List<ItemStack> graded = new ArrayList<>();
    for (int slot = 0; slot < event.getInventory().m_6643_(); slot++) {
      ItemStack ingredient = event.getInventory().m_8020_(slot);
      // Ungraded ingredients are left out of the average entirely: two graded apples and one plain
      // stick average only the apples.
      if (!ingredient.m_41619_() && Ripeness.has(ingredient)) {
        graded.add(ingredient);
      }
    }
    // If no ingredient carries ripeness, the result is left unset rather than given a default.
    if (graded.isEmpty()) {
      return;
    }
    Ripeness.set(result, Ripeness.average(graded));
  }

  /** True when the item is registered under this mod's namespace. */
  private static boolean isOurs(ItemStack stack) {
    return BuiltInRegistries.f_257033_
        .m_7981_(stack.m_41720_())
        .m_135827_()
        .equals("dradador");
  }

  // --- the porting of the bark ---------------------------------------------------------------

  @SubscribeEvent
  public static void onToolUse(BlockEvent.BlockToolModificationEvent event) {
    // Other tool actions such as tilling or scraping pass through untouched.
    if (event.getToolAction() != ToolActions.AXE_STRIP) {
      return;
    }
    BlockState state = event.getFinalState();
    Orchard tree = ModHarvest.orchardOfLog(state.m_60734_());
    // Blocks that are not a known orchard log, or are already its stripped form, keep whatever
    // final state another handler set.
    if (tree == null || state.m_60734_() == ModHarvest.strippedLog(tree).get()) {
      return;
    }
    // Our logs strip to their own stripped log, keeping the axis.
    event.setFinalState(
        ModHarvest.strippedLog(tree).get().m_49966_()
            .m_61124_(RotatedPillarBlock.f_55923_, state.m_61143_(RotatedPillarBlock.f_55923_)));
  }

  // --- the things it all comes back to --------------------------------------------------------

  @Mod.EventBusSubscriber(
      modid = "dradador",
      bus = Mod.EventBusSubscriber.Bus.MOD,
      value = {Dist.CLIENT, Dist.DEDICATED_SERVER})
  public static final class Setup {
    @SubscribeEvent
    public static void common(FMLCommonSetupEvent event) {
      // The composter table is a shared static map, so the writes are queued with enqueueWork to
      // run on the main thread instead of during parallel mod setup.
      event.enqueueWork(
          () -> {
            for (Orchard tree : Orchard.values()) {
              composter(ModHarvest.leaves(tree).get(), 0.3F);
              composter(ModHarvest.sapling(tree).get(), 0.3F);
            }
            for (Culture culture : Culture.values()) {
              ComposterBlock.f_51914_.put(ModHarvest.produce(culture).get(), 0.65F);
              // Cultures without a seed have only their produce registered.
              if (ModHarvest.seed(culture) != null) {
                ComposterBlock.f_51914_.put(ModHarvest.seed(culture).get(), 0.3F);
              }
            }
          });
    }

    private static void composter(Block block, float chance) {
      // The block is registered through its item form, since the composter table is keyed by
      // items.
      ComposterBlock.f_51914_.put(block.m_5456_(), chance);
    }

    private Setup() {}
  }
}
