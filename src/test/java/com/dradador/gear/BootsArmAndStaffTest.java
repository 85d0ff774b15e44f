/*
 * Covers worn and carried gear in a test world: fathom boots that grant flight until their span
 * runs out, cancel fall damage and add damage to strikes made while dropping; a mechanical arm
 * that pulls nearby items into the inventory; shadow cloth grades; and the Noonmark staff, which
 * banks daylight and casts a SunMark. Most tests spawn a player through HOST in a fresh area,
 * equip one item, advance time with tick, and check health, ability flags, entities or item data.
 * The staff test changes the level's day time and restores it in a finally block.
 */
package com.dradador.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.SunMark;
import com.dradador.content.item.NoonmarkStaffItem;
import com.dradador.content.item.ShadowClothItem;
import com.dradador.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Fathom boots; the mechanical arm, shadow cloth and the Noonmark staff. */
class BootsArmAndStaffTest extends JobTest {

    /**
     * Spawns a sheep centred on the block at, with max health and health both set to 40. The flag
     * passed before spawning is applied as given.
     */
    private Mob sheep(BlockPos at) {
        Mob sheep = EntityType.f_20520_.m_20615_(level);
        sheep.m_21557_(true);
        sheep.m_21051_(Attributes.f_22276_).m_22100_(40);
        sheep.m_21153_(40);
        sheep.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        level.m_7967_(sheep);
        return sheep;
    }

