/*
 * Tests each Rustavite tool on its own fresh area: the sword's fifth-hit arc, the pickaxe's tier
 * and its spread to a neighbouring ore, the shovel's sideways trench, the hoe's crop ageing and
 * the axe's stripping of an orchard log. Each test places a player with the tool, sets the blocks
 * or mobs it needs, acts through HOST and asserts on the world. The sheep helper gives 200 health
 * so that five sword hits can all be measured as health differences.
 */
package com.dradador.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.content.harvest.Orchard;
import com.dradador.registry.ModHarvest;

import com.dradador.JobTest;
import com.dradador.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import org.junit.jupiter.api.Test;

/** The Rustavite tools. */
class RustaviteToolsTest extends JobTest {

    /** A sheep of 200 health a block and a half in front of the sword's wielder. */
    private LivingEntity sheep(BlockPos floor) {
        LivingEntity target = EntityType.f_20520_.m_20615_(level);
        target.m_21051_(Attributes.f_22276_).m_22100_(200.0);
        target.m_21153_(200.0F);
        target.m_6034_(floor.m_123341_() + 3.5, floor.m_123342_() + 1, floor.m_123343_() + 2.5);
        level.m_7967_(target);
        return target;
    }

    @Test
    void aLoneTargetTakesTheFifthHitsArcItself() {
        BlockPos floor = area();
        ServerPlayer player = holding(floor.m_7918_(2, 1, 2), ModItems.RUSTAVITE_SWORD.get());
        LivingEntity target = sheep(floor);

        // Each hit waits 20 ticks so it lands at full strength. blow keeps the damage of the
        // fourth hit, the last plain one.
        float blow = 0.0F;
        for (int hit = 0; hit < 4; hit++) {
            tick(20);
            float before = target.m_21223_();
            HOST.attack(player, target);
            blow = before - target.m_21223_();
        }
        tick(20);
        float before = target.m_21223_();
        HOST.attack(player, target);
        // With no other mob near, the fifth hit deals its own blow plus the arc's 4 to the target.
        assertEquals(blow + 4.0F, before - target.m_21223_(), 1.0E-4F, "the arc strikes the lone target too");
    }

    @Test
    void theSortedTiersLeaveDiamondItsBlocks() {
        // A diamond pickaxe is built here as the reference. The check is whether each stack takes
        // that block's state: true for diamond, false for the Rustavite one.
        ItemStack diamond = new ItemStack(new PickaxeItem(Tiers.DIAMOND, 1, -2.8F, new Item.Properties()));
        assertTrue(diamond.m_41735_(Blocks.f_50080_.m_49966_()), "a diamond pickaxe still takes obsidian");
        ItemStack rustavite = new ItemStack(ModItems.RUSTAVITE_PICKAXE.get());
        assertFalse(rustavite.m_41735_(Blocks.f_50080_.m_49966_()), "the Rustavite one, below diamond, does not");
    }

    @Test
    void fifthSwordHitArcsToTheNearestOther() {
        BlockPos floor = area();
        ServerPlayer player = holding(floor.m_7918_(2, 1, 2), ModItems.RUSTAVITE_SWORD.get());
        LivingEntity target = sheep(floor);
        LivingEntity bystander = EntityType.f_20520_.m_20615_(level);
        // The bystander stands 3 blocks past the target on x, so it is the nearest other mob. The
        // hits below are not spaced by ticks; zeroing the field lets each one land.
        bystander.m_6034_(floor.m_123341_() + 6.5, floor.m_123342_() + 1, floor.m_123343_() + 2.5);
        level.m_7967_(bystander);

        for (int hit = 0; hit < 4; hit++) {
            target.f_19802_ = 0;
            HOST.attack(player, target);
        }
        // The first four hits must leave the bystander at full health; only the fifth arcs.
        assertEquals(bystander.m_21233_(), bystander.m_21223_());
        target.f_19802_ = 0;
        HOST.attack(player, target);
        assertTrue(bystander.m_21223_() < bystander.m_21233_(), "the fifth hit arcs to the bystander");
    }

