/*
 * Calls a Rat King by laying rat bait and tests the Shatter that hides him. The first test shows
 * the bait failing by day and in bright light, then waits for the called rats to fuse into one
 * king. The shattered helper puts a king in the middle of a pen and strikes him once with 150
 * attack. It then ticks until he hides. The two tests that use it check that he reforms once the
 * hidden window is over, and that a reloaded king stays hidden and takes his decoys with him when
 * he dies.
 */
package com.dradador.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.RatBait;
import com.dradador.content.entity.PlagueRat;
import com.dradador.content.entity.RatKing;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The Rat King, called by rat bait, and his Shatter. */
class RatKingTest extends JobTest {

    @Test
    void baitRefusesDaylightAndLightThenTenCalledRatsKnotIntoAKing() {
        BlockPos floor = area();
        // The player stands one block from the bait spot at (8, 0, 8).
        ServerPlayer player = tough(floor.m_7918_(8, 1, 7));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RAT_BAIT.get()));
        BlockPos spot = floor.m_7918_(8, 0, 8);
        level.m_8615_(6000);
        assertEquals(InteractionResult.FAIL, HOST.useOn(player, InteractionHand.MAIN_HAND, spot, Direction.UP), "open sky by day");
        level.m_8615_(18000);
        // A block placed one up and one across from the spot raises the light. The refusal message
        // puts the limit at 8.
        level.m_7731_(spot.m_7918_(1, 1, 0), Blocks.f_50681_.m_49966_(), 3);
        assertEquals(InteractionResult.FAIL, HOST.useOn(player, InteractionHand.MAIN_HAND, spot, Direction.UP), "light above 8");
        // Removing the block lets the third use succeed, and that use empties the hand.
        level.m_7731_(spot.m_7918_(1, 1, 0), Blocks.f_50016_.m_49966_(), 3);
        HOST.useOn(player, InteractionHand.MAIN_HAND, spot, Direction.UP);
        assertTrue(player.m_21205_().m_41619_());

        AABB box = new AABB(spot).m_82400_(24);
        // Ticks until a king stands in the box around the bait, or for 900 ticks at most.
        for (int t = 0; t < 900 && level.m_6443_(RatKing.class, box, k -> true).isEmpty(); t++) {
            tick(1);
            // Moving the player back each tick keeps him at the same spot beside the bait.
            player.m_6021_(floor.m_123341_() + 8.5, floor.m_123342_() + 1, floor.m_123343_() + 7.5); // stands by the bait, where the rats come for him
        }
        List<RatKing> kings = level.m_6443_(RatKing.class, box, k -> true);
        assertEquals(1, kings.size(), "ten rats at the bait fused");
        assertTrue(level.m_6443_(RatBait.class, box, b -> true).isEmpty());
        assertEquals(player, kings.get(0).m_5448_(), "he rises against the one who laid the bait");
    }

    /** A king called at the floor's middle and struck once to the Shatter, his player standing his ground. */
    private RatKing shattered(BlockPos floor, ServerPlayer player) {
        pen(floor); // no decoy runs off into the sea
        RatKing king = ModEntities.RAT_KING.get().m_20615_(level);
        level.m_7967_(king);
        // Called at the middle of the floor, with the player named as the one the king rises
        // against.
        king.ariseFrom(level, Vec3.m_82512_(floor.m_7918_(8, 1, 8)), player);
        tick(RatKing.ARRIVAL_TICKS);
        // An attack of 150 is set so that one blow is enough to reach the Shatter.
        player.m_21051_(Attributes.f_22281_).m_22100_(150.0);
        HOST.attack(player, king);

        // Ticks until he hides, or for 600 ticks at most. The caller checks the hidden state
        // itself.
        for (int t = 0; t < 600 && !king.isHidden(); t++) {
            tick(1);
            player.m_6021_(floor.m_123341_() + 8.5, floor.m_123342_() + 1, floor.m_123343_() + 6.5); // stands his ground
        }
        return king;
    }

    @Test
    void aShatteredKingReformsOnHisOwnAfterTheHiddenWindow() {
        BlockPos floor = area();
        RatKing king = shattered(floor, tough(floor.m_7918_(8, 1, 6)));
        assertTrue(king.isHidden() && king.m_21525_(), "shattered: hidden, goals frozen");
        // His health is recorded at the moment of the Shatter, to compare with after he reforms.
        float shattered = king.m_21223_();
        // Exactly HIDDEN_TICKS pass with nobody finding him.
        tick(RatKing.HIDDEN_TICKS);
        assertFalse(king.isHidden() || king.m_21525_(), "reformed on his own");
        assertEquals(RatKing.Stance.IDLE, king.getStance(), "not found, so not staggered");
        assertTrue(king.m_21223_() > shattered, "the decoys he took back healed him");
    }

    @Test
    void aReloadedKingStaysHiddenAndTakesHisDecoysWithHimWhenHeDies() {
        BlockPos floor = area();
        RatKing king = shattered(floor, tough(floor.m_7918_(8, 1, 6)));
        AABB pen = new AABB(floor).m_82400_(24);
        assertFalse(level.m_6443_(PlagueRat.class, pen, r -> true).isEmpty(), "the Shatter leaves decoys");
        RatKing loaded = ModEntities.RAT_KING.get().m_20615_(level);
        // The copy is loaded from the hidden king's tag. The original is discarded before the copy
        // is added, so only one king is in the world.
        loaded.m_20258_(king.m_20240_(new CompoundTag()));
        king.m_146870_();
        level.m_7967_(loaded);
        assertTrue(loaded.isHidden(), "a reload keeps him hidden");
        // Float.MAX_VALUE damage kills him outright. One tick later, every PlagueRat in the pen
        // must be gone.
        loaded.m_6469_(level.m_269111_().m_287172_(), Float.MAX_VALUE);
        tick(1);
        assertTrue(level.m_6443_(PlagueRat.class, pen, r -> true).isEmpty(), "his death rots the decoys he had out");
    }
}
