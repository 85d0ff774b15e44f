/*
 * Exercises the garden tools and blocks through the player's right-click: tilling, watering,
 * fertilising, sprinkling and composting. Each test places blocks with set, acts with useOn or
 * HOST.use from GardenJobTest, then reads block-state properties and the used stack to see what
 * changed. Where drying matters, randomTicks speeds up random ticks for a fixed span and puts the
 * rule back afterwards.
 */
package com.dradador.garden;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.content.harvest.CompostBinBlock;
import com.dradador.content.harvest.Culture;
import com.dradador.content.harvest.CultureCropBlock;
import com.dradador.content.harvest.GardenBedBlock;
import com.dradador.content.harvest.Ripeness;
import com.dradador.content.harvest.SprinklerBlock;
import com.dradador.content.harvest.WateringCanItem;
import com.dradador.registry.ModHarvest;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The garden — cultivator, beds, watering can, fertilizer, sprinkler, compost bin. */
class GardenTest extends GardenJobTest {

    @Test
    void cultivatorTillsARowOfThree() {
        BlockPos floor = area();
        // Dirt at x 4 to 7; clicking x 5 must turn x 4, 5 and 6 into beds and leave x 7, so here
        // the row of three is centred on the clicked block.
        for (int x = 4; x <= 7; x++) set(floor.m_7918_(x, 0, 5), Blocks.f_50493_.m_49966_());
        ItemStack cultivator = new ItemStack(ModHarvest.CULTIVATOR.get());
        useOn(holding(floor.m_7918_(5, 1, 8), cultivator), floor.m_7918_(5, 0, 5));
        for (int x = 4; x <= 6; x++) assertTrue(at(floor.m_7918_(x, 0, 5)).m_60734_() instanceof GardenBedBlock);
        assertTrue(at(floor.m_7918_(7, 0, 5)).m_60713_(Blocks.f_50493_));
        // m_41773_ reads 3 after three blocks are tilled.
        assertEquals(3, cultivator.m_41773_());
    }

    @Test
    void wateringCanFillsAndSoaksBedsThatDryOut() {
        BlockPos floor = area();
        BlockPos bed = floor.m_7918_(8, 0, 8);
        set(bed, ModHarvest.GARDEN_BED.get().m_49966_());
        set(floor.m_7918_(2, 0, 2), Blocks.f_49990_.m_49966_());
        ItemStack can = new ItemStack(ModHarvest.WATERING_CAN.get());
        ServerPlayer player = holding(floor.m_7918_(2, 1, 2), can);
        // An empty can answers FAIL, not PASS.
        assertEquals(InteractionResult.FAIL, useOn(player, bed), "an empty can");

        // Pitch 90 points the view straight down at the water under the player at 2,1,2, which
        // HOST.use fills the can from.
        player.m_146926_(90.0F); // looking down into the water
        HOST.use(player, InteractionHand.MAIN_HAND);
        // The click goes to a block beside the bed (m_122029_), yet the bed is soaked to moisture
        // 7, gains one care and costs one unit of water.
        useOn(player, bed.m_122029_());
        assertEquals(7, at(bed).m_61143_(GardenBedBlock.MOISTURE));
        assertEquals(GardenBedBlock.FRESH_CARE + 1, at(bed).m_61143_(GardenBedBlock.CARE));
        assertEquals(WateringCanItem.CAPACITY - 1, WateringCanItem.water(can));

        randomTicks(60); // far from water: dries step by step, then bone dry and bare it loses care
        assertEquals(0, at(bed).m_61143_(GardenBedBlock.MOISTURE));
        // Care ends at or below FRESH_CARE, having started one above it.
        assertTrue(at(bed).m_61143_(GardenBedBlock.CARE) <= GardenBedBlock.FRESH_CARE);
    }

    @Test
    void fertilizerRaisesCareAndAshMealAdvancesTheCrop() {
        BlockPos bed = area().m_7918_(5, 0, 5);
        set(bed, ModHarvest.GARDEN_BED.get().m_49966_());
        set(bed.m_7494_(), ModHarvest.crop(Culture.TOMATO).get().m_49966_());
        ItemStack humus = new ItemStack(ModHarvest.HUMUS.get(), 4);
        ServerPlayer player = holding(bed.m_6630_(3), humus);
        // Four uses with four humus leave one: the last use finds the bed at MAX_CARE and takes
        // nothing.
        for (int i = 0; i < 4; i++) useOn(player, bed);
        assertEquals(GardenBedBlock.MAX_CARE, at(bed).m_61143_(GardenBedBlock.CARE));
        assertEquals(1, humus.m_41613_(), "3 care a use; a full bed takes no more");

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModHarvest.ASH_MEAL.get()));
        // Ash meal is used on the crop, not the bed, moving it from age 0 to 1 and using up the
        // single item.
        useOn(player, bed.m_7494_());
        assertEquals(1, at(bed.m_7494_()).m_61143_(CultureCropBlock.AGE));
        assertTrue(player.m_21205_().m_41619_());
    }

    @Test
    void sprinklerSoaksTheYardOnlyWhenWatered() {
        BlockPos floor = area();
        ServerPlayer player = holding(floor.m_7918_(1, 1, 1), new ItemStack(ModHarvest.SPRINKLER.get(), 2));
        for (int z : new int[] {4, 12}) {
            set(floor.m_7918_(6, 0, z), ModHarvest.GARDEN_BED.get().m_49966_());
            // Clicking the top of x 4 places each sprinkler at y 1, two blocks from its bed at x
            // 6.
            useOn(player, floor.m_7918_(4, 0, z));
        }
        set(floor.m_7918_(3, 0, 4), Blocks.f_49990_.m_49966_());
        // One PERIOD of ticks is enough for a watered sprinkler to spray once.
        tick(SprinklerBlock.PERIOD);
        assertEquals(7, at(floor.m_7918_(6, 0, 4)).m_61143_(GardenBedBlock.MOISTURE));
        assertEquals(0, at(floor.m_7918_(6, 0, 12)).m_61143_(GardenBedBlock.MOISTURE), "no water, no spray");
    }

    @Test
    void compostBinFillsRipeScrapsDoubleAndGivesHumus() {
        BlockPos bin = area().m_7918_(5, 1, 5);
        set(bin, ModHarvest.COMPOST_BIN.get().m_49966_());
        // Four tomatoes graded 9; four uses of them fill the bin to FULL.
        ItemStack ripe = Ripeness.stack(ModHarvest.produce(Culture.TOMATO).get(), 4, 9);
        ServerPlayer player = holding(bin.m_7918_(0, 0, 3), new ItemStack(Items.f_42399_));
        assertEquals(InteractionResult.PASS, useOn(player, bin), "a bowl is no compost");
        player.m_21008_(InteractionHand.MAIN_HAND, ripe);
        for (int i = 0; i < 4; i++) useOn(player, bin);
        assertEquals(CompostBinBlock.FULL, at(bin).m_61143_(CompostBinBlock.LEVEL));

        // A use on a full bin empties it to level 0 and spills humus, gathered within two blocks
        // and summed to 2.
        useOn(player, bin);
        assertEquals(0, at(bin).m_61143_(CompostBinBlock.LEVEL));
        int humus = level.m_45976_(ItemEntity.class, new AABB(bin).m_82400_(2)).stream()
                .map(ItemEntity::m_32055_).filter(s -> s.m_150930_(ModHarvest.HUMUS.get())).mapToInt(ItemStack::m_41613_).sum();
        assertEquals(2, humus);
    }
}
