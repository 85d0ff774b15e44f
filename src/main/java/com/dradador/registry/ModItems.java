/*
 * Declares every item the mod adds as a static RegistryObject handle tied to one DeferredRegister,
 * so loading the class only queues each entry and builds no Item yet. Each supplier passed to
 * simple or register runs later, when Forge fires the item registry event; only then are the
 * ModTiers, ModArmorMaterials and ModEntities values it names read. The mod's setup must hand the
 * mod event bus to register(IEventBus) before that event, or none of these items exist and get()
 * on any handle fails. Other code reaches the built items only through these handles.
 */
package com.dradador.registry;

import com.dradador.content.item.AssayersWritItem;
import com.dradador.content.item.BareHiltItem;
import com.dradador.content.item.CupelItem;
import com.dradador.content.item.DiptychItem;
import com.dradador.content.item.EmptyCountItem;
import com.dradador.content.item.FathomBootsItem;
import com.dradador.content.item.GirthItem;
import com.dradador.content.item.MechanicalArmItem;
import com.dradador.content.item.NoonmarkStaffItem;
import com.dradador.content.item.ObitItem;
import com.dradador.content.item.PrillItem;
import com.dradador.content.item.QuickCuttingItem;
import com.dradador.content.item.RatBaitItem;
import com.dradador.content.item.RatHideArmorItem;
import com.dradador.content.item.RimefastArmorItem;
import com.dradador.content.item.RustaviteAxeItem;
import com.dradador.content.item.RustaviteHoeItem;
import com.dradador.content.item.RustavitePickaxeItem;
import com.dradador.content.item.RustaviteShovelItem;
import com.dradador.content.item.RustaviteSwordItem;
import com.dradador.content.item.ShadowClothItem;
import com.dradador.content.item.SoundingLineItem;
import com.dradador.content.item.TallyStickItem;
import com.dradador.content.item.TuningForkItem;
import com.dradador.content.item.UpbeatItem;
import com.dradador.content.item.sword.FirstheatSword;
import com.dradador.content.item.sword.LastcoldSword;

import java.util.function.Supplier;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** All items of the mod. */
public final class ModItems {
    /**
     * Every item below lands in this register under the "dradador" namespace, so the
     * registry name of each is "dradador:<name>". Changing a name string renames the item,
     * and stacks saved under the old name no longer resolve to it.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "dradador");

    // ---- Materials ----
    public static final RegistryObject<Item> RAW_RUSTAVITE = simple("raw_rustavite");
    /**
     * Like RAW_RUSTAVITE, this goes through simple, so it becomes a bare Item with fresh default
     * properties and no behaviour of its own.
     */
    public static final RegistryObject<Item> RUSTAVITE_INGOT = simple("rustavite_ingot");
    public static final RegistryObject<Item> BROKEN_MANIPULATOR = simple("broken_manipulator");
    /**
     * This entry has its own item class and a properties call, so it uses the generic register
     * instead of simple.
     */
    public static final RegistryObject<Item> MECHANICAL_ARM = register("mechanical_arm",
        () -> new MechanicalArmItem(new Item.Properties().m_41487_(1)));

    // ---- Rustavite toolset ----
    public static final RegistryObject<Item> RUSTAVITE_SWORD = register("rustavite_sword",
        () -> new RustaviteSwordItem(ModTiers.RUSTAVITE, 3, -2.4F, new Item.Properties()));
    /**
     * All five rustavite tools share the ModTiers.RUSTAVITE tier, which is read only when each
     * supplier runs; each tool builds its own instance, so changing the two numbers on one line
     * affects that tool alone.
     */
    public static final RegistryObject<Item> RUSTAVITE_PICKAXE = register("rustavite_pickaxe",
        () -> new RustavitePickaxeItem(ModTiers.RUSTAVITE, 1, -2.8F, new Item.Properties()));
    public static final RegistryObject<Item> RUSTAVITE_AXE = register("rustavite_axe",
        () -> new RustaviteAxeItem(ModTiers.RUSTAVITE, 5.0F, -3.1F, new Item.Properties()));
    public static final RegistryObject<Item> RUSTAVITE_SHOVEL = register("rustavite_shovel",
        () -> new RustaviteShovelItem(ModTiers.RUSTAVITE, 1.5F, -3.0F, new Item.Properties()));
    /**
     * The hoe is the only tool here whose first number is negative, and its second number, -1.0F,
     * is the least negative of the five.
     */
    public static final RegistryObject<Item> RUSTAVITE_HOE = register("rustavite_hoe",
        () -> new RustaviteHoeItem(ModTiers.RUSTAVITE, -2, -1.0F, new Item.Properties()));