    @Test
    void pickaxeOverloadTakesAnOreNeighbourOnly() {
        BlockPos floor = area();
        ServerPlayer player = holding(floor.m_7918_(8, 1, 8), ModItems.RUSTAVITE_PICKAXE.get());
        BlockPos ore = floor.m_7918_(2, 1, 2);
        // Two ore blocks side by side on x: breaking the first takes the second. A pair of other
        // blocks at z 3 checks that the spread needs ore, since breaking one leaves its neighbour.
        for (int x = 0; x < 2; x++) level.m_7731_(ore.m_7918_(x, 0, 0), Blocks.f_49996_.m_49966_(), 3);
        level.m_7731_(ore.m_7918_(0, 0, 3), Blocks.f_50493_.m_49966_(), 3);
        level.m_7731_(ore.m_7918_(1, 0, 3), Blocks.f_50493_.m_49966_(), 3);

        assertTrue(HOST.breakBlock(player, ore));
        assertTrue(level.m_8055_(ore.m_7918_(1, 0, 0)).m_60795_(), "the ore neighbour breaks too");
        assertTrue(HOST.breakBlock(player, ore.m_7918_(0, 0, 3)));
        assertEquals(Blocks.f_50493_, level.m_8055_(ore.m_7918_(1, 0, 3)).m_60734_(), "no ore, no overload");
    }

    @Test
    void shovelTrenchDigsTheSidesOnly() {
        BlockPos floor = area();
        ServerPlayer player = holding(floor.m_7918_(5, 1, 2), ModItems.RUSTAVITE_SHOVEL.get());
        BlockPos dug = floor.m_7918_(5, 1, 4); // player faces south (+z): the sides lie along x
        // Blocks lie left and right of the dug one along x, plus one ahead along z. Only the side
        // pair should go.
        for (BlockPos p : new BlockPos[] {dug.m_7918_(-1, 0, 0), dug, dug.m_7918_(1, 0, 0), dug.m_7918_(0, 0, 1)}) {
            level.m_7731_(p, Blocks.f_50493_.m_49966_(), 3);
        }
        assertTrue(HOST.breakBlock(player, dug));
        assertTrue(level.m_8055_(dug.m_7918_(-1, 0, 0)).m_60795_());
        assertTrue(level.m_8055_(dug.m_7918_(1, 0, 0)).m_60795_());
        assertEquals(Blocks.f_50493_, level.m_8055_(dug.m_7918_(0, 0, 1)).m_60734_(), "the block ahead stays");
    }

    @Test
    void hoeStimulatorAgesTheCropsAroundTheTilledBlock() {
        BlockPos floor = area();
        BlockPos centre = floor.m_7918_(8, 1, 8);
        ServerPlayer player = holding(floor.m_7918_(2, 1, 2), ModItems.RUSTAVITE_HOE.get());
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                if (x == 0 && z == 0) continue;
                // A ring of 24 crops on soil blocks fills the 5 by 5 around the centre, which is
                // left free for tilling.
                level.m_7731_(centre.m_7918_(x, 0, z), Blocks.f_50093_.m_49966_(), 3);
                level.m_7731_(centre.m_7918_(x, 1, z), Blocks.f_50092_.m_49966_(), 3);
            }
        }
        // Each crop ages with chance 0.35, so one till leaves all 24 unaged once in 31,000 runs:
        // up to four tills of the same block leave that out of reach.
        int aged = 0;
        for (int till = 0; till < 4 && aged == 0; till++) {
            // The centre is reset before each till so it can be tilled again. The check after the
            // use shows the till turned it into the same block the crops stand on.
            level.m_7731_(centre, Blocks.f_50493_.m_49966_(), 3);
            HOST.useOn(player, InteractionHand.MAIN_HAND, centre, Direction.UP);
            assertEquals(Blocks.f_50093_, level.m_8055_(centre).m_60734_());
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    // A crop counts as aged when its age is above 0. The loop stops after the
                    // first till that ages any of them.
                    if (level.m_8055_(centre.m_7918_(x, 1, z)).m_60734_() == Blocks.f_50092_
                            && level.m_8055_(centre.m_7918_(x, 1, z)).m_61143_(CropBlock.f_52244_) > 0) aged++;
                }
            }
        }
        assertTrue(aged > 0, "some of the 24 crops grow a stage");
    }

    @Test
    void axeStripsAnOrchardLogToItsOwnStrippedLog() {
        BlockPos floor = area();
        ServerPlayer player = holding(floor.m_7918_(2, 1, 2), ModItems.RUSTAVITE_AXE.get());
        BlockPos log = floor.m_7918_(2, 1, 4);
        level.m_7731_(log, ModHarvest.log(Orchard.PEACH).get().m_49966_(), 3);

        // Stripping must give the peach orchard's own stripped log.
        HOST.useOn(player, InteractionHand.MAIN_HAND, log, Direction.NORTH);
        Block stripped = level.m_8055_(log).m_60734_();
        assertEquals(ModHarvest.strippedLog(Orchard.PEACH).get(), stripped);
    }
}
