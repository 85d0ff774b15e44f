/*
 * Summons the Noonmark boss by using the writ in daylight and checks how he and his sun behave.
 * The first test hurts him and then waits for a SunMark pillar to hit the summoner. The second
 * test first shows that the writ does nothing at night. It then roofs the floor over the summoner
 * and waits for a sunspot to strike.
 */
package com.dradador.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.Noonmark;
import com.dradador.content.entity.SunMark;
import com.dradador.registry.ModEffects;
import com.dradador.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Noonmark, his false sun, the SunMark pillars and the Sunspots. */
class NoonmarkTest extends JobTest {

    /**
     * Both tests call this before HOST.use. The writ must already be in the main hand when it is
     * used.
     */
    private ServerPlayer summoner(BlockPos floor) {
        ServerPlayer player = tough(floor.m_7918_(8, 1, 4));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ASSAYERS_WRIT.get()));
        return player;
    }

    private Noonmark noonmark(BlockPos floor) {
        // Searches a box 24 blocks wide around a point 8 blocks up in the floor's middle. get(0)
        // throws if no Noonmark spawned, so a summon that failed stops the test here.
        return level.m_6443_(Noonmark.class, new AABB(floor.m_7918_(8, 8, 8)).m_82400_(24), n -> true).get(0);
    }

    @Test
    void hisSunClimbsAsHeIsHurtAndItsPillarBurnsTheSummoner() {
        BlockPos floor = area();
        level.m_8615_(6000);
        ServerPlayer player = summoner(floor);
        HOST.use(player, InteractionHand.MAIN_HAND);
        Noonmark boss = noonmark(floor);
        // He is hit only after ARRIVAL_TICKS have passed.
        tick(Noonmark.ARRIVAL_TICKS);
        boss.m_6469_(level.m_269111_().m_269075_(player), 199.0F);
        // Ticks until the last damage the player took came from a SunMark, or until 600 ticks
        // pass. A timeout still falls through to the asserts, so the test fails with their
        // messages.
        for (int t = 0; t < 600 && !(player.m_21225_() != null && player.m_21225_().m_7640_() instanceof SunMark); t++) {
            tick(1);
        }
        assertTrue(boss.getSunHeight() > 0.8F, "the false sun climbed toward his lost health");
        // The test treats 1000 as the tough player's full health, so any value below it means a
        // hit.
        assertTrue(player.m_21223_() < 1000.0F && player.m_6060_(), "a pillar bit and set the summoner alight");
    }

    @Test
    void noWritAtNightAndAShelteredSummonerGetsSunspotsThatStrike() {
        BlockPos floor = area();
        ServerPlayer player = summoner(floor);
        level.m_8615_(18000);
        HOST.use(player, InteractionHand.MAIN_HAND);
        // A count still at 1 means the night-time use did not spend the writ.
        assertEquals(1, player.m_21205_().m_41613_(), "no sun, no answer");
        level.m_8615_(6000);
        HOST.use(player, InteractionHand.MAIN_HAND);
        // A 16 by 16 roof, six blocks above the floor, covers the summoner before any sunspot can
        // fall.
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) level.m_7731_(floor.m_7918_(x, 6, z), Blocks.f_50069_.m_49966_(), 3);
        }
        // Runs 600 ticks at most, and stops as soon as SUNSTRUCK is on the player.
        for (int t = 0; t < 600 && !player.m_21023_(ModEffects.SUNSTRUCK.get()); t++) tick(1);
        assertTrue(player.m_21023_(ModEffects.SUNSTRUCK.get()), "a sunspot struck");
    }
}
