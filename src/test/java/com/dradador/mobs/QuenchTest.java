/*
 * Checks the Quench's guard, his stances, his reload state and how his cuts combine. The first
 * test summons him with the bare hilt and strikes him from the front and from behind. It then
 * drops him to just above half health so that a blow from behind turns him, and copies him by tag
 * into a fresh entity. The second test spawns him directly and throws a cut that clips a sheep and
 * leaves a RIME cut. An EMBER cut laid on top of it scalds him.
 */
package com.dradador.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.Cut;
import com.dradador.content.entity.Quench;
import com.dradador.content.entity.ThrownCut;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The Quench, his guard, his cuts and their steam. */
class QuenchTest extends JobTest {

    @Test
    void bareHiltQuenchTakesFifteenPercentFromTheFrontAndAllFromBehind() {
        BlockPos floor = area();
        // The player stands at z + 2, six blocks from the station block at (8, 2, 8).
        ServerPlayer player = HOST.player(floor.m_7918_(8, 1, 2));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BARE_HILT.get()));
        // A block put at (8, 2, 8) leaves no room for him, so the first use is refused and the
        // hilt stays in hand.
        level.m_7731_(floor.m_7918_(8, 2, 8), Blocks.f_50069_.m_49966_(), 3);
        HOST.use(player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_(), "no room at the station: refused");
        // Replaces the blocker so the second use can summon him.
        level.m_7731_(floor.m_7918_(8, 2, 8), Blocks.f_50016_.m_49966_(), 3);
        HOST.use(player, InteractionHand.MAIN_HAND);
        Quench quench = level.m_6443_(Quench.class, new AABB(floor).m_82400_(24), q -> true).get(0);
        // 50 ticks pass before the first blow.
        tick(50);
        // An attack of 20 sets the numbers that follow: 15 percent of 20 is 3, under the front
        // limit of 4, and a full blow clears the rear limit of 15.
        player.m_21051_(Attributes.f_22281_).m_22100_(20.0);

        HOST.attack(player, quench);
        // Damage is read as max health minus current health, so it includes any earlier loss.
        float front = quench.m_21233_() - quench.m_21223_();
        tick(10);
        // Builds a vector from pitch 0 and the angle in f_20883_, scales it to 1.5 and subtracts
        // it from his position. The player ends up 1.5 blocks opposite the way he faces.
        Vec3 behind = quench.m_20182_().m_82546_(Vec3.m_82498_(0, quench.f_20883_).m_82490_(1.5));
        player.m_6021_(behind.f_82479_, behind.f_82480_, behind.f_82481_);
        // Set to 0 before each later blow, so a hit only 10 ticks after the last one still counts.
        quench.f_19802_ = 0;
        HOST.attack(player, quench);
        // The front damage is taken away, so only the second blow is left.
        float back = quench.m_21233_() - quench.m_21223_() - front;
        assertTrue(front > 0 && front < 4.0F, "the guard lets 15% through: " + front);
        assertTrue(back > 15.0F, "a blow from behind lands in full: " + back);
        assertEquals(Quench.Stance.STAGGERED, quench.getStance());

        tick(30);
        // Half his max health plus 1 means a rear blow of more than 15 takes him past half health.
        quench.m_21153_(quench.m_21233_() * 0.5F + 1.0F);
        behind = quench.m_20182_().m_82546_(Vec3.m_82498_(0, quench.f_20883_).m_82490_(1.5));
        player.m_6021_(behind.f_82479_, behind.f_82480_, behind.f_82481_);
        quench.f_19802_ = 0;
        HOST.attack(player, quench);
        assertTrue(quench.isStaggered());
        assertEquals(Quench.Stance.TURNING, quench.getStance(), "an open blow past half health turns him");
        tick(30);
        // After 30 ticks the turn is over and the stagger it interrupted shows again.
        assertEquals(Quench.Stance.STAGGERED, quench.getStance(), "the stagger held through the turn goes on");

        Quench loaded = ModEntities.QUENCH.get().m_20615_(level);
        // The loaded copy is made from the live one's saved tag and is never added to the level.
        loaded.m_20258_(quench.m_20240_(new CompoundTag()));
        assertTrue(loaded.isQuenched());
        assertNotEquals(Quench.Stance.TURNING, loaded.getStance(), "a reload does not turn him again");
    }

    @Test
    void thrownCutClipsAndPlantsRimeThatSteamsAgainstEmber() {
        BlockPos floor = area();
        // Spawned straight from the entity type, without the hilt or its station check.
        Quench quench = ModEntities.QUENCH.get().m_20615_(level);
        quench.m_21557_(true);
        quench.m_6034_(floor.m_123341_() + 8.5, floor.m_123342_() + 1, floor.m_123343_() + 8.5);
        level.m_7967_(quench);
        LivingEntity sheep = EntityType.f_20520_.m_20615_(level);
        // The sheep stands 1.4 blocks from him along z.
        sheep.m_6034_(floor.m_123341_() + 8.5, floor.m_123342_() + 1, floor.m_123343_() + 9.9);
        level.m_7967_(sheep);
        tick(50);

        Vec3 at = quench.m_20182_();
        // The cut travels from 2.5 above and 0.6 ahead to 0.2 below and 2.5 ahead, so its path
        // passes over the sheep at about 1.4 ahead.
        ThrownCut.throwAt(level, quench, at.m_82520_(0, 2.5, 0.6), at.m_82520_(0, -0.2, 2.5));
        tick(5);
        assertTrue(sheep.m_21223_() <= sheep.m_21233_() - 5.0F, "the crescent clipped the sheep");
        Cut rime = level.m_6443_(Cut.class, new AABB(floor).m_82400_(24), c -> true).get(0);
        assertEquals(Cut.RIME, rime.element());
        // An EMBER cut laid at the RIME cut's exact position makes the steam. Both cuts must be
        // gone two ticks later.
        Cut.lay(level, rime.m_20182_(), Math.PI / 2, Cut.EMBER, 2.0, null, false);
        tick(2);
        assertTrue(quench.m_21223_() <= quench.m_21233_() - 35.0F, "steam scalds him in full");
        assertTrue(level.m_6443_(Cut.class, new AABB(floor).m_82400_(24), c -> true).isEmpty(), "both cuts spent");
    }
}
