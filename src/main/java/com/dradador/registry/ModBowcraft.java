/*
 * Registers the bowcraft blocks, the bolt entity type and three families of items, keeping the
 * item handles in maps keyed by fusion, bow and part id. The block and entity fields queue their
 * registrations as field initialisers. The static block then queues items in a fixed order: every
 * fusion, then every part, then every bow. Callers read the handles back through the lookup
 * methods, which return null for a key that was never put in its map.
 */
package com.dradador.registry;

import com.dradador.content.bowcraft.Bolt;
import com.dradador.content.bowcraft.Bow;
import com.dradador.content.bowcraft.Bowcraft;
import com.dradador.content.bowcraft.BowyerBlock;
import com.dradador.content.bowcraft.Fusion;
import com.dradador.content.bowcraft.LongbowItem;
import com.dradador.content.bowcraft.RecipeHintItem;
import com.dradador.content.bowcraft.SpliceTableBlock;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.RegistryObject;

/**
 * Bowcraft registrations: the splice table, the bowyer bench, the bolt
 * entity, fusion and part hint items, and the bows.
 */
public final class ModBowcraft {

    public static final RegistryObject<Block> SPLICE_TABLE = ModBlocks.registerWithItem("splice_table",
            () -> new SpliceTableBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50625_)
                    .m_60913_(3.0F, 4.0F).m_60955_().m_60953_(state -> 3)));

    public static final RegistryObject<Block> BOWYER_BENCH = ModBlocks.registerWithItem("bowyer_bench",
            () -> new BowyerBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50622_)
                    .m_60913_(3.0F, 4.0F).m_60955_()));

    public static final RegistryObject<EntityType<Bolt>> BOLT = ModEntities.ENTITY_TYPES.register("bolt",
            () -> EntityType.Builder.<Bolt>m_20704_(Bolt::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(20)
                    .m_20712_("dradador:bolt"));

    /**
     * The EnumMaps keep fusions and bows in enum order, and the linked map below keeps parts in
     * PART_IDS order.
     */
    private static final Map<Fusion, RegistryObject<Item>> FUSIONS = new EnumMap<>(Fusion.class);
    private static final Map<Bow, RegistryObject<Item>> BOWS = new EnumMap<>(Bow.class);
    private static final Map<String, RegistryObject<Item>> PARTS = new LinkedHashMap<>();

    /** Part ids registered as recipe hint items. */
    public static final String[] PART_IDS = {
            "sinew_string", "singing_string", "bow_limbs", "bow_grip"};

    static {
        for (Fusion fusion : Fusion.values()) {
            // Each fusion becomes a splice hint item whose inputs are read through fusion::inputs
            // when the item asks for them, not at registration.
            FUSIONS.put(fusion, ModItems.ITEMS.register(fusion.id(),
                    () -> new RecipeHintItem("splice", fusion::inputs, new Item.Properties())));
        }
        // Parts show the inputs of their bowyer recipe.
        for (String part : PART_IDS) {
            // The lookup is wrapped in a supplier, so the recipe list from Bowcraft.all() is
            // searched only when the hint needs its inputs.
            PARTS.put(part, ModItems.ITEMS.register(part,
                    () -> new RecipeHintItem("bowyer", () -> partInputs(part), new Item.Properties())));
        }
        for (Bow bow : Bow.values()) {
            // Bows that need an ancient core are registered as RARE, and all others as UNCOMMON.
            BOWS.put(bow, ModItems.ITEMS.register(bow.id(),
                    () -> new LongbowItem(bow, new Item.Properties()
                            .m_41497_(bow.needsAncientCore() ? Rarity.RARE : Rarity.UNCOMMON))));
        }
    }

    /**
     * Returns the inputs of the first recipe whose output equals the part id, or an empty list
     * when no recipe makes it, so a part without a recipe shows no inputs.
     */
    private static List<String> partInputs(String part) {
        for (Bowcraft.Recipe recipe : Bowcraft.all()) {
            if (recipe.output().equals(part)) {
                return recipe.inputs();
            }
        }
        return List.of();
    }

    public static RegistryObject<Item> fusion(Fusion f) {
        return FUSIONS.get(f);
    }

    public static ItemStack fusionStack(Fusion f) {
        // The stack size comes from f.count(). The registry object must already hold its item, so
        // this only works after registration.
        return new ItemStack(FUSIONS.get(f).get(), f.count());
    }

    public static RegistryObject<Item> bow(Bow b) {
        return BOWS.get(b);
    }

    public static RegistryObject<Item> part(String id) {
        return PARTS.get(id);
    }

    public static Item ancientCoreItem() {
        // Resolves the ancient core block and returns an Item taken from it, so the block must be
        // registered first.
        return ModBlocks.ANCIENT_CORE.get().m_5456_();
    }

    /**
     * Has no body; calling it forces this class to initialise, which queues every registration
     * above.
     */
    public static void init() {
    }

    private ModBowcraft() {
    }
}
