/*
 * Declares ten creative tabs, each registered through tab() with an id, an icon and a fill method.
 * The fill methods only append stacks to a list in a fixed order. tab() wraps each fill method in
 * a display generator that runs it into a fresh list and passes every stack to the tab output.
 * Because the icon and contents are resolved lazily, the registry objects named in the fill
 * methods are read only when a tab is built. register(bus) must be called for any tab to be
 * created.
 */
package com.dradador.registry;

import com.dradador.content.bestiary.Beast;
import com.dradador.content.bowcraft.Bow;
import com.dradador.content.bowcraft.Fusion;
import com.dradador.content.gauge.Gauge;
import com.dradador.content.item.ColdHeartItem;
import com.dradador.content.item.HeartItem;
import com.dradador.content.item.ShadowClothItem;
import com.dradador.content.item.VatarlsArmorItem;
import com.dradador.content.spear.Spear;
import com.dradador.content.trophy.Trophy;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's creative tabs: ores, gear, machines, rites, eggs, bestiary,
 * garden, kitchen, bowcraft, and the Bor.
 */
public final class ModCreativeTabs {

    /**
     * Collects the tab suppliers under the dradador namespace; no tab is built until the register
     * is attached in register().
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(
            Registries.f_279569_, "dradador");


    private ModCreativeTabs() {
    }

    public static void register(IEventBus bus) {
        // Attaching the register to the bus lets the queued tab suppliers run during registration.
        TABS.register(bus);
    }

    private static void ores(List<ItemStack> out) {
        add(out, ModBlocks.RUSTAVITE_ORE, ModBlocks.DEEPSLATE_RUSTAVITE_ORE);
        add(out, ModItems.RAW_RUSTAVITE, ModBlocks.RAW_RUSTAVITE_BLOCK,
                ModItems.RUSTAVITE_INGOT, ModBlocks.RUSTAVITE_BLOCK);
        add(out, ModBlocks.RIMEFAST_ORE, ModBlocks.DEEPSLATE_RIMEFAST_ORE,
                ModItems.RAW_RIMEFAST, ModItems.RIMEFAST_INGOT, ModBlocks.RIMEFAST_BLOCK);
        // Gauges are looped once per kind rather than once overall, so the tab groups stacks by
        // kind. With gauges A and B, the order is A's ores, B's ores, then misread A and B, then
        // true reading, ingot and storage block for A and B in turn.
        for (Gauge g : Gauge.values()) {
            // ores(g) returns a map, and each of its values becomes one stack, in that map's
            // iteration order.
            ModGauges.ores(g).values().forEach(ore -> out.add(new ItemStack(ore.get())));
        }
        for (Gauge g : Gauge.values()) {
            out.add(new ItemStack(ModGauges.misread(g).get()));
        }
        for (Gauge g : Gauge.values()) {
            out.add(new ItemStack(ModGauges.trueReading(g).get()));
        }
        for (Gauge g : Gauge.values()) {
            out.add(new ItemStack(ModGauges.ingot(g).get()));
        }
        for (Gauge g : Gauge.values()) {
            out.add(new ItemStack(ModGauges.storageBlock(g).get()));
        }
        add(out, ModItems.BROKEN_MANIPULATOR, ModItems.RAT_HIDE,
                ModItems.LITHARGE, ModItems.RESONATOR, ModItems.CANDLE_END);
    }

    private static void gear(List<ItemStack> out) {
        add(out, ModItems.RUSTAVITE_SWORD, ModItems.RUSTAVITE_PICKAXE,
                ModItems.RUSTAVITE_AXE, ModItems.RUSTAVITE_SHOVEL, ModItems.RUSTAVITE_HOE);
        // Adds one gauge sword per gauge, after the rustavite tools.
        for (Gauge g : Gauge.values()) {
            out.add(new ItemStack(ModGauges.gaugeSword(g).get()));
        }
        add(out, ModItems.RAT_HIDE_HELMET, ModItems.RAT_HIDE_CHESTPLATE,
                ModItems.RAT_HIDE_LEGGINGS, ModItems.RAT_HIDE_BOOTS);
        add(out, ModItems.RIMEFAST_HELMET, ModItems.RIMEFAST_CHESTPLATE,
                ModItems.RIMEFAST_LEGGINGS, ModItems.RIMEFAST_BOOTS);
        add(out, ModItems.MECHANICAL_ARM);
        for (Spear s : Spear.values()) {
            out.add(new ItemStack(ModSpoils.spear(s).get()));
        }
        // Shadow cloth at a few sample grades.
        for (int grade : SHOWN_GRADES) {
            // SHOWN_GRADES is declared further down, but it is only read when the tab is filled,
            // after class initialisation has set it. Its five values give five shadow cloth stacks
            // here and five deep shadow cloth stacks in the next loop, ten in all, each built by
            // withGrade.
            out.add(ShadowClothItem.withGrade(ModItems.SHADOW_CLOTH.get(), grade));
        }
        for (int grade : SHOWN_GRADES) {
            out.add(ShadowClothItem.withGrade(ModItems.DEEP_SHADOW_CLOTH.get(), grade));
        }
    }

    /** Cloth grades shown in the tab. */
    private static final int[] SHOWN_GRADES = {1, 3, 5, 7, 10};

