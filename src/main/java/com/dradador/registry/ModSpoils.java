/*
 * Registers the spoil items and the thrown-spear entity type, then, in the static block, one plain
 * drop item per Beast and one SpearItem per Spear. The lookup methods read maps that class
 * initialisation fills, so the maps stay empty until something touches the class, which is what
 * init() is for.
 */
package com.dradador.registry;

import com.dradador.content.bestiary.Beast;
import com.dradador.content.entity.ThrownSpear;
import com.dradador.content.spear.Spear;
import com.dradador.content.spear.SpearItem;
import com.dradador.content.spoil.SpoilItems;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.RegistryObject;

/** Theme spoils: beast drops, spears and the consumables. */
public final class ModSpoils {

  private static final Map<Beast, RegistryObject<Item>> DROPS = new EnumMap<>(Beast.class);
  private static final Map<Spear, RegistryObject<Item>> SPEARS = new EnumMap<>(Spear.class);
  /**
   * Holds only drop items, keyed by Beast.dropId() in Beast.values() order; spears and the
   * consumables are not in it.
   */
  private static final Map<String, RegistryObject<Item>> BY_NAME = new LinkedHashMap<>();

  /**
   * The lambda defers building the item: nothing is constructed at class init, and the supplier is
   * only handed to the register.
   */
  public static final RegistryObject<Item> DEW_FLASK =
      ModItems.ITEMS.register("dew_flask", () -> new SpoilItems.DewFlask(new Item.Properties()));

  public static final RegistryObject<Item> LAMP_HANDFUL =
      ModItems.ITEMS.register("lamp_handful", () -> new SpoilItems.LampHandful(new Item.Properties()));

  public static final RegistryObject<Item> BURR_BELT =
      ModItems.ITEMS.register("burr_belt", () -> new SpoilItems.BurrBelt(new Item.Properties()));

  public static final RegistryObject<Item> LOOKING_GLASS = ModItems.ITEMS.register("looking_glass",
      () -> new SpoilItems.LookingGlass(new Item.Properties().m_41497_(Rarity.UNCOMMON)));

  /** The entity a thrown spear flies as. */
  public static final RegistryObject<EntityType<ThrownSpear>> THROWN_SPEAR =
      ModEntities.ENTITY_TYPES.register("thrown_spear", () -> EntityType.Builder
          .<ThrownSpear>m_20704_(ThrownSpear::new, MobCategory.MISC)
          .m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(20)
          .m_20712_("dradador:thrown_spear"));

  static {
    for (Beast beast : Beast.values()) {
      // If two beasts share a dropId, the later one replaces the earlier in BY_NAME, while both
      // stay in DROPS.
      String name = beast.dropId();
      RegistryObject<Item> reg = ModItems.ITEMS.register(name, () -> new Item(new Item.Properties()));
      DROPS.put(beast, reg);
      BY_NAME.put(name, reg);
    }
    // The lambda captures this iteration's spear, so each SpearItem is built for its own constant.
    for (Spear spear : Spear.values()) {
      SPEARS.put(spear,
          ModItems.ITEMS.register(spear.id(), () -> new SpearItem(spear, new Item.Properties())));
    }
  }

  public static RegistryObject<Item> drop(Beast beast) {
    return DROPS.get(beast);
  }

  /** Looks a drop up by its id, as given by Beast.dropId(). */
  public static RegistryObject<Item> drop(String dropId) {
    // Returns null for any id that is not a beast drop, including spear and consumable ids.
    return BY_NAME.get(dropId);
  }

  public static RegistryObject<Item> spear(Spear spear) {
    return SPEARS.get(spear);
  }

  /**
   * Returns the shared map itself, not a copy.
   */
  public static Map<Beast, RegistryObject<Item>> drops() {
    return DROPS;
  }

  public static Map<Spear, RegistryObject<Item>> spears() {
    return SPEARS;
  }

  /** Forces class-init, so DROPS is filled before anything asks for a drop. */
  public static void init() {
  }

  private ModSpoils() {
  }
}
