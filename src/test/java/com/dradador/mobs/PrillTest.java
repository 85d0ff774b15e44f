/*
 * Lights a Prill on a cupel and checks two of his attacks against a tough player. The light helper
 * first shows that the cupel fails on a bare hearth. It then places a block under the hearth and
 * uses the cupel again, and the Prill that appears is returned. One test waits for a FLASH hit as
 * fineness climbs. The other waits for spatter to pool into Litharge that burns the player.
 */
package com.dradador.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.Litharge;
import com.dradador.content.entity.Prill;
import com.dradador.registry.ModDamageTypes;
import com.dradador.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The Prill, lit on a cupel: fineness, flash, spatter and litharge. */
class PrillTest extends JobTest {

    /**
     * The hearth is the floor block at (8, 0, 8). The first useOn there must return FAIL before
     * the block is set and the cupel is used again.
     */
    private Prill light(ServerPlayer player, BlockPos floor) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CUPEL.get()));
        BlockPos hearth = floor.m_7918_(8, 0, 8);
        assertEquals(InteractionResult.FAIL, HOST.useOn(player, InteractionHand.MAIN_HAND, hearth, Direction.UP), "no fire under it");
        level.m_7731_(hearth, Blocks.f_50450_.m_49966_(), 3);
        HOST.useOn(player, InteractionHand.MAIN_HAND, hearth, Direction.UP);
        // Finds the Prill within 4 blocks of the hearth. get(0) throws if none was lit.
        return level.m_6443_(Prill.class, new AABB(hearth).m_82400_(4), p -> true).get(0);
    }

    /**
     * Checks for null first, because no last damage source exists until the player has been hurt
     * once.
     */
    private boolean hurtBy(ServerPlayer player, ResourceKey<DamageType> type) {
        return player.m_21225_() != null && player.m_21225_().m_276093_(type);
    }

    @Test
    void finenessClimbsAndEachNewHundredFlashesTheOneBeside() {
        BlockPos floor = area();
        ServerPlayer player = tough(floor.m_7918_(8, 1, 6));
        Prill prill = light(player, floor);
        assertEquals(Prill.FINE_START, prill.fineness());
        // Runs until a FLASH hit lands, or for 1500 ticks at most. Each tick the player is moved
        // back to x + 10, which is 1.5 blocks from the hearth's centre at x + 8.5, so blows never
        // carry him off.
        for (int t = 0; t < 1500 && !hurtBy(player, ModDamageTypes.FLASH); t++) {
            tick(1);
            player.m_6021_(floor.m_123341_() + 10.0, floor.m_123342_() + 1, floor.m_123343_() + 8.5); // stands by the hearth
        }
        assertTrue(hurtBy(player, ModDamageTypes.FLASH), "the flash struck");
        // By the time of the flash, fineness must have reached 200, and the player must also be
        // burning.
        assertTrue(prill.fineness() >= 200 && player.m_6060_());
    }

    @Test
    void spatterFlungAtRangePoolsIntoBurningLitharge() {
        BlockPos floor = area();
        // The player starts at z + 2, six blocks from the hearth, so the spatter has to travel to
        // reach him.
        ServerPlayer player = tough(floor.m_7918_(8, 1, 2));
        for (int y = 1; y <= 2; y++) level.m_7731_(floor.m_7918_(8, y, 1), Blocks.f_50069_.m_49966_(), 3); // no knocking off the floor
        light(player, floor);
        // Stops only when the last hit was LITHARGE damage dealt by a Litharge entity, and gives
        // up after 400 ticks.
        for (int t = 0; t < 400 && !(hurtBy(player, ModDamageTypes.LITHARGE) && player.m_21225_().m_7640_() instanceof Litharge); t++) {
            tick(1);
            // The fan's jitter and its blows can leave him just beside the pools, and the next fan
            // comes some 176 ticks later: once a pool lies on the floor, he stands in it.
            level.m_6443_(Litharge.class, new AABB(floor).m_82400_(30), e -> true).stream().findFirst()
                    .ifPresent(pool -> player.m_6021_(pool.m_20185_(), floor.m_123342_() + 1, pool.m_20189_()));
        }
        assertTrue(player.m_21225_().m_7640_() instanceof Litharge, "the pool burned the player");
    }
}