    @Test
    void bootsGiveFlightUntilTheSpanFoldsAndNoFallIsTaken() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(4, 1, 4));
        ItemStack boots = new ItemStack(ModItems.FATHOM_BOOTS.get());
        player.m_8061_(EquipmentSlot.FEET, boots);
        tick(3);                                             // 4 span a tick on the ground
        assertTrue(player.m_150110_().f_35936_, "span in hand: flight is granted");

        // The player is lifted nine blocks, and one of the two ability flags checked next is set
        // true directly. The following 14 ticks must then clear both flags for the assert to pass.
        player.m_6034_(player.m_20185_(), floor.m_123342_() + 9, player.m_20189_());
        player.m_150110_().f_35935_ = true;
        tick(14);
        assertFalse(player.m_150110_().f_35936_ || player.m_150110_().f_35935_, "the spent span folds the flight");
        // An effect is expected once flight folds. It is removed next, so the fall below tests the
        // boots alone.
        assertTrue(player.m_21023_(MobEffects.f_19591_));

        player.m_21195_(MobEffects.f_19591_);
        float health = player.m_21223_();
        // The player ticks one at a time, for at most 100 ticks, until grounded. If the player is
        // still airborne after that, the next assert fails.
        for (int i = 0; i < 100 && !player.m_20096_(); i++) tick(1);
        assertTrue(player.m_20096_());
        assertEquals(health, player.m_21223_(), 0.01, "the fall is cancelled");
        assertEquals(1, boots.m_41773_(), "a fall of 3+ blocks wears the boots");
    }

    @Test
    void aWearerStrikingOnTheWayDownHitsHarder() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(4, 1, 4));
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.FATHOM_BOOTS.get()));
        Mob target = sheep(floor.m_7918_(9, 1, 9));
        tick(20);
        // The player drops from 14 blocks above the floor and the strike is made once within 4
        // blocks of it, a drop of 10 blocks.
        player.m_6034_(player.m_20185_(), floor.m_123342_() + 14, player.m_20189_());
        while (player.m_20186_() > floor.m_123342_() + 4) tick(1);
        float before = target.m_21223_();
        HOST.attack(player, target);
        assertTrue(before - target.m_21223_() > 5, "a 10-block drop adds most of the 8 ceiling to a fist's 1");

        // After 40 ticks the player has landed, so the same attack deals exactly the bare 1.
        tick(40);
        before = target.m_21223_();
        HOST.attack(player, target);
        assertEquals(1, before - target.m_21223_(), 0.01, "landed: no drop, no bonus");
    }

    @Test
    void armPullsItemsInReachWithoutPickupDelay() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(4, 1, 4));
        // Two items lie two blocks to either side of the player with no velocity. Only held is
        // given a 400-tick pickup delay, which must still be running 20 ticks later for the last
        // assert.
        ItemEntity free = new ItemEntity(level, player.m_20185_() + 2, player.m_20186_(), player.m_20189_(), new ItemStack(Items.f_42415_), 0, 0, 0);
        ItemEntity held = new ItemEntity(level, player.m_20185_() - 2, player.m_20186_(), player.m_20189_(), new ItemStack(Items.f_42416_), 0, 0, 0);
        free.m_32061_();
        held.m_32010_(400);
        level.m_7967_(free);
        level.m_7967_(held);
        tick(10);
        assertTrue(free.m_6084_(), "two blocks off is beyond a bare player's reach");

        // The arm only needs to sit in the inventory; it is never put in a hand.
        player.m_150109_().m_36054_(new ItemStack(ModItems.MECHANICAL_ARM.get()));
        tick(10);
        assertFalse(free.m_6084_());
        assertTrue(player.m_150109_().m_36063_(new ItemStack(Items.f_42415_)), "pulled into the inventory");
        assertTrue(held.m_6084_(), "an item under pickup delay is left");
    }

    @Test
    void clothGradeNamesAndShinesAndClamps() {
        // Grades 7 and 6 sit either side of the shine threshold. An unset grade reads as 1, and a
        // grade of 15 reads back as 10, so grades are clamped to 10.
        ItemStack seven = ShadowClothItem.withGrade(ModItems.SHADOW_CLOTH.get(), 7);
        ItemStack six = ShadowClothItem.withGrade(ModItems.SHADOW_CLOTH.get(), 6);
        assertTrue(seven.m_41786_().getString().endsWith(" VII"));
        assertTrue(seven.m_41790_() && !six.m_41790_(), "ordinary cloth shines from grade 7");
        assertTrue(new ItemStack(ModItems.DEEP_SHADOW_CLOTH.get()).m_41790_(), "deep cloth always shines");
        assertEquals(1, ShadowClothItem.gradeOf(new ItemStack(ModItems.SHADOW_CLOTH.get())), "no grade reads as I");
        assertEquals(10, ShadowClothItem.gradeOf(ShadowClothItem.withGrade(ModItems.SHADOW_CLOTH.get(), 15)));
    }

    @Test
    void staffBanksDaylightAndCastsASunMark() {
        BlockPos floor = area();
        // The day time is saved here and restored in finally, so other tests on the shared level
        // start from the same time.
        long time = level.m_46468_();
        try {
            ServerPlayer player = HOST.player(floor.m_7918_(4, 1, 2));
            ItemStack staff = new ItemStack(ModItems.NOONMARK_STAFF.get());
            player.m_21008_(InteractionHand.MAIN_HAND, staff);
            // Time 18000 is night. After 100 ticks the staff has banked nothing, so use fails.
            level.m_8615_(18000);
            tick(100);
            assertEquals(InteractionResult.FAIL, HOST.use(player, InteractionHand.MAIN_HAND), "no daylight banked at night");

            // At time 6000, 90 ticks bank daylight. One use then spends the whole bank and casts
            // exactly one SunMark within 32 by 16 by 32 blocks of the floor.
            level.m_8615_(6000);
            player.m_146926_(30);                            // aiming at the floor
            tick(90);
            HOST.use(player, InteractionHand.MAIN_HAND);
            assertEquals(0, NoonmarkStaffItem.charge(staff), "the whole bank is spent");
            List<SunMark> marks = level.m_6443_(SunMark.class, new AABB(floor).m_82377_(32, 16, 32), m -> true);
            assertEquals(1, marks.size(), "the bank cast a mark");
            tick(60);
            // The mark needs open sky to strike, and its beam ticks must be positive 60 ticks
            // after the cast.
            assertTrue(marks.get(0).getBeamTicks() > 0, "under open sky the mark strikes");
        } finally {
            level.m_8615_(time);
        }
    }
}