    private static void bestiary(List<ItemStack> out) {
        add(out, ModSpoils.DEW_FLASK, ModSpoils.LAMP_HANDFUL,
                ModSpoils.BURR_BELT, ModSpoils.LOOKING_GLASS);
        // Adds one drop per calm beast, then one per cross beast, after the four fixed spoils.
        for (Beast b : Beast.calmOnes()) {
            out.add(new ItemStack(ModSpoils.drop(b).get()));
        }
        for (Beast b : Beast.crossOnes()) {
            out.add(new ItemStack(ModSpoils.drop(b).get()));
        }
    }

    private static void machines(List<ItemStack> out) {
        add(out, ModBlocks.ANCIENT_CORE, ModBlocks.WINDING_TABLE, ModBlocks.TRUING_RING);
        // The splice table and bowyer bench are listed here and again in the bowcraft tab, so both
        // tabs show them.
        add(out, ModBowcraft.SPLICE_TABLE, ModBowcraft.BOWYER_BENCH);
    }

    private static void bowcraft(List<ItemStack> out) {
        add(out, ModBowcraft.SPLICE_TABLE, ModBowcraft.BOWYER_BENCH);
        // Fusions follow enum order, parts follow PART_IDS order and bows follow enum order, which
        // matches the order ModBowcraft registers them.
        for (Fusion f : Fusion.values()) {
            out.add(new ItemStack(ModBowcraft.fusion(f).get()));
        }
        for (String part : ModBowcraft.PART_IDS) {
            // part() returns null for an id it does not hold. It is only given ids from PART_IDS,
            // which are the ids ModBowcraft put in its map.
            out.add(new ItemStack(ModBowcraft.part(part).get()));
        }
        for (Bow bow : Bow.values()) {
            out.add(new ItemStack(ModBowcraft.bow(bow).get()));
        }
    }

    private static void rites(List<ItemStack> out) {
        add(out, ModItems.ASSAYERS_WRIT, ModItems.NOONMARK_STAFF);
        add(out, ModItems.SOUNDING_LINE, ModItems.FATHOM_BOOTS);
        add(out, ModItems.EMPTY_COUNT, ModItems.TALLY_STICK);
        add(out, ModItems.RAT_BAIT, ModItems.QUICK_CUTTING);
        add(out, ModItems.BARE_HILT, ModItems.FIRSTHEAT, ModItems.LASTCOLD);
        add(out, ModItems.HEARTWOOD_RING, ModItems.GIRTH);
        add(out, ModItems.CUPEL, ModItems.PRILL);
        add(out, ModItems.OBIT, ModItems.DIPTYCH);
        add(out, ModItems.UPBEAT, ModItems.TUNING_FORK);
        // The pedestal comes first, then one item per trophy in enum order.
        add(out, ModTrophies.PEDESTAL);
        for (Trophy t : Trophy.values()) {
            out.add(new ItemStack(ModTrophies.item(t).get()));
        }
    }

