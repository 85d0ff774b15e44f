/*
 * Queues the mod's plain blocks on a deferred block register, each paired with a block item of the
 * same name. Every block field goes through registerWithItem, which puts the block on BLOCKS and
 * hands ModItems a supplier that wraps the block once it exists; other hubs use it too. Each
 * block's properties start from an existing vanilla block and then change a few values. Nothing is
 * built until register has attached BLOCKS to the mod bus and the registry event runs.
 */
package com.dradador.registry;

import com.dradador.content.block.AncientCoreBlock;
import com.dradador.content.block.TruingRingBlock;
import com.dradador.content.block.WindingTableBlock;

import java.util.function.Supplier;

import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry hub for blocks and their backing {@link BlockItem}s.
 */
public final class ModBlocks
{
    /**
     * Must stay above the block fields: static initializers run in textual order, and
     * registerWithItem would otherwise hit a null register.
     */
    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(ForgeRegistries.BLOCKS, "dradador");

    /**
     * Drops experience drawn from the range 2 to 5; the deepslate variant keeps that range and
     * second value and only raises the first from 3.5 to 5.0.
     */
    public static final RegistryObject<Block> RUSTAVITE_ORE =
        registerWithItem("rustavite_ore", () -> new DropExperienceBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_49996_).m_60913_(3.5f, 3.0f),
            UniformInt.m_146622_(2, 5)));

    public static final RegistryObject<Block> DEEPSLATE_RUSTAVITE_ORE =
        registerWithItem("deepslate_rustavite_ore", () -> new DropExperienceBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_152468_).m_60913_(5.0f, 3.0f),
            UniformInt.m_146622_(2, 5)));

    public static final RegistryObject<Block> RUSTAVITE_BLOCK =
        registerWithItem("rustavite_block", () -> new Block(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60913_(5.5f, 7.0f)));

    public static final RegistryObject<Block> RAW_RUSTAVITE_BLOCK =
        registerWithItem("raw_rustavite_block", () -> new Block(
            BlockBehaviour.Properties.m_60926_(Blocks.f_152598_)));

    /**
     * Rimefast ores use a narrower 1 to 4 range and lower first values than rustavite (3.0 and 4.5
     * against 3.5 and 5.0).
     */
    public static final RegistryObject<Block> RIMEFAST_ORE =
        registerWithItem("rimefast_ore", () -> new DropExperienceBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_49996_).m_60913_(3.0f, 3.0f),
            UniformInt.m_146622_(1, 4)));

    public static final RegistryObject<Block> DEEPSLATE_RIMEFAST_ORE =
        registerWithItem("deepslate_rimefast_ore", () -> new DropExperienceBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_152468_).m_60913_(4.5f, 3.0f),
            UniformInt.m_146622_(1, 4)));

    public static final RegistryObject<Block> RIMEFAST_BLOCK =
        registerWithItem("rimefast_block", () -> new Block(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60913_(4.5f, 6.0f)));

    /**
     * The light function ignores the state and returns 8 for every state.
     */
    public static final RegistryObject<Block> ANCIENT_CORE =
        registerWithItem("ancient_core", () -> new AncientCoreBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)
                .m_60913_(4.0f, 6.0f)
                .m_60953_(state -> 8)));

    public static final RegistryObject<Block> WINDING_TABLE =
        registerWithItem("winding_table", () -> new WindingTableBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50625_)
                .m_60913_(3.0f, 4.0f)
                .m_60955_()));

    /** Glows brighter while charged. */
    public static final RegistryObject<Block> TRUING_RING =
        registerWithItem("truing_ring", () -> new TruingRingBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50729_)
                .m_60913_(4.5f, 8.0f)
                .m_60955_()
                .m_60953_(state -> state.m_61143_(TruingRingBlock.CHARGED)
                    ? TruingRingBlock.LIGHT_CHARGED : TruingRingBlock.LIGHT_IDLE)));

    /**
     * Register a block and wrap it in a default-item block-item, in one call —
     * the two-registry pairing every plain block here needs. The item shares
     * the block's name.
     */
    public static <T extends Block> RegistryObject<T> registerWithItem(
        String name, Supplier<T> factory)
    {
        // The block is registered first so its RegistryObject exists for the item supplier to
        // capture.
        RegistryObject<T> block = BLOCKS.register(name, factory);
        // block.get() runs only when the item supplier runs at item registration, not here; the
        // item's RegistryObject is not kept, so callers receive only the block's.
        ModItems.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }

    /**
     * Attaches BLOCKS only; the paired items are queued on the ModItems side, not here.
     */
    public static void register(IEventBus modEventBus)
    {
        BLOCKS.register(modEventBus);
    }

    private ModBlocks() {}
}
