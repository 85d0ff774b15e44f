/*
 * Registers the farming, orchard, berry and food content through ModBlocks and ModItems, all as a
 * side effect of loading this class, and keeps EnumMaps from each enum constant to its deferred
 * RegistryObject. Standalone blocks and items are static fields; a static block then walks
 * Culture, Orchard, Berry and Dish, filling the maps. The accessors read those maps, while the
 * reverse lookups from item or block back to its kind are filled lazily by index() on the first
 * lookup call. Static initialisers run in textual order, so the BY_* maps exist only after the
 * static block has finished.
 */
package com.dradador.registry;

import com.dradador.content.harvest.Berry;
import com.dradador.content.harvest.BerryBushBlock;
import com.dradador.content.harvest.CompostBinBlock;
import com.dradador.content.harvest.CultivatorItem;
import com.dradador.content.harvest.Culture;
import com.dradador.content.harvest.CultureCropBlock;
import com.dradador.content.harvest.Dish;
import com.dradador.content.harvest.DishItem;
import com.dradador.content.harvest.DriedItem;
import com.dradador.content.harvest.DryingRackBlock;
import com.dradador.content.harvest.FertilizerItem;
import com.dradador.content.harvest.FoodTrait;
import com.dradador.content.harvest.FruitLeavesBlock;
import com.dradador.content.harvest.GardenBedBlock;
import com.dradador.content.harvest.JuiceItem;
import com.dradador.content.harvest.Orchard;
import com.dradador.content.harvest.OrchardTreeGrower;
import com.dradador.content.harvest.PlantableRipeFoodItem;
import com.dradador.content.harvest.PressBlock;
import com.dradador.content.harvest.PruningShearsItem;
import com.dradador.content.harvest.RipeFoodItem;
import com.dradador.content.harvest.SapTapBlock;
import com.dradador.content.harvest.ScarecrowBlock;
import com.dradador.content.harvest.SprinklerBlock;
import com.dradador.content.harvest.StewItem;
import com.dradador.content.harvest.StockpotBlock;
import com.dradador.content.harvest.WateringCanItem;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/**
 * Registration of the harvest content — farming, orchards and food.
 *
 * <p>The crop and tree sets are defined by the {@link Culture}, {@link Orchard}
 * and {@link Berry} tables, so this registry simply walks them: crop blocks
 * with their seeds and produce, logs / planks / leaves / saplings / fruit per
 * orchard species, and bushes and berries per berry. Standalone blocks
 * and items are registered first.
 */
public final class ModHarvest {

    /** Crop blocks by culture. */
    private static final Map<Culture, RegistryObject<Block>> CROPS = new EnumMap<>(Culture.class);
    /** Produce items by culture — the edible yield. */
    private static final Map<Culture, RegistryObject<Item>> PRODUCE = new EnumMap<>(Culture.class);
    /** Seed items by culture — only for cultures whose form has a seed. */
    private static final Map<Culture, RegistryObject<Item>> SEEDS = new EnumMap<>(Culture.class);

    /**
     * Plain log block per orchard species; also exposed read-only through logs() and copied into
     * BY_LOG by index().
     */
    private static final Map<Orchard, RegistryObject<Block>> LOGS = new EnumMap<>(Orchard.class);
    /**
     * Stripped log per species, built from the same logProperties() as the plain log; index() maps
     * it to the same orchard, so orchardOfLog cannot tell the two apart.
     */
    private static final Map<Orchard, RegistryObject<Block>> STRIPPED = new EnumMap<>(Orchard.class);
    /**
     * Leaves per species; each FruitLeavesBlock is handed its Orchard constant.
     */
    private static final Map<Orchard, RegistryObject<Block>> LEAVES = new EnumMap<>(Orchard.class);
    /**
     * Sapling per species, whose growth is delegated to an OrchardTreeGrower for that species.
     */
    private static final Map<Orchard, RegistryObject<Block>> SAPLINGS = new EnumMap<>(Orchard.class);
    /**
     * Planks per species, each copying one shared base block's properties.
     */
    private static final Map<Orchard, RegistryObject<Block>> PLANKS = new EnumMap<>(Orchard.class);
    /**
     * Fruit item per species; unlike berries and seedless produce, it is a RipeFoodItem and places
     * nothing.
     */
    private static final Map<Orchard, RegistryObject<Item>> FRUITS = new EnumMap<>(Orchard.class);

