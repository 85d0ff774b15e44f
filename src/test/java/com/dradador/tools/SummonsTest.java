/*
 * Drives each summoning item through a refused use and then an allowed one, changing one condition
 * of the world or the player in between. Every test calls holding before anything that touches the
 * floor, then use or useOnFloor, then refused or answered. refused reads the player's latest
 * message, and answered counts boss entities around the floor and checks that the single item was
 * spent only when a boss came. The floor and player fields are set by holding, so every other
 * helper depends on it having run earlier in the same test.
 */
package com.dradador.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Each summons calls up its boss where the place allows, and says why not where it does not. */
class SummonsTest extends JobTest {
    /**
     * Corner that every offset in the tests counts from; replaced on each call to holding.
     */
    private BlockPos floor;
    private ServerPlayer player;

    /** A player on a fresh floor holding one of {@code item}, facing south. */
    private void holding(Item item, int x, int z) {
        floor = area();
        player = HOST.player(floor.m_7918_(x, 1, z));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
    }

    private void use() {
        HOST.use(player, InteractionHand.MAIN_HAND);
    }

    private void useOnFloor(Block block) {
        // The block goes at offset (8, 0, 8), six blocks along x and z from a player held at (2,
        // 2), and the use then targets the top face of that same spot.
        level.m_7731_(floor.m_7918_(8, 0, 8), block.m_49966_(), 3);
        HOST.useOn(player, InteractionHand.MAIN_HAND, floor.m_7918_(8, 0, 8), Direction.UP);
    }

    /** The refusal's message key, and nothing called up or spent. */
    private void refused(String key, EntityType<?> boss) {
        // Only the newest entry of player.messages is compared, so a later message from the same
        // use would make this fail even if the refusal was sent.
        assertEquals(key, player.messages.get(player.messages.size() - 1).getString());
        answered(boss, 0);
    }

    private void answered(EntityType<?> boss, int count) {
        // The box runs from 16 before the floor corner to 32 past it on x and z, and from 90 below
        // to 40 above, so a boss that appears away from the player or far below the floor is still
        // counted.
        AABB around = new AABB(floor.m_7918_(-16, -90, -16), floor.m_7918_(32, 40, 32));
        assertEquals(count, level.m_6443_(Entity.class, around, e -> e.m_6095_() == boss).size());
        // With one item in hand, one boss means an empty stack (1 - 1 = 0) and a refusal means the
        // item is still there (1 - 0 = 1); a use that spends more or less than one fails here.
        assertEquals(1 - count, player.m_21205_().m_41613_());
    }

    private void fill(BlockPos from, BlockPos to, Block block) {
        for (BlockPos p : BlockPos.m_121940_(from, to)) level.m_7731_(p, block.m_49966_(), 3);
    }

    @Test
    void bareHiltNeedsRoomSixAhead() {
        holding(ModItems.BARE_HILT.get(), 2, 2);
        // The three-high column at z offset 8 stands six blocks along z from the player's z of 2,
        // the distance the test name speaks of.
        fill(floor.m_7918_(2, 1, 8), floor.m_7918_(2, 3, 8), Blocks.f_50069_);
        use();
        refused("message.dradador.bare_hilt.no_room", ModEntities.QUENCH.get());
        // Refilling the same column with the other block is the only change before the second use.
        fill(floor.m_7918_(2, 1, 8), floor.m_7918_(2, 3, 8), Blocks.f_50016_);
        use();
        answered(ModEntities.QUENCH.get(), 1);
    }

    @Test
    void soundingLineNeedsTwelveBlocksOfAirBelow() {
        holding(ModItems.SOUNDING_LINE.get(), 2, 2);
        use();
        refused("message.dradador.sounding_line.no_depth", ModEntities.FATHOM.get());
        // Keeps x and z and raises the player to 14 above the floor, so height is the only change
        // from the refused use.
        player.m_6021_(player.m_20185_(), floor.m_123342_() + 14, player.m_20189_());
        use();
        answered(ModEntities.FATHOM.get(), 1);
    }

    @Test
    void emptyCountNeedsFullHealthAndTakesSix() {
        holding(ModItems.EMPTY_COUNT.get(), 2, 2);
        player.m_21153_(10.0F);
        use();
        refused("message.dradador.empty_count.not_full", ModEntities.SHORTFALL.get());
        player.m_21153_(20.0F);
        use();
        answered(ModEntities.SHORTFALL.get(), 1);
        // 14 is the 20 set just before, less the six that the test name says the summons takes.
        assertEquals(14.0F, player.m_21233_(), 1.0E-4F);
    }

