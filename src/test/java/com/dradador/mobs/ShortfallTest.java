/*
 * Checks the Shortfall boss's trade in health with the player. Summoning from an empty count costs
 * six max health, and a chain that reaches its count moves four more from the player to the boss.
 * A killed Tallymark returns one, while a chain beaten down before it counts out staggers him and
 * restores the player in full. Both tests start from summon, and near looks up live entities of
 * one type around the arena.
 */
package com.dradador.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.Shortfall;
import com.dradador.content.entity.TallyChain;
import com.dradador.content.entity.Tallymark;
import com.dradador.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The Shortfall, his TallyChain count and his Tallymarks. */
class ShortfallTest extends JobTest {

    /**
     * Searches a box spread 24 blocks each way from the point (8, 8, 8) of the floor, keeping only
     * live entities.
     */
    private <T extends Entity> List<T> near(BlockPos floor, Class<T> type) {
        return level.m_6443_(type, new AABB(floor.m_7918_(8, 8, 8)).m_82400_(24), Entity::m_6084_);
    }

    private ServerPlayer summon(BlockPos floor) {
        ServerPlayer player = HOST.player(floor.m_7918_(8, 1, 2));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EMPTY_COUNT.get()));
        // At 19 health the count is refused and stays in the hand with a stack size of 1. At 20
        // health it is spent.
        player.m_21153_(19.0F);
        HOST.use(player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_(), "not at full health: refused");
        player.m_21153_(20.0F);
        HOST.use(player, InteractionHand.MAIN_HAND);
        // 14 is 20 less the six that the summons costs.
        assertEquals(14.0F, player.m_21233_(), "the summons costs six");
        return player;
    }

    @Test
    void aChainThatReachesItsCountTakesFromTheVictimAndAKilledMarkGivesBack() {
        BlockPos floor = area();
        ServerPlayer player = summon(floor);
        Shortfall boss = near(floor, Shortfall.class).get(0);
        // Waits for the first change from 14, which is the moment the chain's count lands.
        for (int t = 0; t < 300 && player.m_21233_() == 14.0F; t++) tick(1);
        assertEquals(10.0F, player.m_21233_(), "the full count took four more");
        // 176 is the boss's health after gaining the player's four.
        assertEquals(176.0F, boss.m_21223_(), "and he gained them");

        for (int t = 0; t < 300 && near(floor, Tallymark.class).isEmpty(); t++) tick(1);
        // Raising the attribute to 20 lets the single attack that follows kill the mark.
        player.m_21051_(Attributes.f_22281_).m_22100_(20.0);
        HOST.attack(player, near(floor, Tallymark.class).get(0));
        assertEquals(11.0F, player.m_21233_(), "a killed mark gives one back");
    }

    @Test
    void aChainBeatenToZeroRecoilsOnHimAndPaysTheVictimBack() {
        BlockPos floor = area();
        ServerPlayer player = summon(floor);
        Shortfall boss = near(floor, Shortfall.class).get(0);
        for (int t = 0; t < 300 && near(floor, TallyChain.class).isEmpty(); t++) tick(1);
        TallyChain chain = near(floor, TallyChain.class).get(0);
        // Attacks every 5 ticks, up to 60 times, until the chain is no longer alive.
        for (int t = 0; t < 60 && chain.m_6084_(); t++) {
            HOST.attack(player, chain);
            tick(5);
        }
        // The player is restored all the way to 20, which includes the six the summons took.
        assertEquals(20.0F, player.m_21233_(), "the recoil is credited back");
        assertEquals(Shortfall.Stance.STAGGERED, boss.getStance());
        // The recoil costs the boss more than 40 below his maximum.
        assertTrue(boss.m_21223_() < boss.m_21233_() - 40.0F);
    }
}