    // ---- Shadow Cloth ----
    /** Shadow Cloth (Common). */
    public static final RegistryObject<Item> SHADOW_CLOTH = register("shadow_cloth",
        () -> new ShadowClothItem(new Item.Properties(), false));

    /** Deep Shadow Cloth (Rare). */
    public static final RegistryObject<Item> DEEP_SHADOW_CLOTH = register("deep_shadow_cloth",
        () -> new ShadowClothItem(new Item.Properties().m_41497_(net.minecraft.world.item.Rarity.RARE), true));

    /**
     * The writ, the Noonmark Staff and the Sounding Line below use the same chain of property
     * calls, each chain starting from a fresh Item.Properties inside its own supplier.
     */
    public static final RegistryObject<Item> ASSAYERS_WRIT = register("assayers_writ",
        () -> new AssayersWritItem(new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.EPIC).m_41486_()));

    public static final RegistryObject<Item> NOONMARK_STAFF = register("noonmark_staff",
        () -> new NoonmarkStaffItem(new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.EPIC).m_41486_()));

    public static final RegistryObject<Item> SOUNDING_LINE = register("sounding_line",
        () -> new SoundingLineItem(new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.EPIC).m_41486_()));

    /**
     * The boots take an armor material, ModArmorMaterials.FATHOM, but no ArmorItem.Type argument,
     * unlike the rat-hide and rimefast pieces; they also lack the m_41487_ call that the epic
     * items around them have.
     */
    public static final RegistryObject<Item> FATHOM_BOOTS = register("fathom_boots",
        () -> new FathomBootsItem(ModArmorMaterials.FATHOM,
            new Item.Properties().m_41497_(net.minecraft.world.item.Rarity.EPIC).m_41486_()));

    /** Empty Count (Epic). */
    public static final RegistryObject<Item> EMPTY_COUNT = register("empty_count",
        () -> new EmptyCountItem(new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.EPIC).m_41486_()));

    /** Tally Stick (Epic), 512 durability. */
    public static final RegistryObject<Item> TALLY_STICK = register("tally_stick",
        () -> new TallyStickItem(new Item.Properties().m_41487_(1).m_41503_(512).m_41497_(net.minecraft.world.item.Rarity.EPIC).m_41486_()));

    /** Bare Hilt (Epic). */
    public static final RegistryObject<Item> BARE_HILT = register("bare_hilt",
        () -> new BareHiltItem(new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.EPIC).m_41486_()));

    /** Firstheat (Epic). */
    public static final RegistryObject<Item> FIRSTHEAT = register("firstheat",
        () -> new FirstheatSword(new Item.Properties().m_41497_(net.minecraft.world.item.Rarity.EPIC).m_41486_()));

    /** Lastcold (Epic). */
    public static final RegistryObject<Item> LASTCOLD = register("lastcold",
        () -> new LastcoldSword(new Item.Properties().m_41497_(net.minecraft.world.item.Rarity.EPIC).m_41486_()));

    /** Rat Hide (Common). */
    public static final RegistryObject<Item> RAT_HIDE = simple("rat_hide");
    /** Rat Bait (Epic). */
    public static final RegistryObject<Item> RAT_BAIT = register("rat_bait",
        () -> new RatBaitItem(new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.EPIC)));

    // ---- Rat-hide armor ----
    public static final RegistryObject<Item> RAT_HIDE_HELMET = register("rat_hide_helmet",
        () -> new RatHideArmorItem(ModArmorMaterials.RAT_HIDE, ArmorItem.Type.HELMET, new Item.Properties().m_41497_(net.minecraft.world.item.Rarity.RARE)));
    /**
     * The four rat-hide pieces differ only in their ArmorItem.Type and share the
     * ModArmorMaterials.RAT_HIDE material and RARE rarity.
     */
    public static final RegistryObject<Item> RAT_HIDE_CHESTPLATE = register("rat_hide_chestplate",
        () -> new RatHideArmorItem(ModArmorMaterials.RAT_HIDE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41497_(net.minecraft.world.item.Rarity.RARE)));
    public static final RegistryObject<Item> RAT_HIDE_LEGGINGS = register("rat_hide_leggings",
        () -> new RatHideArmorItem(ModArmorMaterials.RAT_HIDE, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41497_(net.minecraft.world.item.Rarity.RARE)));
    public static final RegistryObject<Item> RAT_HIDE_BOOTS = register("rat_hide_boots",
        () -> new RatHideArmorItem(ModArmorMaterials.RAT_HIDE, ArmorItem.Type.BOOTS, new Item.Properties().m_41497_(net.minecraft.world.item.Rarity.RARE)));

    // ---- Rimefast ----
    public static final RegistryObject<Item> RAW_RIMEFAST = simple("raw_rimefast");
    /**
     * Both rimefast materials are plain items built by simple, like the rustavite ones.
     */
    public static final RegistryObject<Item> RIMEFAST_INGOT = simple("rimefast_ingot");
    /**
     * Each rimefast piece pairs ModArmorMaterials.RIMEFAST with one ArmorItem.Type, one piece per
     * type, mirroring the rat-hide set.
     */
    public static final RegistryObject<Item> RIMEFAST_HELMET = register("rimefast_helmet",
        () -> new RimefastArmorItem(ModArmorMaterials.RIMEFAST, ArmorItem.Type.HELMET, new Item.Properties().m_41497_(net.minecraft.world.item.Rarity.RARE)));
    public static final RegistryObject<Item> RIMEFAST_CHESTPLATE = register("rimefast_chestplate",
        () -> new RimefastArmorItem(ModArmorMaterials.RIMEFAST, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41497_(net.minecraft.world.item.Rarity.RARE)));
    public static final RegistryObject<Item> RIMEFAST_LEGGINGS = register("rimefast_leggings",
        () -> new RimefastArmorItem(ModArmorMaterials.RIMEFAST, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41497_(net.minecraft.world.item.Rarity.RARE)));
    public static final RegistryObject<Item> RIMEFAST_BOOTS = register("rimefast_boots",
        () -> new RimefastArmorItem(ModArmorMaterials.RIMEFAST, ArmorItem.Type.BOOTS, new Item.Properties().m_41497_(net.minecraft.world.item.Rarity.RARE)));

    // ---- Spawn eggs ----
    public static final RegistryObject<Item> FORGOTTEN_ROBOT_SPAWN_EGG =
        register("forgotten_robot_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.FORGOTTEN_ROBOT, 0x78756E, 0x66D1D6, new Item.Properties()));
    /**
     * Every spawn egg in this class receives its entity as a ModEntities RegistryObject, which
     * ForgeSpawnEggItem takes as a supplier, so the entity type need not exist yet when the egg is
     * built. The two ints are the egg's base and spot colours in 0xRRGGBB form.
     */
    public static final RegistryObject<Item> SPARK_SCOUT_SPAWN_EGG =
        register("spark_scout_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.SPARK_SCOUT, 0x5A615C, 0x18C7C7, new Item.Properties()));
    public static final RegistryObject<Item> STONEGNAW_SPAWN_EGG =
        register("stonegnaw_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.STONEGNAW, 0x574A3C, 0xE5D8B8, new Item.Properties()));
    public static final RegistryObject<Item> SEAMER_SPAWN_EGG =
        register("seamer_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.SEAMER, 0x2B2621, 0x7A3038, new Item.Properties()));
    public static final RegistryObject<Item> NOONMARK_SPAWN_EGG =
        register("noonmark_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.NOONMARK, 0xC98A2E, 0xFFF2C4, new Item.Properties()));
    public static final RegistryObject<Item> SUNSPOT_SPAWN_EGG =
        register("sunspot_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.SUNSPOT, 0xD64525, 0xFFC24A, new Item.Properties()));
    /**
     * Its two colours appear swapped in the tallymark egg below, so changing this pair without
     * that one breaks the match.
     */
    public static final RegistryObject<Item> SHORTFALL_SPAWN_EGG =
        register("shortfall_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.SHORTFALL, 0x3E6B5A, 0xE8E0CC, new Item.Properties()));
    // Shortfall's colours, inverted.
    public static final RegistryObject<Item> TALLYMARK_SPAWN_EGG =
        register("tallymark_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.TALLYMARK, 0xE8E0CC, 0x3E6B5A, new Item.Properties()));
    public static final RegistryObject<Item> QUENCH_SPAWN_EGG =
        register("quench_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.QUENCH, 0x3E3E46, 0xFF8A2A, new Item.Properties()));
    public static final RegistryObject<Item> RAT_KING_SPAWN_EGG =
        register("rat_king_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.RAT_KING, 0x453A2E, 0xC6EE6A, new Item.Properties()));
    public static final RegistryObject<Item> PLAGUE_RAT_SPAWN_EGG =
        register("plague_rat_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.PLAGUE_RAT, 0x4E4A44, 0x6C8C31, new Item.Properties()));

    /**
     * From here on, entries are grouped by feature rather than by kind, so more spawn eggs appear
     * below beside their related items.
     */
    public static final RegistryObject<Item> QUICK_CUTTING = register("quick_cutting",
        () -> new QuickCuttingItem(new Item.Properties().m_41487_(1)));

    /** Heartwood Ring — a plain item with no behaviour of its own. */
    public static final RegistryObject<Item> HEARTWOOD_RING = register("heartwood_ring", () -> new Item(new Item.Properties()));

    /**
     * Girth and the tuning fork further down pass 0 to m_41503_, where the tally stick passes 512.
     */
    public static final RegistryObject<Item> GIRTH = register("girth",
        () -> new GirthItem(new Item.Properties().m_41487_(1).m_41503_(0)));
    public static final RegistryObject<Item> INCREMENT_SPAWN_EGG =
        register("increment_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.INCREMENT, 0x4A4238, 0x39602A, new Item.Properties()));

    public static final RegistryObject<Item> CUPEL = register("cupel",
        () -> new CupelItem(new Item.Properties().m_41487_(1)));
    /**
     * Litharge, the candle end and the resonator are built inline as plain Items with default
     * properties, the same result simple would give.
     */
    public static final RegistryObject<Item> LITHARGE = register("litharge", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PRILL = register("prill",
        () -> new PrillItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> PRILL_SPAWN_EGG =
        register("prill_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.PRILL, 0xDCD5C0, 0xF2C444, new Item.Properties()));

    public static final RegistryObject<Item> OBIT = register("obit", () -> new ObitItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CANDLE_END = register("candle_end", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> DIPTYCH = register("diptych",
        () -> new DiptychItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> TRENTAL_SPAWN_EGG =
        register("trental_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.TRENTAL, 0x24222C, 0x9C7FD8, new Item.Properties()));
    public static final RegistryObject<Item> KEENED_SPAWN_EGG =
        register("keened_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.KEENED, 0x3A3E44, 0xD8CDB4, new Item.Properties()));

    public static final RegistryObject<Item> UPBEAT = register("upbeat",
        () -> new UpbeatItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> RESONATOR = register("resonator",
        () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> TUNING_FORK = register("tuning_fork",
        () -> new TuningForkItem(new Item.Properties().m_41487_(1).m_41503_(0)));

    public static final RegistryObject<Item> OVERTONE_SPAWN_EGG =
        register("overtone_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.OVERTONE, 0x2E6C6A, 0x8FF0E4, new Item.Properties()));

    public static final RegistryObject<Item> HEDGEHOG_SPAWN_EGG =
        register("hedgehog_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.HEDGEHOG, 0x4A3A28, 0xC9B48C, new Item.Properties()));

    /**
     * Registers a plain Item under name; the Item is built only when the supplier runs at
     * registration. DeferredRegister rejects a name already used in ITEMS, so each name passed
     * here or to register must be unique.
     */
    public static RegistryObject<Item> simple(String name) {
        return ITEMS.register(name, () -> new Item(new Item.Properties()));
    }

    /**
     * This generic form is used by most fields. T is inferred from the field being assigned, which
     * is Item for every field here, so get() returns Item even when the supplier builds a
     * subclass, and callers must cast to reach subclass methods.
     */
    public static <T extends Item> RegistryObject<T> register(String name, java.util.function.Supplier<T> factory) {
        return ITEMS.register(name, factory);
    }

    /**
     * This overload takes the event bus rather than a name. It hooks ITEMS to the bus so the
     * queued entries are created when the item registry event fires, and so it must run before
     * that event. Calling this static method loads the class, so every field above is already
     * initialised by then.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }

    /**
     * The class holds only static handles and is never instantiated.
     */
    private ModItems() {}
}
