/*
 * Tests two robot mobs. The Spark Scout gains trust from raw rustavite and from a player staying
 * close, and loses it when it is frightened. The Forgotten Robot grows angry when hit and is
 * calmed and charged by an ancient core. The helpers place mobs, keep the player beside a scout
 * while ticking, and count entries in level.recentOutput(). The scout tests compare chime sounds
 * before and after an event, and count dust particles that land exactly on a vein. The robot test
 * follows anger, a strike, the calming by the core, and a charge that lasts 100 ticks.
 */
package com.dradador.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.ForgottenRobot;
import com.dradador.content.entity.SparkScout;
import com.dradador.registry.ModBlocks;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The Spark Scout's trust and rustavite line; the Forgotten Robot's anger and charge. */
class RobotsTest extends JobTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    /**
     * Centres the mob on the block in x and z, keeps the block's y, adds the mob to the level and
     * returns it.
     */
    private <T extends Mob> T spawn(T mob, BlockPos at) {
        mob.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        level.m_7967_(mob);
        return mob;
    }

    /** Ticks with the player kept a step beside the scout. */
    private void company(ServerPlayer player, SparkScout scout, int ticks) {
        for (int t = 0; t < ticks; t++) {
            // Moves the player 1.5 blocks along x from the scout before every tick, so the scout's
            // walking never leaves him behind.
            player.m_6021_(scout.m_20185_() + 1.5, scout.m_20186_(), scout.m_20189_());
            tick(1);
        }
    }

    /**
     * Counts every matching sound in the output log. Callers compare two counts rather than an
     * absolute number, because the log can hold earlier entries.
     */
    private long chimes() {
        return level.recentOutput().stream().filter(o -> o.what() == SoundEvents.f_276532_).count();
    }

    private long lineEndsAt(BlockPos vein) {
        Vec3 centre = Vec3.m_82512_(vein);
        // A particle counts only if its squared distance to the vein's centre is under 1e-9,
        // meaning it sits at that exact point.
        return level.recentOutput().stream().filter(o -> o.what() instanceof DustParticleOptions
                && new Vec3(o.x(), o.y(), o.z()).m_82557_(centre) < 1e-9).count();
    }

    @Test
    void scoutFedAndKeptCompanyTrustsThenDrawsTheLineToTheNearestVein() {
        BlockPos floor = area();
        // Seen from the scout's start at (8, 1, 8), the squared distances are 10 to the near vein
        // and 73 to the far one.
        BlockPos near = floor.m_7918_(5, 0, 8), far = floor.m_7918_(14, 0, 14);
        level.m_7731_(near, ModBlocks.RUSTAVITE_ORE.get().m_49966_(), 3);
        level.m_7731_(far, ModBlocks.DEEPSLATE_RUSTAVITE_ORE.get().m_49966_(), 3);
        SparkScout scout = spawn(ModEntities.SPARK_SCOUT.get().m_20615_(level), floor.m_7918_(8, 1, 8));
        ServerPlayer player = HOST.player(floor.m_7918_(9, 1, 8));
        // PASS with an empty hand: nothing is eaten and no line is drawn.
        assertEquals(InteractionResult.PASS, player.m_36157_(scout, HAND), "shy: no vein for an empty hand");

        ItemStack raw = new ItemStack(ModItems.RAW_RUSTAVITE.get(), 3);
        player.m_21008_(HAND, raw);
        long chimes = chimes();
        // Two feeds add 25 each, for 50, and leave one of the three items.
        player.m_36157_(scout, HAND);
        player.m_36157_(scout, HAND);
        assertEquals(50, scout.getTrust());
        assertEquals(1, raw.m_41613_(), "each feed eats one");
        assertEquals(chimes, chimes(), "not calm yet");
        // The third feed takes trust to 75 and produces exactly one chime, the one the test
        // expects when trust crosses into calm.
        assertEquals(InteractionResult.CONSUME, player.m_36157_(scout, HAND));
        assertEquals(75, scout.getTrust());
        assertEquals(chimes + 1, chimes(), "chime on crossing calm");

        // Trust stays at 75 for 79 ticks beside the scout and gains its point on the 80th.
        company(player, scout, 79);
        assertEquals(75, scout.getTrust());
        company(player, scout, 1);
        assertEquals(76, scout.getTrust(), "one point per 80 ticks close by");

        BlockPos at = scout.m_20183_();
        // Uses where the scout stands now, since it may have wandered. A tie picks the near vein.
        BlockPos vein = at.m_123331_(near) <= at.m_123331_(far) ? near : far;
        assertEquals(InteractionResult.CONSUME, player.m_36157_(scout, HAND));
        assertEquals(1, lineEndsAt(vein), "the line runs to the nearest vein");
        assertEquals(InteractionResult.CONSUME, player.m_36157_(scout, HAND));
        // The second use still returns CONSUME, but it draws no new line.
        assertEquals(1, lineEndsAt(vein), "no second line while cooling down");
    }

    @Test
    void frightWipesTrustOfScoutsAroundAndPausesItUntilFed() {
        BlockPos floor = area();
        SparkScout hit = spawn(ModEntities.SPARK_SCOUT.get().m_20615_(level), floor.m_7918_(6, 1, 8));
        // The two scouts stand 5 blocks apart, and only the first one is hit.
        SparkScout by = spawn(ModEntities.SPARK_SCOUT.get().m_20615_(level), floor.m_7918_(11, 1, 8));
        ServerPlayer player = HOST.player(floor.m_7918_(7, 1, 8));
        player.m_21008_(HAND, new ItemStack(ModItems.RAW_RUSTAVITE.get(), 3));
        player.m_36157_(hit, HAND);
        player.m_36157_(by, HAND);
        assertEquals(25, by.getTrust());

        player.m_21008_(HAND, ItemStack.f_41583_);
        HOST.attack(player, hit);
        assertTrue(hit.isPanicking() && by.isPanicking());
        // The neighbour's 25 trust drops to 0 even though it was never struck.
        assertEquals(0, by.getTrust(), "the hurt scout's alarm wipes its neighbour's trust too");

        company(player, hit, 80);
        assertEquals(0, hit.getTrust(), "a panicking scout earns nothing");
        player.m_21008_(HAND, new ItemStack(ModItems.RAW_RUSTAVITE.get()));
        player.m_36157_(hit, HAND);
        assertFalse(hit.isPanicking(), "rustavite ends the panic");
        company(player, hit, 80);
        // The feed that ended the panic gave 25, and 80 ticks close by added 1, which makes 26.
        assertEquals(26, hit.getTrust());
    }

    @Test
    void hitRobotAndItsKinTurnOnThePlayerUntilTheAncientCoreCalmsAndChargesThem() {
        BlockPos floor = area();
        ForgottenRobot robot = spawn(ModEntities.FORGOTTEN_ROBOT.get().m_20615_(level), floor.m_7918_(3, 1, 8));
        ForgottenRobot kin = spawn(ModEntities.FORGOTTEN_ROBOT.get().m_20615_(level), floor.m_7918_(3, 1, 3));
        // The tough player starts 8 blocks from the robot, and 11 blocks along z from its kin,
        // which is never hit.
        ServerPlayer player = tough(floor.m_7918_(11, 1, 8));
        tick(20);
        assertNull(robot.m_5448_(), "neutral until provoked");

        HOST.attack(player, robot);
        tick(1);
        for (ForgottenRobot r : new ForgottenRobot[] {robot, kin}) {
            assertTrue(r.m_5448_() == player && r.m_21674_(player));
            // At 20 ticks a second, 400 to 780 ticks is 20 to 39 seconds.
            assertTrue(r.m_6784_() >= 400 && r.m_6784_() <= 780, "anger of 20 to 39 s");
        }
        int anger = robot.m_6784_();
        // Ticks until the player drops below 1000, or for 300 ticks at most.
        for (int t = 0; t < 300 && player.m_21223_() == 1000.0F; t++) tick(1);
        assertTrue(player.m_21223_() < 1000.0F, "the angry robot strikes");
        assertEquals(anger, robot.m_6784_(), "anger holds while it hunts a player");

        BlockPos core = floor.m_7918_(8, 1, 8);
        // The core is set at (8, 1, 8), halfway between the robot and where the player started.
        level.m_7731_(core, ModBlocks.ANCIENT_CORE.get().m_49966_(), 3);
        float health = robot.m_21223_();
        // Stops on the tick the robot becomes charged, and gives up after 40. Removing the core
        // next shows that the charge goes on without it.
        for (int t = 0; t < 40 && !robot.isCharged(); t++) tick(1);
        level.m_7471_(core, false);
        for (ForgottenRobot r : new ForgottenRobot[] {robot, kin}) {
            assertTrue(r.isCharged());
            assertTrue(r.m_5448_() == null && r.m_6120_() == null && r.m_6784_() == 0, "calmed");
        }
        // Charging healed exactly 1 point, capped at max health.
        assertEquals(Math.min(robot.m_21233_(), health + 1.0F), robot.m_21223_(), 1e-6);
        // While charged, speed is 0.22 times 1.35, which is 0.297.
        assertEquals(0.22 * 1.35, robot.m_21133_(Attributes.f_22279_), 1e-9);
        // Counted from the tick the charge began, 99 more ticks keep it and the 100th ends it.
        // Speed then returns to 0.22.
        tick(99);
        assertTrue(robot.isCharged());
        tick(1);
        assertFalse(robot.isCharged(), "a charge lasts 100 ticks");
        assertEquals(0.22, robot.m_21133_(Attributes.f_22279_), 1e-9);
    }
}