    private static void eggs(List<ItemStack> out) {
        add(out, ModItems.FORGOTTEN_ROBOT_SPAWN_EGG, ModItems.SPARK_SCOUT_SPAWN_EGG,
                ModItems.STONEGNAW_SPAWN_EGG, ModItems.HEDGEHOG_SPAWN_EGG,
                ModItems.SEAMER_SPAWN_EGG, ModItems.SUNSPOT_SPAWN_EGG,
                ModItems.TALLYMARK_SPAWN_EGG, ModItems.PLAGUE_RAT_SPAWN_EGG,
                ModItems.KEENED_SPAWN_EGG);
        add(out, ModItems.NOONMARK_SPAWN_EGG, ModItems.SHORTFALL_SPAWN_EGG,
                ModItems.QUENCH_SPAWN_EGG, ModItems.RAT_KING_SPAWN_EGG,
                ModItems.INCREMENT_SPAWN_EGG, ModItems.PRILL_SPAWN_EGG,
                ModItems.TRENTAL_SPAWN_EGG, ModItems.OVERTONE_SPAWN_EGG);
        // Spawn eggs for every bestiary beast.
        for (Beast b : Beast.calmOnes()) {
            // Beast eggs come from ModBeasts.egg, after the fixed list of named spawn eggs, with
            // calm beasts before cross beasts.
            out.add(new ItemStack(ModBeasts.egg(b).get()));
        }
        for (Beast b : Beast.crossOnes()) {
            out.add(new ItemStack(ModBeasts.egg(b).get()));
        }
    }

    private static void garden(List<ItemStack> out) {
        add(out, ModHarvest.GARDEN_BED);
        add(out, ModHarvest.CULTIVATOR, ModHarvest.WATERING_CAN,
                ModHarvest.PRUNING_SHEARS);
        add(out, ModHarvest.HUMUS, ModHarvest.ASH_MEAL);
        add(out, ModHarvest.COMPOST_BIN, ModHarvest.SPRINKLER,
                ModHarvest.SCARECROW, ModHarvest.SAP_TAP);
        // Every crop: seed where it exists, and its produce at each
        // shown ripeness.
        for (com.dradador.content.harvest.Culture c
                : com.dradador.content.harvest.Culture.values()) {
            // A culture without a seed returns null from seed(c) and gets no seed stack, but every
            // culture still gets its produce. With three values in SHOWN_RIPENESS, a seeded
            // culture adds four stacks and an unseeded one adds three.
            if (ModHarvest.seed(c) != null) {
                out.add(new ItemStack(ModHarvest.seed(c).get()));
            }
            for (int r : SHOWN_RIPENESS) {
                out.add(com.dradador.content.harvest.Ripeness.stack(
                        ModHarvest.produce(c).get(), 1, r));
            }
        }
        for (com.dradador.content.harvest.Orchard o
                : com.dradador.content.harvest.Orchard.values()) {
            // Each orchard contributes five blocks (sapling, log, stripped log, planks and
            // leaves), then its fruit once per shown ripeness.
            add(out, ModHarvest.sapling(o), ModHarvest.log(o),
                    ModHarvest.strippedLog(o), ModHarvest.planks(o),
                    ModHarvest.leaves(o));
            for (int r : SHOWN_RIPENESS) {
                out.add(com.dradador.content.harvest.Ripeness.stack(
                        ModHarvest.fruit(o).get(), 1, r));
            }
        }
        for (com.dradador.content.harvest.Berry b
                : com.dradador.content.harvest.Berry.values()) {
            for (int r : SHOWN_RIPENESS) {
                // Berries get only the ripeness stacks: three per berry.
                out.add(com.dradador.content.harvest.Ripeness.stack(ModHarvest.berry(b).get(), 1, r));
            }
        }
    }

