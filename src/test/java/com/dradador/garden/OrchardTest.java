/*
 * Checks orchard content in a fresh test area: cherry fruit leaves that ripen and are picked by
 * hand or with pruning shears, a peach sapling that grows into a tree, sap taps that fill over
 * time and are drawn with a flask, and an axe that strips an orchard log. Each test places blocks
 * with set or useOn, using a player made by holding. It then advances the world with randomTicks
 * or tick and reads block state back with at. fruitAt serves the picking test by finding the
 * single cherry drop at a spot.
 */
package com.dradador.garden;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.content.harvest.FruitLeavesBlock;
import com.dradador.content.harvest.JuiceItem;
import com.dradador.content.harvest.Orchard;
import com.dradador.content.harvest.Ripeness;
import com.dradador.content.harvest.SapTapBlock;
import com.dradador.registry.ModHarvest;
import com.dradador.registry.ModItems;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Orchards — fruit leaves, picking and shears, saplings, the sap tap, stripping. */
class OrchardTest extends GardenJobTest {

    /**
     * Requires exactly one item entity in the box around pos, and that entity must be a cherry
     * fruit. It returns that stack so the caller can read its ripeness grade. A second drop, or a
     * drop of another item, fails the test here rather than later.
     */
    private ItemStack fruitAt(BlockPos pos) {
        List<ItemEntity> drops = level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(0.5));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).m_32055_().m_150930_(ModHarvest.fruit(Orchard.CHERRY).get()));
        return drops.get(0).m_32055_();
    }

    @Test
    void leavesRipenFruitPickedByHandOrCleanlyByShears() {
        BlockPos floor = area();
        // The player holds two cherry leaves, one for each spot used below: one is picked by hand
        // and the other is cut with shears.
        ServerPlayer player = holding(floor.m_7918_(1, 1, 1), new ItemStack(ModHarvest.leaves(Orchard.CHERRY).get(), 2));
        BlockPos hand = floor.m_7918_(4, 1, 4);
        BlockPos shorn = floor.m_7918_(10, 1, 4);
        useOn(player, hand.m_7495_());
        useOn(player, shorn.m_7495_());
        // The test counts on 300 random ticks being enough for both leaves to reach AGE 3, which
        // the next two asserts demand.
        randomTicks(300);
        assertEquals(3, at(hand).m_61143_(FruitLeavesBlock.AGE));
        assertEquals(3, at(shorn).m_61143_(FruitLeavesBlock.AGE));

        // Clearing the main hand makes the next use an ordinary hand pick.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        useOn(player, hand);
        assertEquals(2, Ripeness.of(fruitAt(hand)), "a lone leaf in full light");
        assertEquals(0, at(hand).m_61143_(FruitLeavesBlock.AGE));
        // Picking reset AGE to 0, so a second use finds no fruit and passes.
        assertEquals(InteractionResult.PASS, useOn(player, hand), "nothing left to pick");

        ItemStack shears = new ItemStack(ModHarvest.PRUNING_SHEARS.get());
        player.m_21008_(InteractionHand.MAIN_HAND, shears);
        useOn(player, shorn);
        // In the same light a hand pick gives grade 2 and a shears cut gives grade 3. The cut
        // lowers AGE only from 3 to 2, not to 0, and costs the shears one point of damage.
        assertEquals(3, Ripeness.of(fruitAt(shorn)), "a clean cut adds a grade");
        assertEquals(2, at(shorn).m_61143_(FruitLeavesBlock.AGE), "and leaves the branch one stage short");
        assertEquals(1, shears.m_41773_());
    }

    @Test
    void saplingGrowsIntoItsTree() {
        BlockPos soil = area().m_7918_(8, 0, 8);
        set(soil, Blocks.f_50493_.m_49966_());
        // The sapling is planted from six blocks off on the grass-type block set just above.
        useOn(holding(soil.m_7918_(-6, 1, -6), new ItemStack(ModHarvest.sapling(Orchard.PEACH).get())), soil);
        randomTicks(200);
        // After 200 random ticks a peach log must stand directly above the soil, and peach leaves
        // must sit at the crown offset checked next.
        assertTrue(at(soil.m_7494_()).m_60713_(ModHarvest.log(Orchard.PEACH).get()), "a peach trunk");
        assertTrue(at(soil.m_6630_(4).m_122029_()).m_60713_(ModHarvest.leaves(Orchard.PEACH).get()), "a peach crown");
    }

    @Test
    void sapTapFillsAndAFlaskDrawsIt() {
        BlockPos log = area().m_7918_(5, 1, 5);
        // Three blocks apart, so that each log's north tap occupies its own block.
        BlockPos olive = log.m_7918_(3, 0, 0);
        set(log, Blocks.f_49999_.m_49966_());
        set(olive, ModHarvest.log(Orchard.OLIVE).get().m_49966_());
        ServerPlayer player = holding(log.m_7918_(0, 0, -3), new ItemStack(ModHarvest.SAP_TAP.get(), 2));
        // Both taps are placed on the north face. The first goes on a vanilla log set above, the
        // second on an olive orchard log. The tap on the vanilla log is the one filled and drawn
        // below.
        HOST.useOn(player, InteractionHand.MAIN_HAND, log, Direction.NORTH);
        HOST.useOn(player, InteractionHand.MAIN_HAND, olive, Direction.NORTH);
        assertTrue(at(olive.m_122012_()).m_60713_(ModHarvest.SAP_TAP.get()), "an orchard log takes a tap");
        BlockPos tap = log.m_122012_();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModHarvest.FLASK.get(), 3));
        // A new tap holds no sap, so a flask use passes and nothing is taken.
        assertEquals(InteractionResult.PASS, useOn(player, tap), "a dry tap");

        // Two tree periods leave FILL at 2. One flask use lowers FILL to 1, takes one flask from
        // the stack of three, and puts tree sap in the inventory.
        tick(SapTapBlock.TREE_PERIOD * 2);
        assertEquals(2, at(tap).m_61143_(SapTapBlock.FILL));
        useOn(player, tap);
        assertEquals(1, at(tap).m_61143_(SapTapBlock.FILL));
        assertEquals(2, player.m_21205_().m_41613_());
        assertTrue(player.m_150109_().m_36063_(new ItemStack(ModHarvest.TREE_SAP.get())));
        useOn(player, olive.m_122012_());
        // Juice is found by scanning the inventory items, because the slot it lands in is not
        // fixed.
        ItemStack juice = Arrays.stream(player.m_150109_().f_35974_).filter(s -> s.m_150930_(ModHarvest.JUICE.get())).findFirst().orElseThrow();
        assertTrue(JuiceItem.source(juice).m_150930_(ModHarvest.fruit(Orchard.OLIVE).get()), "an olive log gives olive juice");
    }

    @Test
    void axeStripsOrchardLogsKeepingTheAxis() {
        BlockPos log = area().m_7918_(5, 1, 5);
        set(log, ModHarvest.log(Orchard.WALNUT).get().m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.X));
        useOn(holding(log.m_7918_(0, 0, -3), new ItemStack(ModItems.RUSTAVITE_AXE.get())), log);
        assertTrue(at(log).m_60713_(ModHarvest.strippedLog(Orchard.WALNUT).get()));
        assertEquals(Direction.Axis.X, at(log).m_61143_(RotatedPillarBlock.f_55923_));
    }
}
