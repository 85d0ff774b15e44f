/*
 * Tests the ancient core, which pulses at most 40 ticks apart. A pulse charges, calms and heals by
 * 1 a forgotten robot within reach, leaves a far one untouched, and ages the crops around the
 * core. The second test sets the random tick rule to 0 so that only pulses can grow the wheat, and
 * restores it to 3 in a finally block.
 */
package com.dradador.machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.ForgottenRobot;
import com.dradador.registry.ModBlocks;
import com.dradador.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import org.junit.jupiter.api.Test;

/** The ancient core's pulse every 40 ticks. */
class AncientCoreTest extends JobTest {

    /**
     * Spawns a forgotten robot centred on the block at.
     */
    private ForgottenRobot robot(BlockPos at) {
        ForgottenRobot robot = ModEntities.FORGOTTEN_ROBOT.get().m_20615_(level);
        robot.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        level.m_7967_(robot);
        return robot;
    }

    @Test
    void aPulseCalmsChargesAndHealsRobotsInReach() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(4, 1, 2));
        // The player's attribute is set to 6.0 before the attack.
        player.m_21051_(Attributes.f_22281_).m_22100_(6.0);
        ForgottenRobot near = robot(floor.m_7918_(5, 1, 4));
        ForgottenRobot far = robot(floor.m_7918_(15, 1, 15));
        far.m_21557_(true);
        tick(10);
        HOST.attack(player, near);
        // The far robot is hurt by 5 from the player, so any heal it received would show up in the
        // final assert.
        far.m_6469_(level.m_269111_().m_269075_(player), 5.0F);
        tick(2);
        assertTrue(near.m_21660_() && near.m_5448_() == player, "the struck robot turns on the player");
        float hurt = near.m_21223_();
        float farHurt = far.m_21223_();

        // The core is placed only after the robots are hurt, and near then gets up to 40 ticks to
        // be charged.
        level.m_46597_(floor.m_7918_(3, 1, 3), ModBlocks.ANCIENT_CORE.get().m_49966_());
        for (int t = 0; t < 40 && !near.isCharged(); t++) tick(1);
        assertTrue(near.isCharged(), "charged within 40 ticks");
        assertFalse(near.m_21660_(), "calmed");
        assertNull(near.m_5448_());
        // One pulse heals exactly 1.0, within 1e-4.
        assertEquals(hurt + 1.0F, near.m_21223_(), 1e-4);
        assertFalse(far.isCharged(), "out of reach");
        assertEquals(farHurt, far.m_21223_());
    }

    @Test
    void pulsesAgeCropsAroundTheCore() {
        BlockPos core = area().m_7918_(6, 1, 6);
        level.m_46597_(core, ModBlocks.ANCIENT_CORE.get().m_49966_());
        // Farmland goes under every block of the 9 by 9 square, and wheat goes on every block of
        // it except the core's own.
        for (BlockPos pos : BlockPos.m_121940_(core.m_7918_(-4, 0, -4), core.m_7918_(4, 0, 4))) {
            level.m_46597_(pos.m_7495_(), Blocks.f_50093_.m_49966_());
            if (!pos.equals(core)) level.m_46597_(pos, Blocks.f_50092_.m_49966_());
        }
        GameRules.IntegerValue randomTicks = level.m_46469_().m_46170_(GameRules.f_46143_);
        randomTicks.m_151489_(0, HOST.server());  // only the core ages the wheat
        int ages = 0;
        try {
            // Each pulse tries three random spots, so ten pulses miss all the wheat once in 160,000
            // runs: ticking up to 1200 leaves that out of reach.
            for (int t = 0; t < 1200 && ages == 0; t++) {
                tick(1);
                for (BlockPos pos : BlockPos.m_121940_(core.m_7918_(-4, 0, -4), core.m_7918_(4, 0, 4))) {
                    // The ages of all wheat in the square are summed each tick, and the loop stops
                    // at the first growth.
                    if (level.m_8055_(pos).m_60713_(Blocks.f_50092_)) ages += level.m_8055_(pos).m_61143_(CropBlock.f_52244_);
                }
            }
        } finally {
            // Restored to 3 even when an assert fails, so later tests tick normally.
            randomTicks.m_151489_(3, HOST.server());
        }
        assertTrue(ages > 0, "the pulses grow the wheat");
    }
}