    private static void kitchen(List<ItemStack> out) {
        add(out, ModHarvest.PRESS, ModHarvest.DRYING_RACK, ModHarvest.STOCKPOT);
        add(out, ModHarvest.FLASK, ModHarvest.TREE_SAP);
        for (var orchard : com.dradador.content.harvest.Orchard.values()) {
            // Adds one juice per orchard fruit, built from a single-item stack with 8 as the
            // second argument to JuiceItem.of. The vanilla item below uses 5 instead.
            out.add(com.dradador.content.harvest.JuiceItem.of(
                    new ItemStack(ModHarvest.fruit(orchard).get()), 8));
        }
        out.add(com.dradador.content.harvest.JuiceItem.of(new ItemStack(Items.f_41982_), 5));
        // Only these six cultures get a juice stack. The list is fixed here and is not derived
        // from Culture.
        for (var c : java.util.List.of(
                com.dradador.content.harvest.Culture.TOMATO,
                com.dradador.content.harvest.Culture.CUCUMBER,
                com.dradador.content.harvest.Culture.SUNFLOWER,
                com.dradador.content.harvest.Culture.MINT,
                com.dradador.content.harvest.Culture.COFFEE,
                com.dradador.content.harvest.Culture.TEA)) {
            out.add(com.dradador.content.harvest.JuiceItem.of(
                    new ItemStack(ModHarvest.produce(c).get()), 8));
        }
        for (var c : java.util.List.of(
                com.dradador.content.harvest.Culture.TOMATO,
                com.dradador.content.harvest.Culture.MAIZE,
                com.dradador.content.harvest.Culture.CHILI)) {
            // Adds dried stacks for three cultures here and for two orchards in the next loop,
            // each passing 8 to DriedItem.of.
            out.add(com.dradador.content.harvest.DriedItem.of(
                    new ItemStack(ModHarvest.produce(c).get()), 8));
        }
        for (var o : java.util.List.of(
                com.dradador.content.harvest.Orchard.PEACH,
                com.dradador.content.harvest.Orchard.FIG)) {
            out.add(com.dradador.content.harvest.DriedItem.of(
                    new ItemStack(ModHarvest.fruit(o).get()), 8));
        }
        for (var dish : com.dradador.content.harvest.Dish.values()) {
            // Every dish appears once, as a Ripeness stack with 8 as its third argument.
            out.add(com.dradador.content.harvest.Ripeness.stack(
                    ModHarvest.dish(dish).get(), 1, 8));
        }
    }

    private static void bor(List<ItemStack> out) {
        add(out, ModBor.BOR_CONE);
        add(out, ModBor.BOR_GRASS_BLOCK, ModBor.SWEETGRASS_ITEM);
        add(out, ModBor.BOR_PINE_LOG, ModBor.BOR_PINE_PLANKS, ModBor.BOR_PINE_LEAVES);
        add(out, ModBor.BOR_STUMP, ModVatarls.VATARLS_BENCH);
        // Heart stacks at the shown tacts.
        for (int tact : SHOWN_TACTS) {
            // With SHOWN_TACTS holding 1, 5 and 10, this loop adds three heart stacks and the next
            // loop adds three cold heart stacks.
            out.add(HeartItem.of(tact));
        }
        for (int tact : SHOWN_TACTS) {
            out.add(ColdHeartItem.of(tact));
        }
        // A full armour set per shown tact.
        for (int tact : SHOWN_TACTS) {
            // For each tact, adds one armour stack per entry in Heart.PIECES. The result is three
            // times the piece count, grouped by tact.
            for (net.minecraft.world.item.ArmorItem.Type slot : com.dradador.content.vatarls.Heart.PIECES) {
                out.add(VatarlsArmorItem.of(slot, tact));
            }
        }
        add(out, ModVatarls.PUCK_ITEM, ModVatarls.VATARLS_SPAWN_EGG);
    }