    @Test
    void assayersWritNeedsTheSun() {
        long time = level.m_46468_();
        holding(ModItems.ASSAYERS_WRIT.get(), 2, 2);
        // The first clock value must fail the sun check and the second must pass it.
        level.m_8615_(18000L);
        use();
        refused("message.dradador.writ.no_sun", ModEntities.NOONMARK.get());
        level.m_8615_(6000L);
        use();
        // Put back before answered, so a failing count still leaves the clock as it was found for
        // later tests.
        level.m_8615_(time);
        answered(ModEntities.NOONMARK.get(), 1);
    }

    @Test
    void obitIsReadOnlyDeepUnderground() {
        holding(ModItems.OBIT.get(), 2, 2);
        use();
        refused("message.dradador.obit.too_shallow", ModEntities.TRENTAL.get());
        // The y of -10 is an absolute height, not an offset from the floor, while x and z stay the
        // player's column at (2, 2).
        BlockPos deep = new BlockPos(floor.m_123341_() + 2, -10, floor.m_123343_() + 2);
        // Makes a 5 by 6 by 5 pocket (150 positions) around that point with the block that gave
        // room in the hilt test, so the player moved there next has space.
        fill(deep.m_7918_(-2, 0, -2), deep.m_7918_(2, 5, 2), Blocks.f_50016_);
        player.m_6021_(player.m_20185_(), -10, player.m_20189_());
        use();
        answered(ModEntities.TRENTAL.get(), 1);
    }

    @Test
    void upbeatNeedsWallsToAnswer() {
        // Held at (8, 8) so walls can later stand three blocks out on either side of the player.
        holding(ModItems.UPBEAT.get(), 8, 8);
        // Each row is 29 blocks long at height 2, reaching 14 out each way from the player.
        fill(floor.m_7918_(-6, 2, 8), floor.m_7918_(22, 2, 8), Blocks.f_50016_); // open field, past the floor too
        fill(floor.m_7918_(8, 2, -6), floor.m_7918_(8, 2, 22), Blocks.f_50016_);
        use();
        refused("message.dradador.upbeat.no_echo", ModEntities.OVERTONE.get());
        // Walls go three blocks either way on x (11 and 5) and three on positive z (11); nothing
        // is placed on the negative z side.
        for (BlockPos wall : new BlockPos[] {floor.m_7918_(11, 2, 8), floor.m_7918_(5, 2, 8), floor.m_7918_(8, 2, 11)}) {
            level.m_7731_(wall, Blocks.f_50069_.m_49966_(), 3);
        }
        use();
        answered(ModEntities.OVERTONE.get(), 1);
    }

    @Test
    void quickCuttingRootsOnlyInSoil() {
        holding(ModItems.QUICK_CUTTING.get(), 2, 2);
        useOnFloor(Blocks.f_50069_);
        refused("message.dradador.quick_cutting.no_soil", ModEntities.INCREMENT.get());
        // Only the block under the target differs from the refused use.
        useOnFloor(Blocks.f_50493_);
        answered(ModEntities.INCREMENT.get(), 1);
    }

    @Test
    void cupelIsLitOnlyOverHeat() {
        holding(ModItems.CUPEL.get(), 2, 2);
        useOnFloor(Blocks.f_50069_);
        refused("message.dradador.cupel.no_fire", ModEntities.PRILL.get());
        useOnFloor(Blocks.f_50450_);
        answered(ModEntities.PRILL.get(), 1);
    }

    @Test
    void ratBaitIsLaidOnlyInTheDark() {
        long time = level.m_46468_();
        holding(ModItems.RAT_BAIT.get(), 2, 2);
        level.m_8615_(6000L);
        useOnFloor(Blocks.f_50069_);
        answered(ModEntities.RAT_BAIT.get(), 0); // refused by day under open sky (the message is the client's)
        // A block five above the target covers it while the clock stays the same, so only the
        // cover changes.
        level.m_7731_(floor.m_7918_(8, 5, 8), Blocks.f_50069_.m_49966_(), 3);
        useOnFloor(Blocks.f_50069_);
        // Restored before the count for the same reason as in assayersWritNeedsTheSun.
        level.m_8615_(time);
        answered(ModEntities.RAT_BAIT.get(), 1);
    }
}