    /**
     * Bush blocks are registered without a block item, so the matching BERRIES entry is the only
     * item that places them.
     */
    private static final Map<Berry, RegistryObject<Block>> BUSHES = new EnumMap<>(Berry.class);
    /**
     * Berry items per kind; each one plants its bush and is indexed in BY_BERRY.
     */
    private static final Map<Berry, RegistryObject<Item>> BERRIES = new EnumMap<>(Berry.class);

    /** Dish items by kind — see {@link com.dradador.content.harvest.Dish}. */
    private static final Map<Dish, RegistryObject<Item>> DISHES = new EnumMap<>(Dish.class);

    // ---- Standalone blocks -----------------------------------------------
    public static final RegistryObject<Block> GARDEN_BED = ModBlocks.registerWithItem("garden_bed",
        () -> new GardenBedBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50093_)
            .m_60978_(0.7f).m_60918_(SoundType.f_56739_)
            .m_60977_().m_60971_((s, l, p) -> true).m_60960_((s, l, p) -> true)));
    /**
     * Standalone blocks go through registerWithItem, so each also gets a block item, unlike crops
     * and bushes, which are registered on ModBlocks.BLOCKS alone.
     */
    public static final RegistryObject<Block> PRESS = ModBlocks.registerWithItem("press",
        () -> new PressBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_)
            .m_60978_(2.5f).m_60955_()));
    public static final RegistryObject<Block> DRYING_RACK = ModBlocks.registerWithItem("drying_rack",
        () -> new DryingRackBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50132_)
            .m_60978_(1.5f).m_60955_()));
    public static final RegistryObject<Block> STOCKPOT = ModBlocks.registerWithItem("stockpot",
        () -> new StockpotBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50256_)
            .m_60978_(2.5f).m_60955_()));
    public static final RegistryObject<Block> COMPOST_BIN = ModBlocks.registerWithItem("compost_bin",
        () -> new CompostBinBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50715_)
            .m_60978_(0.8f)));

    /**
     * SAP_TAP and SPRINKLER copy the same base block and sound type and differ only in the float
     * given to m_60978_ and in their block class.
     */
    public static final RegistryObject<Block> SAP_TAP = ModBlocks.registerWithItem("sap_tap",
        () -> new SapTapBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50681_)
            .m_60978_(1.0f).m_60955_().m_60918_(SoundType.f_154663_)));

    public static final RegistryObject<Block> SPRINKLER = ModBlocks.registerWithItem("sprinkler",
        () -> new SprinklerBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50681_)
            .m_60978_(1.5f).m_60955_().m_60918_(SoundType.f_154663_)));

    public static final RegistryObject<Block> SCARECROW = ModBlocks.registerWithItem("scarecrow",
        () -> new ScarecrowBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50335_)
            .m_60978_(1.0f).m_60955_()));

    // ---- Items ---------------------------------------------------------------
    /** An empty flask. */
    public static final RegistryObject<Item> FLASK = ModItems.register("flask",
        () -> new Item(new Item.Properties().m_41487_(16)));

    /**
     * Uses the same item properties chain as FLASK, with the same argument of 16.
     */
    public static final RegistryObject<Item> JUICE = ModItems.register("juice",
        () -> new JuiceItem(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> DRIED_FOOD = ModItems.register("dried_food",
        () -> new DriedItem(new Item.Properties()));

    public static final RegistryObject<Item> STEW = ModItems.register("stew",
        () -> new StewItem(new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> TREE_SAP = ModItems.register("tree_sap",
        () -> new Item(new Item.Properties()));

    // ---- The garden's tools -----------------------------------------------------

    public static final RegistryObject<Item> WATERING_CAN = ModItems.register("watering_can",
        () -> new WateringCanItem(new Item.Properties().m_41487_(1)));

    /**
     * PRUNING_SHEARS and CULTIVATOR share m_41487_(1) and differ in the integer passed to
     * m_41503_, 384 against 256.
     */
    public static final RegistryObject<Item> PRUNING_SHEARS = ModItems.register("pruning_shears",
        () -> new PruningShearsItem(new Item.Properties().m_41487_(1).m_41503_(384)));

    public static final RegistryObject<Item> CULTIVATOR = ModItems.register("cultivator",
        () -> new CultivatorItem(new Item.Properties().m_41487_(1).m_41503_(256)));

    /**
     * HUMUS and ASH_MEAL are the same FertilizerItem class, told apart only by the int and boolean
     * given to its constructor: (3, false) here, (1, true) below.
     */
    public static final RegistryObject<Item> HUMUS = ModItems.register("humus",
        () -> new FertilizerItem(new Item.Properties(), 3, false));

    public static final RegistryObject<Item> ASH_MEAL = ModItems.register("ash_meal",
        () -> new FertilizerItem(new Item.Properties(), 1, true));

    static {
        // ---- Crops & produce --------------------------------------------
        for (Culture culture : Culture.values()) {
            // The supplier captures this iteration's culture, so each deferred CultureCropBlock is
            // built for its own constant even though construction happens later.
            RegistryObject<Block> crop = ModBlocks.BLOCKS.register(culture.blockId(),
                () -> new CultureCropBlock(cropProperties(), culture));
            // The crop is stored and kept in a local before any item is registered, because both
            // item branches call crop.get() inside their suppliers, which is only valid once the
            // block registry has resolved.
            CROPS.put(culture, crop);
            // Seeded cultures get a separate seed item that plants the crop.
            if (culture.form().hasSeed()) {
                // With a seed, the produce is a plain RipeFoodItem that plants nothing; the
                // FoodTrait is also passed as a supplier, so FoodTrait.of runs only when the item
                // asks for it.
                PRODUCE.put(culture, ModItems.register(culture.produceId(),
                    () -> new RipeFoodItem(new Item.Properties(), culture.nutrition(),
                        culture.saturation(), () -> FoodTrait.of(culture))));
                // The seed is an ItemNameBlockItem for the crop block, and only seeded cultures
                // get an entry in SEEDS, which is why seed() can return null.
                SEEDS.put(culture, ModItems.register(culture.seedId(),
                    () -> new ItemNameBlockItem(crop.get(), new Item.Properties())));
            } else {
                // No seed: the produce itself plants the crop.
                PRODUCE.put(culture, ModItems.register(culture.produceId(),
                    () -> new PlantableRipeFoodItem(crop.get(), new Item.Properties(),
                        culture.nutrition(), culture.saturation(), () -> FoodTrait.of(culture))));
            }
        }

        // ---- Orchards ------------------------------------------------------
        for (Orchard tree : Orchard.values()) {
            // Each orchard species yields five blocks with items (log, stripped log, planks,
            // leaves, sapling) plus one fruit item, so three species would give fifteen blocks and
            // eighteen items.
            LOGS.put(tree, ModBlocks.registerWithItem(tree.logId(),
                () -> new RotatedPillarBlock(logProperties())));
            STRIPPED.put(tree, ModBlocks.registerWithItem(tree.strippedLogId(),
                () -> new RotatedPillarBlock(logProperties())));
            PLANKS.put(tree, ModBlocks.registerWithItem(tree.planksId(),
                () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_))));
            LEAVES.put(tree, ModBlocks.registerWithItem(tree.leavesId(),
                () -> new FruitLeavesBlock(leavesProperties(), tree)));
            // A new OrchardTreeGrower is created inside the supplier, so each sapling block owns a
            // grower tied to its species.
            SAPLINGS.put(tree, ModBlocks.registerWithItem(tree.saplingId(),
                () -> new SaplingBlock(new OrchardTreeGrower(tree), BlockBehaviour.Properties.m_60926_(Blocks.f_50746_))));
            // Fruit nutrition and saturation come from the Orchard constant, just as produce
            // values come from the Culture constant.
            FRUITS.put(tree, ModItems.register(tree.fruitId(),
                () -> new RipeFoodItem(new Item.Properties(), tree.nutrition(),
                    tree.saturation(), () -> FoodTrait.of(tree))));
        }

        // ---- Berries --------------------------------------------------------
        for (Berry berry : Berry.values()) {
            // Mirrors the seedless-crop case: the bush is held in a local so that the berry's
            // supplier can place it through bush.get().
            RegistryObject<Block> bush = ModBlocks.BLOCKS.register(berry.bushId(),
                () -> new BerryBushBlock(bushProperties(), berry));
            BUSHES.put(berry, bush);
            // Planting a berry places its bush.
            BERRIES.put(berry, ModItems.register(berry.berryId(),
                () -> new PlantableRipeFoodItem(bush.get(), new Item.Properties(),
                    berry.nutrition(), berry.saturation(), () -> FoodTrait.of(berry))));
        }

        // ---- Dishes --------------------------------------------------------
        // One item per dish.
        for (Dish dish : Dish.values()) {
            // Each Dish constant maps to one DishItem that receives the constant itself; the
            // registry id comes from dish.id().
            DISHES.put(dish, ModItems.register(dish.id(),
                () -> new DishItem(new Item.Properties(), dish)));
        }
    }

    // ---- Material properties --------------------------------------------------

    /** Crop blocks: no collision, random ticks, instant break, destroyed when pushed. */
    private static BlockBehaviour.Properties cropProperties() {
        // Each call runs the builder chain again, so every crop block receives its own Properties
        // object rather than sharing one.
        return BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283915_)
            .m_60910_().m_60977_()
            .m_60966_()
            .m_60918_(SoundType.f_56758_)
            .m_278166_(PushReaction.DESTROY);
    }

    /**
     * Berry bushes copy every property from a single base block, with nothing added.
     */
    private static BlockBehaviour.Properties bushProperties() {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50685_);
    }

    private static BlockBehaviour.Properties leavesProperties() {
        // Leaves copy a base block and then add one extra setting, m_60977_, which the crop chain
        // also applies.
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50050_).m_60977_();
    }

    private static BlockBehaviour.Properties logProperties() {
        // Shared by plain and stripped logs, so both behave the same in the world.
        return BlockBehaviour.Properties.m_60926_(Blocks.f_49999_);
    }

    // ---- Accessors ---------------------------------------------------------------

    public static RegistryObject<Block> crop(Culture culture) {
        // Every Culture constant is put in CROPS by the static loop, so after class initialisation
        // this returns non-null for any non-null culture; a null key yields null.
        return CROPS.get(culture);
    }

    public static RegistryObject<Item> produce(Culture culture) {
        return PRODUCE.get(culture);
    }

    /** The seed for a culture, or {@code null} when the culture has no seed. */
    @Nullable
    public static RegistryObject<Item> seed(Culture culture) {
        // Returns null for a culture whose form has no seed, since the loop never puts such a
        // culture in SEEDS.
        return SEEDS.get(culture);
    }

    /**
     * The item that plants a culture's crop — the seed where one exists,
     * the produce otherwise.
     */
    public static RegistryObject<Item> plantable(Culture culture) {
        // For a seedless culture SEEDS has no entry, so this falls through to PRODUCE, whose item
        // there is a PlantableRipeFoodItem that places the crop; for a seeded culture it returns
        // the seed, never the produce.
        RegistryObject<Item> seed = SEEDS.get(culture);
        return seed != null ? seed : PRODUCE.get(culture);
    }

    /**
     * The orchard accessors all return non-null for any constant, because the orchard loop fills
     * all six maps for every species.
     */
    public static RegistryObject<Block> log(Orchard tree) {
        return LOGS.get(tree);
    }

    public static RegistryObject<Block> strippedLog(Orchard tree) {
        return STRIPPED.get(tree);
    }

    public static RegistryObject<Block> leaves(Orchard tree) {
        return LEAVES.get(tree);
    }

    public static RegistryObject<Block> sapling(Orchard tree) {
        return SAPLINGS.get(tree);
    }

    public static RegistryObject<Block> planks(Orchard tree) {
        return PLANKS.get(tree);
    }

    public static RegistryObject<Item> fruit(Orchard tree) {
        return FRUITS.get(tree);
    }

    public static RegistryObject<Block> bush(Berry berry) {
        return BUSHES.get(berry);
    }

    public static RegistryObject<Item> berry(Berry berry) {
        return BERRIES.get(berry);
    }

    public static RegistryObject<Item> dish(Dish dish) {
        return DISHES.get(dish);
    }

    public static Map<Orchard, RegistryObject<Block>> logs() {
        // A read-only view, not a copy, so it stays backed by LOGS; callers cannot add or remove
        // species through it.
        return Collections.unmodifiableMap(LOGS);
    }

    // ---- Lookups -----------------------------------------------------------------
    //
    // Reverse indexes from item or block to its kind. They are built once, on
    // first use, because the registry objects are not yet filled while this
    // class is initialising.

    private static final Map<Item, Culture> BY_PRODUCE = new HashMap<>();
    /**
     * Fruit items back to their species, inverted from FRUITS.
     */
    private static final Map<Item, Orchard> BY_FRUIT = new HashMap<>();
    private static final Map<Item, Berry> BY_BERRY = new HashMap<>();
    /**
     * Holds both plain and stripped log blocks, each pointing at the same Orchard.
     */
    private static final Map<Block, Orchard> BY_LOG = new HashMap<>();

    /**
     * Starts false and is never reset, so the indexes are filled once and reflect the forward maps
     * as they stand at the first lookup.
     */
    private static boolean indexed;

    private static void index() {
        if (indexed) return;
        // The flag is set before the maps are filled, so any later call returns at once instead of
        // inserting the same entries again.
        indexed = true;
        // item.get() resolves each deferred object, so no lookup may run before registration has
        // completed; only produce is indexed, never seeds.
        PRODUCE.forEach((culture, item) -> BY_PRODUCE.put(item.get(), culture));
        FRUITS.forEach((tree, item) -> BY_FRUIT.put(item.get(), tree));
        BERRIES.forEach((berry, item) -> BY_BERRY.put(item.get(), berry));
        LOGS.forEach((tree, block) -> BY_LOG.put(block.get(), tree));
        // Stripped logs are added to the same map as plain logs, so either block resolves to its
        // species.
        STRIPPED.forEach((tree, block) -> BY_LOG.put(block.get(), tree));
    }

    /** The culture an item is the produce of, or {@code null}. */
    @Nullable
    public static Culture cultureOf(Item item) {
        // Returns null for any item that is not a culture's produce, including seed items, which
        // index() never adds.
        index();
        return BY_PRODUCE.get(item);
    }

    /** The orchard an item is a fruit of, or {@code null}. */
    @Nullable
    public static Orchard orchardOf(Item item) {
        // Only fruits from FRUITS are indexed, so saplings, leaves and log items give null here.
        index();
        return BY_FRUIT.get(item);
    }

    /** The berry bush an item is the berry of, or {@code null}. */
    @Nullable
    public static Berry berryOf(Item item) {
        // Berry items are indexed, but bush blocks are not, so there is no lookup from a bush back
        // to its Berry.
        index();
        return BY_BERRY.get(item);
    }

    /** The species a log block belongs to, or {@code null} — stripped or not. */
    @Nullable
    public static Orchard orchardOfLog(Block block) {
        // Both plain and stripped logs resolve here; planks, leaves and saplings are absent and
        // give null.
        index();
        return BY_LOG.get(block);
    }

    /** Touch-only hook so class loading registers everything. */
    public static void init() {}

    /**
     * The private constructor stops instantiation; the class is used only through its static
     * members.
     */
    private ModHarvest() {}
}