    /** The tacts shown in the tab. */
    private static final int[] SHOWN_TACTS = {1, 5, 10};

    /** Ripeness levels shown for each crop, fruit and berry. */
    private static final int[] SHOWN_RIPENESS = {1, 5, 10};

    /**
     * The varargs array is only read. Each get() resolves at call time, so this may only run after
     * registration, and stacks are appended in argument order.
     */
    @SafeVarargs
    private static void add(List<ItemStack> out, RegistryObject<? extends ItemLike>... items) {
        for (RegistryObject<? extends ItemLike> item : items) {
            out.add(new ItemStack(item.get()));
        }
    }

    /**
     * The title key is built from the id as itemGroup.dradador.<id>, so a lang entry with
     * that key is needed. The icon and the contents are resolved lazily.
     */
    private static RegistryObject<CreativeModeTab> tab(String id,
            RegistryObject<? extends ItemLike> icon,
            Consumer<List<ItemStack>> fill) {
        // The icon and display generator are lambdas, so the registry objects they name are
        // dereferenced only when the game builds the tab, not when a tab field is initialised.
        return TABS.register(id,
                () -> CreativeModeTab.builder()
                        .m_257941_(Component.m_237115_("itemGroup.dradador." + id))
                        .m_257737_(() -> new ItemStack(icon.get()))
                        .m_257501_((parameters, output) -> {
                            // A fresh list per call stops repeated fills from piling up stacks,
                            // and the fill method's order becomes the order shown in the tab.
                            List<ItemStack> stacks = new ArrayList<>();
                            fill.accept(stacks);
                            stacks.forEach(output::m_246342_);
                        })
                        .m_257652_());
    }

    /**
     * The tab fields come last in the class, after the shown-value arrays. Their order here is the
     * order in which tabs are queued in TABS.
     */
    public static final RegistryObject<CreativeModeTab> ORES = tab("ores",
            ModItems.RUSTAVITE_INGOT, ModCreativeTabs::ores);

    public static final RegistryObject<CreativeModeTab> GEAR = tab("gear",
            ModItems.RUSTAVITE_SWORD, ModCreativeTabs::gear);

    public static final RegistryObject<CreativeModeTab> MACHINES = tab("machines",
            ModBlocks.WINDING_TABLE, ModCreativeTabs::machines);

    public static final RegistryObject<CreativeModeTab> RITES = tab("rites",
            ModItems.ASSAYERS_WRIT, ModCreativeTabs::rites);

    public static final RegistryObject<CreativeModeTab> EGGS = tab("eggs",
            ModItems.HEDGEHOG_SPAWN_EGG, ModCreativeTabs::eggs);

    /**
     * The icon uses the string overload of ModSpoils.drop, which is evaluated now during class
     * initialisation. The bestiary contents use drop(Beast) later.
     */
    public static final RegistryObject<CreativeModeTab> BESTIARY = tab("bestiary",
            ModSpoils.drop("cactus_needle"), ModCreativeTabs::bestiary);

    public static final RegistryObject<CreativeModeTab> GARDEN = tab("garden",
            ModHarvest.WATERING_CAN, ModCreativeTabs::garden);

    public static final RegistryObject<CreativeModeTab> KITCHEN = tab("kitchen",
            ModHarvest.STOCKPOT, ModCreativeTabs::kitchen);

    /**
     * Reading ModBowcraft.bow here initialises ModBowcraft if it has not loaded yet, which queues
     * its registrations.
     */
    public static final RegistryObject<CreativeModeTab> BOWCRAFT = tab("bowcraft",
            ModBowcraft.bow(com.dradador.content.bowcraft.Bow.ECHOBOW),
            ModCreativeTabs::bowcraft);

    public static final RegistryObject<CreativeModeTab> BOR = tab("bor",
            ModBor.BOR_CONE, ModCreativeTabs::bor);
}
