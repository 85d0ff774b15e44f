/*
 * Tests the girth and the prill crystal on mobs spawned by still. Using the girth on a mob opens a
 * collar. walkRound then strikes the mob from chosen sides, and hitting all four sides of ROUND
 * closes the collar. That kills an ordinary mob but only strips the armour of the boss. The prill
 * crystal starts refining a mob, which glows, heals to its ceiling and then brightens, burning
 * what stands near. The tests also check the cooldowns and refusals that follow each use.
 */
package com.dradador.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.Prill;
import com.dradador.content.item.GirthItem;
import com.dradador.content.item.PrillItem;
import com.dradador.event.PrillEvents;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The girth; the prill crystal. */
class GirthAndPrillTest extends JobTest {

    /**
     * Spawns a mob of type centred on the block at with zero rotation, after applying the flag.
     */
    private Mob still(EntityType<? extends Mob> type, BlockPos at) {
        Mob mob = type.m_20615_(level);
        mob.m_21557_(true);
        mob.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    /** Hits the target from each given side of it in turn. */
    private void walkRound(ServerPlayer player, Mob target, double[][] sides) {
        for (double[] side : sides) {
            tick(21);
            player.m_6034_(target.m_20185_() + side[0], target.m_20186_(), target.m_20189_() + side[1]);
            HOST.attack(player, target);
        }
    }

    /**
     * The four sides of a mob, 1.5 blocks out along plus x, plus z, minus x and minus z.
     */
    private static final double[][] ROUND = {{1.5, 0}, {0, 1.5}, {-1.5, 0}, {0, -1.5}};

    @Test
    void collarClosedRoundACreatureKillsIt() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(8, 1, 6));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GIRTH.get()));
        Mob sheep = still(EntityType.f_20520_, floor.m_7918_(8, 1, 8));
        sheep.m_21051_(Attributes.f_22276_).m_22100_(60);
        sheep.m_21153_(60);

        assertEquals(InteractionResult.CONSUME, player.m_36157_(sheep, InteractionHand.MAIN_HAND));
        // The sides walked are plus x, plus z, plus x again and minus x: three distinct sides, so
        // the collar stays open.
        walkRound(player, sheep, new double[][] {ROUND[0], ROUND[1], ROUND[0], ROUND[2]});
        assertTrue(sheep.m_6084_(), "three sides, one walked twice, do not close the collar");
        walkRound(player, sheep, new double[][] {ROUND[3]});
        assertFalse(sheep.m_6084_(), "the fourth side closes the collar");

        Mob next = still(EntityType.f_20520_, floor.m_7918_(4, 1, 8));
        player.m_36157_(next, InteractionHand.MAIN_HAND);
        // The girth is on cooldown after the kill, so using it on a new sheep leaves no collar
        // target.
        assertEquals(null, GirthItem.targetOf(player.m_21205_()), "spent: on cooldown, no new collar opens");
    }

    @Test
    void collarRoundAGirdleResistantTypeStripsItsArmour() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(8, 1, 6));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GIRTH.get()));
        Mob boss = still(ModEntities.NOONMARK.get(), floor.m_7918_(8, 1, 8));
        // The boss is saved, given Arrival 0 and loaded back, which leaves it with armour 8.
        CompoundTag saved = boss.m_20240_(new CompoundTag());
        saved.m_128405_("Arrival", 0);
        boss.m_20258_(saved);                        // as loaded once it has arrived
        assertEquals(8.0, boss.m_21133_(Attributes.f_22284_), 0.01);

        player.m_36157_(boss, InteractionHand.MAIN_HAND);
        walkRound(player, boss, ROUND);
        assertTrue(boss.m_6084_(), "a girdle_resistant type is not killed");
        assertEquals(0.0, boss.m_21133_(Attributes.f_22284_), 0.01, "its armour is stripped");
        // After 241 ticks the armour is back at 8.
        tick(241);
        assertEquals(8.0, boss.m_21133_(Attributes.f_22284_), 0.01, "the strip lapses");
    }

    @Test
    void prillRefinesALitMobToItsCeilingAndItBrightens() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(2, 1, 2));
        ItemStack crystal = new ItemStack(ModItems.PRILL.get());
        PrillItem.stamp(crystal, 0, Prill.Charge.SILVER);   // ceiling floors at 100
        player.m_21008_(InteractionHand.MAIN_HAND, crystal);
        Mob lit = still(EntityType.f_20520_, floor.m_7918_(8, 1, 8));
        Mob near = still(EntityType.f_20520_, floor.m_7918_(10, 1, 8));
        float nearHealth = near.m_21223_();

        assertEquals(InteractionResult.CONSUME, player.m_36157_(lit, InteractionHand.MAIN_HAND));
        // The second use comes right after the first, so it is refused.
        player.m_36157_(near, InteractionHand.MAIN_HAND);
        assertFalse(PrillEvents.isRefining(near), "on cooldown");
        // After 95 ticks the lit mob glows while the near one is untouched. Ten ticks later the
        // near sheep has lost at least 8 health and is burning, and the lit mob is at full health.
        tick(95);
        assertTrue(lit.m_21023_(MobEffects.f_19619_), "a refining mob glows");
        assertEquals(nearHealth, near.m_21223_(), 0.01, "below its ceiling it has not brightened");
        tick(10);
        assertTrue(near.m_21223_() <= nearHealth - 8, "the brightening burns what stands near");
        assertTrue(near.m_6060_());
        assertEquals(lit.m_21233_(), lit.m_21223_(), 0.01);

        // 200 ticks later the cooldown has passed. A Prill entity and the already refined mob are
        // still refused, while the near sheep is accepted.
        tick(200);
        Mob prill = still(ModEntities.PRILL.get(), floor.m_7918_(5, 1, 12));
        player.m_36157_(prill, InteractionHand.MAIN_HAND);
        player.m_36157_(lit, InteractionHand.MAIN_HAND);
        assertFalse(PrillEvents.isRefining(prill) || PrillEvents.isRefining(lit), "a Prill and a spent mob are refused");
        assertEquals(InteractionResult.CONSUME, player.m_36157_(near, InteractionHand.MAIN_HAND));
    }
}
