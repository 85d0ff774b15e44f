/*
 * Declares the block-entity types, each tying one block-entity constructor to one block taken from
 * a block hub. Entries are queued on a deferred register when the class loads and are only built
 * once register has attached that register to the mod event bus and the registry event fires. Each
 * supplier fetches its block with get() only when it runs, which is why the lookups sit inside the
 * lambdas and not in the field initializers, where no block would exist yet.
 */
package com.dradador.registry;

import com.dradador.content.block.entity.AncientCoreBlockEntity;
import com.dradador.content.block.entity.BowyerBlockEntity;
import com.dradador.content.block.entity.DryingRackBlockEntity;
import com.dradador.content.block.entity.PedestalBlockEntity;
import com.dradador.content.block.entity.PressBlockEntity;
import com.dradador.content.block.entity.SpliceTableBlockEntity;
import com.dradador.content.block.entity.StockpotBlockEntity;
import com.dradador.content.block.entity.TruingRingBlockEntity;
import com.dradador.content.block.entity.VatarlsBenchBlockEntity;
import com.dradador.content.block.entity.WindingTableBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry hub for block entities.
 */
public final class ModBlockEntities
{
    /**
     * Declared first because static initializers run in textual order and every field below calls
     * it; placed later, it would still be null.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "dradador");

    /**
     * Every entry follows this pattern: a constructor reference plus the one block it is tied to.
     */
    public static final RegistryObject<BlockEntityType<AncientCoreBlockEntity>> ANCIENT_CORE =
        BLOCK_ENTITIES.register("ancient_core", () -> BlockEntityType.Builder
            .m_155273_(AncientCoreBlockEntity::new, ModBlocks.ANCIENT_CORE.get())
            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<WindingTableBlockEntity>> WINDING_TABLE =
        BLOCK_ENTITIES.register("winding_table", () -> BlockEntityType.Builder
            .m_155273_(WindingTableBlockEntity::new, ModBlocks.WINDING_TABLE.get())
            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<TruingRingBlockEntity>> TRUING_RING =
        BLOCK_ENTITIES.register("truing_ring", () -> BlockEntityType.Builder
            .m_155273_(TruingRingBlockEntity::new, ModBlocks.TRUING_RING.get())
            .m_58966_(null));

    /**
     * The press, drying rack and stockpot blocks come from ModHarvest, not ModBlocks, so their
     * blocks are looked up from that hub.
     */
    public static final RegistryObject<BlockEntityType<PressBlockEntity>> PRESS =
        BLOCK_ENTITIES.register("press", () -> BlockEntityType.Builder
            .m_155273_(PressBlockEntity::new, ModHarvest.PRESS.get())
            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<DryingRackBlockEntity>> DRYING_RACK =
        BLOCK_ENTITIES.register("drying_rack", () -> BlockEntityType.Builder
            .m_155273_(DryingRackBlockEntity::new, ModHarvest.DRYING_RACK.get())
            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<StockpotBlockEntity>> STOCKPOT =
        BLOCK_ENTITIES.register("stockpot", () -> BlockEntityType.Builder
            .m_155273_(StockpotBlockEntity::new, ModHarvest.STOCKPOT.get())
            .m_58966_(null));

    /**
     * Both bowcraft benches take their blocks from ModBowcraft.
     */
    public static final RegistryObject<BlockEntityType<SpliceTableBlockEntity>> SPLICE_TABLE =
        BLOCK_ENTITIES.register("splice_table", () -> BlockEntityType.Builder
            .m_155273_(SpliceTableBlockEntity::new, ModBowcraft.SPLICE_TABLE.get())
            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<BowyerBlockEntity>> BOWYER_BENCH =
        BLOCK_ENTITIES.register("bowyer_bench", () -> BlockEntityType.Builder
            .m_155273_(BowyerBlockEntity::new, ModBowcraft.BOWYER_BENCH.get())
            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<VatarlsBenchBlockEntity>> VATARLS_BENCH =
        BLOCK_ENTITIES.register("vatarls_bench", () -> BlockEntityType.Builder
            .m_155273_(VatarlsBenchBlockEntity::new, ModVatarls.VATARLS_BENCH.get())
            .m_58966_(null));

    /**
     * Registered as trophy_pedestal; that string, not the field name, forms the id
     * dradador:trophy_pedestal.
     */
    public static final RegistryObject<BlockEntityType<PedestalBlockEntity>> PEDESTAL =
        BLOCK_ENTITIES.register("trophy_pedestal", () -> BlockEntityType.Builder
            .m_155273_(PedestalBlockEntity::new, ModTrophies.PEDESTAL.get())
            .m_58966_(null));

    /**
     * Call once during mod construction; without it no supplier here runs and get() on these
     * fields has nothing to return.
     */
    public static void register(IEventBus modEventBus)
    {
        BLOCK_ENTITIES.register(modEventBus);
    }

    /**
     * Static holder only; the private constructor blocks instances.
     */
    private ModBlockEntities() {}
}
