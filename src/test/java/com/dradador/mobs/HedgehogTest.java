/*
 * Spawns a hedgehog from its egg on a desert floor found at run time, and another on the usual
 * test floor. Its pins are filled by interacting with items in hand, then the level is ticked
 * until the hedgehog has worked them, and sneaking with an empty hand takes them back. The curl
 * test reads health on both sides of a blow to check the curled damage factor and the spikes.
 */
package com.dradador.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.Hedgehog;
import com.dradador.content.hedgehog.Coat;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The hedgehog's coat from its biome tag, pins worked into products, and the curl. */
class HedgehogTest extends JobTest {

    /** A 16 x 16 stone floor at y 63, walled in by the terrain, wholly inside a desert. */
    private BlockPos desertFloor() {
        // Tries 1,250 spots 64 apart along z = -30,000 and returns the first whose samples are all
        // desert; throws if none is.
        for (int x = -40_000; x < 40_000; x += 64) {
            BlockPos c = new BlockPos(x, 63, -30_000);
            boolean desert = true;
            // Samples every 4 blocks from -8 to 24 on both axes, 81 points one above y 63, so the
            // 16 x 16 floor has an 8-block margin of the same biome.
            for (int dx = -8; dx <= 24 && desert; dx += 4)
                for (int dz = -8; dz <= 24 && desert; dz += 4)
                    desert = level.m_204166_(c.m_7918_(dx, 1, dz)).m_203565_(Biomes.f_48203_);
            if (!desert) continue;
            // Sets a 16 x 16 x 24 block: stone at its base and air in the 23 layers above, with
            // flag 2.
            for (int dx = 0; dx < 16; dx++)
                for (int dz = 0; dz < 16; dz++)
                    for (int y = 0; y < 24; y++)
                        level.m_7731_(c.m_7918_(dx, y, dz), (y == 0 ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_(), 2);
            return c;
        }
        throw new AssertionError("no desert found");
    }

    private Hedgehog hedgehogNear(BlockPos floor) {
        // The first live hedgehog within 20 blocks; get(0) throws if the egg spawned none.
        return level.m_6443_(Hedgehog.class, new AABB(floor).m_82377_(20, 20, 20), Hedgehog::m_6084_).get(0);
    }

    @Test
    void desertHedgehogFromTheEggWorksItsPinnedKelpIntoDriedKelp() {
        BlockPos floor = desertFloor();
        ServerPlayer player = HOST.player(floor.m_7918_(8, 1, 8));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HEDGEHOG_SPAWN_EGG.get()));
        HOST.useOn(player, InteractionHand.MAIN_HAND, floor.m_7918_(5, 0, 5), Direction.UP);
        Hedgehog hog = hedgehogNear(floor);
        assertEquals(Coat.DESERT, hog.coat(), "coat from the dradador:hedgehog/desert biome tag");
        hog.setQuills(10);

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41910_, 2));
        // Only one of the two stacked items goes onto a quill per interaction.
        player.m_36157_(hog, InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_(), "one kelp went onto a quill");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42398_));
        player.m_36157_(hog, InteractionHand.MAIN_HAND);
        assertTrue(player.m_21205_().m_41619_());
        assertTrue(hog.pin(0).m_150930_(Items.f_41910_));
        assertTrue(hog.pin(1).m_150930_(Items.f_42398_));

        boolean working = false;
        // Waits up to 3,000 ticks for pin 0 to change, noting whether isWorking was ever true
        // along the way.
        for (int t = 0; t < 3000 && hog.pin(0).m_150930_(Items.f_41910_); t++) {
            tick(1);
            working |= hog.isWorking();
        }
        assertTrue(working);
        assertTrue(hog.pin(0).m_150930_(Items.f_42576_), "kelp worked into dried kelp");
        assertTrue(hog.pin(1).m_150930_(Items.f_42398_), "the desert coat has no work for a stick");
        assertTrue(hog.hasFinishedWork());

        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_20260_(true);
        player.m_36157_(hog, InteractionHand.MAIN_HAND);
        assertFalse(hog.carrying(), "sneaking with an empty hand takes every pin");
        assertTrue(player.m_150109_().m_36063_(new ItemStack(Items.f_42576_)));
        assertTrue(player.m_150109_().m_36063_(new ItemStack(Items.f_42398_)));
    }

    @Test
    void sprintingPlayerCurlsItAndACurledHedgehogPricksInsteadOfTakingPins() {
        BlockPos floor = area();
        Hedgehog hog = ModEntities.HEDGEHOG.get().m_20615_(level);
        assertNotNull(hog);
        hog.m_6034_(floor.m_123341_() + 8.5, floor.m_123342_() + 1, floor.m_123343_() + 8.5);
        level.m_7967_(hog);
        // The player stands three blocks from the hedgehog, inside the four blocks that the curl
        // needs.
        ServerPlayer player = HOST.player(floor.m_7918_(8, 1, 5));
        player.m_6858_(true);
        tick(2);
        assertTrue(hog.isCurled(), "a sprinting player within four blocks");

        tick(25);
        HOST.attack(player, hog);
        // a full fist (1) at 35%, then 3 armour: 0.35 * (1 - (3 - 0.35 / 2) / 25)
        assertEquals(hog.m_21233_() - 0.3105F, hog.m_21223_(), 1e-4, "curled: 35% of the blow");
        // The spikes cost the attacker 1 + 0.4 x 3 = 2.2 health.
        assertEquals(player.m_21233_() - (1.0F + 0.4F * 3), player.m_21223_(), 1e-4, "spikes in full");

        player.m_6858_(false);
        tick(20);
        float before = player.m_21223_();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41910_));
        player.m_36157_(hog, InteractionHand.MAIN_HAND);
        // A curled hedgehog takes no pin: it pricks for 1, and the item stays in the hand.
        assertEquals(before - 1.0F, player.m_21223_(), 1e-4, "prodding a ball pricks");
        assertFalse(hog.carrying());
        assertEquals(1, player.m_21205_().m_41613_());

        // After 140 more ticks with the player no longer sprinting, the curl has ended, and the
        // same item then goes onto pin 0.
        tick(140);
        assertFalse(hog.isCurled(), "the curl runs out once the threat is gone");
        player.m_36157_(hog, InteractionHand.MAIN_HAND);
        assertTrue(hog.pin(0).m_150930_(Items.f_41910_));
    }
}
