/*
 * Plays out growing and harvesting on garden beds: it places beds and crops, forces random ticks,
 * right-clicks with an empty hand and reads the grade of the dropped items. crop builds a plot
 * with care 6 under a crop of the given age, and drops gathers item entities of one item around a
 * position; GardenJobTest's helpers do the clicking and block reads. The expected grades are
 * worked out from care 6 plus the neighbour and scarecrow rules.
 */
package com.dradador.garden;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.content.harvest.Berry;
import com.dradador.content.harvest.BerryBushBlock;
import com.dradador.content.harvest.Culture;
import com.dradador.content.harvest.CultureCropBlock;
import com.dradador.content.harvest.GardenBedBlock;
import com.dradador.content.harvest.Ripeness;
import com.dradador.registry.ModHarvest;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Crops and bushes grow, are harvested graded and regrow; the garden's scarecrow. */
class CropsTest extends GardenJobTest {

    /**
     * Care 6 is the baseline from which the harvest grades below are worked out.
     */
    private void crop(BlockPos soil, Culture culture, int age) {
        set(soil, ModHarvest.GARDEN_BED.get().m_49966_().m_61124_(GardenBedBlock.CARE, 6));
        set(soil.m_7494_(), ModHarvest.crop(culture).get().m_49966_().m_61124_(CultureCropBlock.AGE, age));
    }

    /**
     * Searches the block's box grown by 0.5 on every side and keeps stacks of the given item;
     * tests take get(0) from a single drop.
     */
    private List<ItemStack> drops(BlockPos pos, Item item) {
        return level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(0.5)).stream()
                .map(ItemEntity::m_32055_).filter(s -> s.m_150930_(item)).toList();
    }

    @Test
    void cropsAndBushesGrowOnlyWithLightAndWater() {
        BlockPos floor = area();
        // Two seeds, one for each bed at x 3 and x 6.
        ServerPlayer player = holding(floor.m_7918_(1, 1, 1), new ItemStack(ModHarvest.seed(Culture.TOMATO).get(), 2));
        for (int x : new int[] {3, 6}) {
            set(floor.m_7918_(x, 0, 4), ModHarvest.GARDEN_BED.get().m_49966_());
            useOn(player, floor.m_7918_(x, 0, 4));
        }
        set(floor.m_7918_(6, 4, 4), Blocks.f_50069_.m_49966_()); // a roof keeps the sky off
        // Rice at age 0 on a bed with no water placed near it.
        crop(floor.m_7918_(9, 0, 4), Culture.RICE, 0);
        set(floor.m_7918_(12, 0, 4), Blocks.f_50493_.m_49966_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModHarvest.berry(Berry.CURRANT).get()));
        // The currant is planted by right-clicking plain dirt at x 12.
        useOn(player, floor.m_7918_(12, 0, 4));

        // 300 forced ticks must bring the lit tomato to age 3 and the bush to MAX_AGE.
        randomTicks(300);
        assertEquals(3, at(floor.m_7918_(3, 1, 4)).m_61143_(CultureCropBlock.AGE), "lit crop ripens");
        assertEquals(0, at(floor.m_7918_(6, 1, 4)).m_61143_(CultureCropBlock.AGE), "dark crop waits");
        assertEquals(0, at(floor.m_7918_(9, 1, 4)).m_61143_(CultureCropBlock.AGE), "rice needs water");
        BlockPos bush = floor.m_7918_(12, 1, 4);
        assertEquals(Berry.MAX_AGE, at(bush).m_61143_(BerryBushBlock.AGE));

        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        useOn(player, bush);
        // Picking by hand sets the bush back to age 1, not 0.
        assertEquals(1, at(bush).m_61143_(BerryBushBlock.AGE));
        assertEquals(10, Ripeness.of(drops(bush, ModHarvest.berry(Berry.CURRANT).get()).get(0)), "full sun, no crowd");
    }

    @Test
    void harvestIsGradedByCareAndNeighboursAndReplantsFromAgeOne() {
        BlockPos floor = area();
        ServerPlayer player = holding(floor.m_7918_(1, 1, 1), ItemStack.f_41583_);
        Item tomato = ModHarvest.produce(Culture.TOMATO).get();
        // z 2: beside a tomato; z 12: the same, watched by a scarecrow; z 7: beside a cucumber
        for (int z : new int[] {2, 7, 12}) {
            crop(floor.m_7918_(4, 0, z), Culture.TOMATO, 3);
            crop(floor.m_7918_(5, 0, z), z == 7 ? Culture.CUCUMBER : Culture.TOMATO, 0);
        }
        set(floor.m_7918_(4, 1, 15), ModHarvest.SCARECROW.get().m_49966_());

        // The age-0 cucumber answers PASS and drops nothing.
        assertEquals(InteractionResult.PASS, useOn(player, floor.m_7918_(5, 1, 7)), "not ripe");
        assertTrue(level.m_45976_(ItemEntity.class, new AABB(floor.m_7918_(5, 1, 7)).m_82400_(0.5)).isEmpty());
        for (int z : new int[] {2, 7, 12}) useOn(player, floor.m_7918_(4, 1, z));

        // From care 6: next to another tomato it loses 2 (4); the z 12 row, three blocks from the
        // scarecrow at z 15, keeps 6; next to the cucumber it gains 2 (8).
        assertEquals(4, Ripeness.of(drops(floor.m_7918_(4, 1, 2), tomato).get(0)), "care 6, monoculture -2");
        assertEquals(6, Ripeness.of(drops(floor.m_7918_(4, 1, 12), tomato).get(0)), "the scarecrow cancels it");
        ItemStack companion = drops(floor.m_7918_(4, 1, 7), tomato).get(0);
        assertEquals(8, Ripeness.of(companion), "a companion +2");
        // The companion harvest gives two fruit and two seeds, resets the crop to age 1 and takes
        // HARVEST_COST from the bed's care of 6.
        assertEquals(2, companion.m_41613_());
        assertEquals(2, drops(floor.m_7918_(4, 1, 7), ModHarvest.seed(Culture.TOMATO).get()).get(0).m_41613_());
        assertEquals(1, at(floor.m_7918_(4, 1, 7)).m_61143_(CultureCropBlock.AGE), "regrows from age 1");
        assertEquals(6 - GardenBedBlock.HARVEST_COST, at(floor.m_7918_(4, 0, 7)).m_61143_(GardenBedBlock.CARE));
    }
}
