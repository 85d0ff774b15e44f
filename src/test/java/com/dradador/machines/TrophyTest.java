/*
 * Drives the trophy flow in a test level: players with fixed attack values hit a Prill, one of
 * them dies mid-fight, and the inventories are then searched for the stamped trophy, its fidelity
 * and its owner. Pedestals are placed as bare blocks and fed trophies through right-clicks. They
 * are then judged by their OCCUPIED property and by what happens to sheep set on fire or dropped
 * near them.
 */
package com.dradador.machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.block.PedestalBlock;
import com.dradador.content.entity.Prill;
import com.dradador.content.trophy.Trophy;
import com.dradador.content.trophy.TrophyItem;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModTrophies;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Boss trophies and the pedestal halls. */
class TrophyTest extends JobTest {

    /**
     * Scans every inventory slot in order and returns the first stack of the trophy's item, or
     * ItemStack.f_41583_ when none matches, which callers test with m_41619_ as "no trophy".
     */
    private static ItemStack trophyOf(ServerPlayer player, Trophy trophy) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(ModTrophies.item(trophy).get())) return player.m_150109_().m_8020_(i);
        }
        return ItemStack.f_41583_;
    }

    /**
     * Spawns a player and overwrites its f_22281_ attribute, so one blow deals a known amount: 78,
     * 130 and 1 below.
     */
    private ServerPlayer striker(BlockPos at, double damage) {
        ServerPlayer player = HOST.player(at);
        player.m_21051_(Attributes.f_22281_).m_22100_(damage);
        return player;
    }

    /** Each damager gets a trophy whose fidelity follows their share; a death near the boss costs 3. */
    @Test
    void aBossKillStampsTrophiesForItsDamagers() {
        BlockPos floor = area();
        Prill prill = ModEntities.PRILL.get().m_20615_(level);
        prill.m_6034_(floor.m_123341_() + 8.5, floor.m_123342_() + 1, floor.m_123343_() + 8.5);
        level.m_7967_(prill);
        // The three strikers stand round the Prill at floor + (8.5, 1, 8.5), each about a block
        // off, so all are near the boss.
        ServerPlayer most = striker(floor.m_7918_(7, 1, 8), 78);
        ServerPlayer fallen = striker(floor.m_7918_(9, 1, 8), 130);
        ServerPlayer idle = striker(floor.m_7918_(8, 1, 7), 1);
        tick(10);
        // fallen lands one 130-point blow and is then killed, so its share is cut by a death near
        // the boss.
        HOST.attack(fallen, prill);
        fallen.m_6469_(level.m_269111_().m_287172_(), 1000);
        // Two blows of 78 from most; with fallen's 130 that makes 286 dealt, fallen's part about
        // 45%.
        for (int hit = 0; hit < 2; hit++) {
            prill.f_19802_ = 0;
            HOST.attack(most, prill);
            tick(10);
        }
        assertFalse(prill.m_6084_());
        assertEquals(5, TrophyItem.fidelity(trophyOf(most, Trophy.PRILL)));
        assertEquals(most.m_36316_().getName(), TrophyItem.owner(trophyOf(most, Trophy.PRILL)));
        assertEquals(2, TrophyItem.fidelity(trophyOf(fallen, Trophy.PRILL)), "half the health, less 3 for the death");
        // idle never attacks, so its inventory must hold no trophy.
        assertTrue(trophyOf(idle, Trophy.PRILL).m_41619_(), "no damage, no trophy");
        Advancement boss = HOST.server().m_129889_().m_136041_(new ResourceLocation("dradador", "boss/prill"));
        assertTrue(most.m_8960_().m_135996_(boss).m_8193_(), "the boss advancement is awarded from its data file");
        assertFalse(idle.m_8960_().m_135996_(boss).m_8193_());
    }

    private BlockPos pedestal(BlockPos at) {
        level.m_46597_(at, ModTrophies.PEDESTAL.get().m_49966_());
        return at;
    }

    private boolean occupied(BlockPos pedestal) {
        return level.m_8055_(pedestal).m_61143_(PedestalBlock.OCCUPIED);
    }

    /** A sheep dropped from 10 blocks above {@code at}, ticked until it lands. */
    private Sheep dropSheep(BlockPos at) {
        Sheep sheep = EntityType.f_20520_.m_20615_(level);
        sheep.m_6034_(at.m_123341_() + 0.5, at.m_123342_() + 10, at.m_123343_() + 0.5);
        level.m_7967_(sheep);
        // Gives up after 60 ticks even if the sheep never lands, so the helper cannot loop
        // forever.
        for (int t = 0; t < 60 && !sheep.m_20096_(); t++) tick(1);
        return sheep;
    }

    /** Right-clicked with a trophy, the pedestal holds it: its hall boon spreads (Quench puts out fires, Fathom stops falls). */
    @Test
    void aPedestalHoldsATrophyAndSpreadsItsHallBoon() {
        BlockPos floor = area();
        BlockPos fathom = pedestal(floor.m_7918_(3, 1, 3));
        BlockPos quench = pedestal(floor.m_7918_(3, 1, 12));
        ServerPlayer player = HOST.player(floor.m_7918_(2, 1, 7));
        player.m_21008_(InteractionHand.MAIN_HAND, TrophyItem.stamp(new ItemStack(ModTrophies.item(Trophy.FATHOM).get()), 1, ""));
        HOST.useOn(player, InteractionHand.MAIN_HAND, fathom, Direction.UP);
        assertTrue(occupied(fathom));
        assertTrue(player.m_21205_().m_41619_(), "the trophy left the hand");
        player.m_21008_(InteractionHand.MAIN_HAND, TrophyItem.stamp(new ItemStack(ModTrophies.item(Trophy.QUENCH).get()), 1, ""));
        HOST.useOn(player, InteractionHand.MAIN_HAND, quench, Direction.UP);

        // The burning sheep stands at (5.5, 1, 12.5), two blocks from the Quench pedestal at (3,
        // 1, 12).
        Sheep burning = EntityType.f_20520_.m_20615_(level);
        burning.m_6034_(floor.m_123341_() + 5.5, floor.m_123342_() + 1, floor.m_123343_() + 12.5);
        level.m_7967_(burning);
        burning.m_20254_(10);
        tick(1);
        assertFalse(burning.m_6060_(), "the quench hall puts out fires");

        // inHall lands two blocks from the Fathom pedestal at (3, 1, 3); outside lands nine blocks
        // away at (12, 1, 3).
        Sheep inHall = dropSheep(floor.m_7918_(5, 1, 3));
        Sheep outside = dropSheep(floor.m_7918_(12, 1, 3));
        assertEquals(inHall.m_21233_(), inHall.m_21223_(), "the fathom hall stops falls");
        assertTrue(outside.m_21223_() < outside.m_21233_(), "a fall outside the hall hurts");
    }

    /** An empty hand takes the trophy back and breaking drops it: either way the hall is gone. A pedestal takes trophies only. */
    @Test
    void takingOrBreakingEmptiesThePedestalAndItsHall() {
        BlockPos floor = area();
        BlockPos taken = pedestal(floor.m_7918_(3, 1, 3));
        BlockPos broken = pedestal(floor.m_7918_(12, 1, 3));
        ServerPlayer player = HOST.player(floor.m_7918_(7, 1, 7));
        // A non-trophy item first: the pedestal must refuse it and stay empty.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42416_));
        HOST.useOn(player, InteractionHand.MAIN_HAND, taken, Direction.UP);
        assertFalse(occupied(taken), "not a trophy");
        for (BlockPos pedestal : new BlockPos[] {taken, broken}) {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModTrophies.item(Trophy.FATHOM).get()));
            HOST.useOn(player, InteractionHand.MAIN_HAND, pedestal, Direction.UP);
        }
        // With a trophy in place, holding any other item must not take it out.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42416_));
        HOST.useOn(player, InteractionHand.MAIN_HAND, taken, Direction.UP);
        assertTrue(occupied(taken), "only an empty hand takes the trophy");

        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        HOST.useOn(player, InteractionHand.MAIN_HAND, taken, Direction.UP);
        assertFalse(occupied(taken));
        assertFalse(trophyOf(player, Trophy.FATHOM).m_41619_(), "the trophy is back with the player");
        HOST.breakBlock(player, broken);
        // Counts only Fathom trophy item entities within 2 blocks of the broken pedestal.
        assertEquals(1, level.m_6443_(ItemEntity.class, new AABB(broken).m_82400_(2),
                drop -> drop.m_32055_().m_150930_(ModTrophies.item(Trophy.FATHOM).get())).size(), "the trophy drops");

        for (BlockPos pedestal : new BlockPos[] {taken, broken}) {
            // A sheep dropped one block off each emptied pedestal must be hurt, so the hall ended
            // together with the trophy's removal.
            Sheep sheep = dropSheep(pedestal.m_7918_(1, 0, 1));
            assertTrue(sheep.m_21223_() < sheep.m_21233_(), "the hall is gone at once");
        }
    }
}
