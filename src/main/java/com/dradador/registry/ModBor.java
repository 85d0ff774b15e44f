/*
 * Queues the Bor set across several shared registers: grass, pine blocks and the stump go through
 * ModBlocks.registerWithItem, the cone and sweetgrass items go to ModItems, and the thrown cone
 * goes to ModEntities. Sweetgrass is the exception: its block goes straight onto ModBlocks.BLOCKS
 * without an item, and its item is registered separately so that eating it and placing it share
 * one item. Nothing is queued until the class is initialized, which init triggers.
 */
package com.dradador.registry;

import com.dradador.content.bor.BorConeEntity;
import com.dradador.content.bor.BorConeItem;
import com.dradador.content.bor.BorStumpBlock;
import com.dradador.content.bor.SweetgrassBlock;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.RegistryObject;

/**
 * Blocks, items and entities of the Bor set: grass, pine wood, the cone and
 * its thrown entity, sweetgrass and the stump.
 */
public final class ModBor
{
    /**
     * Starts from an existing vanilla block's properties, then sets its own map colour, sound and
     * a single strength value of 0.6.
     */
    public static final RegistryObject<Block> BOR_GRASS_BLOCK =
        ModBlocks.registerWithItem("bor_grass_block", () -> new Block(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50599_)
                .m_284180_(MapColor.f_283895_)
                .m_60978_(0.6f)
                .m_60918_(SoundType.f_154672_)));

    /**
     * Pillar block, so the log can be placed along different axes.
     */
    public static final RegistryObject<Block> BOR_PINE_LOG =
        ModBlocks.registerWithItem("bor_pine_log", () -> new RotatedPillarBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50000_)
                .m_284180_(MapColor.f_283748_)
                .m_60978_(2.4f)));

    public static final RegistryObject<Block> BOR_PINE_PLANKS =
        ModBlocks.registerWithItem("bor_pine_planks", () -> new Block(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50741_)
                .m_284180_(MapColor.f_283750_)));

    /**
     * Uses LeavesBlock behaviour on top of the copied leaf properties.
     */
    public static final RegistryObject<Block> BOR_PINE_LEAVES =
        ModBlocks.registerWithItem("bor_pine_leaves", () -> new LeavesBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50051_)
                .m_284180_(MapColor.f_283784_)));

    /**
     * "bor_cone" is used by both this item and the entity type; they sit in separate registries,
     * so the two names do not clash.
     */
    public static final RegistryObject<Item> BOR_CONE = ModItems.register("bor_cone",
        () -> new BorConeItem(new Item.Properties()));

    /** Entity type of the cone in flight. */
    public static final RegistryObject<EntityType<BorConeEntity>> BOR_CONE_ENTITY =
        ModEntities.ENTITY_TYPES.register("bor_cone", () -> EntityType.Builder
            .<BorConeEntity>m_20704_(BorConeEntity::new, MobCategory.MISC)
            .m_20699_(0.35f, 0.35f)
            .m_20702_(12)
            .m_20717_(1)
            .m_20698_()
            .m_20712_("dradador:bor_cone"));

    /** Placed sweetgrass; registered without its own block item, see {@link #SWEETGRASS_ITEM}. */
    public static final RegistryObject<Block> SWEETGRASS =
        ModBlocks.BLOCKS.register("sweetgrass", () -> new SweetgrassBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50034_)
                .m_60910_()
                .m_60977_()
                .m_60966_()
                .m_60918_(SoundType.f_56740_)
                .m_222979_(BlockBehaviour.OffsetType.XZ)
                .m_278166_(PushReaction.DESTROY)));

    /** Edible sweetgrass item that also places the {@link #SWEETGRASS} block. */
    public static final RegistryObject<Item> SWEETGRASS_ITEM =
        ModItems.register("sweetgrass", () -> new ItemNameBlockItem(
            SWEETGRASS.get(), new Item.Properties().m_41489_(new FoodProperties.Builder()
                .m_38760_(2).m_38758_(0.3f).m_38767_())));

    /**
     * The second value, 30.0, is far above every other block's second value in these hubs.
     */
    public static final RegistryObject<Block> BOR_STUMP =
        ModBlocks.registerWithItem("bor_stump", () -> new BorStumpBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50741_)
                .m_284180_(MapColor.f_283748_)
                .m_60913_(5.0f, 30.0f)
                .m_60955_()
                .m_60918_(SoundType.f_56736_)));

    /** Class-init trigger so the entries above get registered. */
    public static void init() {}

    /**
     * Static holder only; the private constructor blocks instances.
     */
    private ModBor() {}
}
