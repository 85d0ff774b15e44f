/*
 * Sets up a winding table, opens its menu and moves an item and a cloth from the hotbar into the
 * table's two input slots with pickup clicks, then presses wind and reads result slot 2. The
 * table's position is kept in a field so the break test can reach the block after setup. Cloths
 * come from ShadowClothItem.withGrade and swords are pre-wrapped with ShadowData.apply, so each
 * test starts from a known ability and grade.
 */
package com.dradador.machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.item.ShadowClothItem;
import com.dradador.content.menu.WindingTableMenu;
import com.dradador.content.shadow.ShadowAbilities;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.registry.ModBlocks;
import com.dradador.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The winding table wraps gear in shadow cloth. */
class WindingTableTest extends JobTest {

    /**
     * Set by every atTable call and read when the table is broken, so atTable must run first.
     */
    private BlockPos table;

    /** A player at a fresh table with its menu open, holding {@code item} and {@code cloth} in hotbar slots 0 and 1. */
    private ServerPlayer atTable(ItemStack item, ItemStack cloth) {
        BlockPos floor = area();
        table = floor.m_7918_(3, 1, 3);
        level.m_46597_(table, ModBlocks.WINDING_TABLE.get().m_49966_());
        ServerPlayer player = HOST.player(floor.m_7918_(2, 1, 3));
        HOST.useOn(player, InteractionHand.MAIN_HAND, table, Direction.UP);
        assertTrue(player.f_36096_ instanceof WindingTableMenu, "right-click opens the winding menu");
        player.m_150109_().m_6836_(0, item);
        player.m_150109_().m_6836_(1, cloth);
        // Each pair of PICKUP clicks lifts the stack from menu slot 30 + slot, taken here to be
        // that hotbar slot, and puts it down in table slot slot: the item in 0, the cloth in 1.
        for (int slot = 0; slot < 2; slot++) {
            HOST.click(player, 30 + slot, 0, ClickType.PICKUP);
            HOST.click(player, slot, 0, ClickType.PICKUP);
        }
        return player;
    }

    private ItemStack result(ServerPlayer player) {
        return player.f_36096_.m_38853_(2).m_7993_();
    }

    /**
     * Presses wind and runs the full 160 ticks, so slot 2 holds whatever was made, or stays empty
     * if the wind never started.
     */
    private ServerPlayer wound(ItemStack item, ItemStack cloth) {
        ServerPlayer player = atTable(item, cloth);
        HOST.pressButton(player, WindingTableMenu.BUTTON_WIND);
        tick(160);
        return player;
    }

    private static ItemStack wrappedSword(ShadowAbility ability, int grade) {
        ItemStack sword = new ItemStack(ModItems.RUSTAVITE_SWORD.get());
        ShadowData.apply(sword, ability, grade);
        return sword;
    }

    @Test
    void windingWrapsTheItemWithARolledAbility() {
        ServerPlayer player = atTable(new ItemStack(ModItems.RUSTAVITE_SWORD.get()),
                ShadowClothItem.withGrade(ModItems.SHADOW_CLOTH.get(), 4, 2));
        HOST.pressButton(player, WindingTableMenu.BUTTON_WIND);
        // After 159 ticks slot 2 is still empty; the 160th fills it.
        tick(159);
        assertTrue(result(player).m_41619_(), "not done before 160 ticks");
        tick(1);
        ItemStack wrapped = result(player);
        assertEquals(ModItems.RUSTAVITE_SWORD.get(), wrapped.m_41720_());
        assertNotNull(ShadowData.ability(wrapped));
        assertEquals(4, ShadowData.grade(wrapped));
        assertTrue(player.f_36096_.m_38853_(0).m_7993_().m_41619_());
        // Slot 1 keeping a count of one means the cloth stack started with two and a wind spends
        // one.
        assertEquals(1, player.f_36096_.m_38853_(1).m_7993_().m_41613_(), "one cloth spent");
    }

    /** A wrapped item takes only a stronger cloth (grade raised, ability kept) or a deep one (ability rerolled). */
    @Test
    void rewindingNeedsAStrongerOrDeepCloth() {
        ShadowAbility first = ShadowAbilities.SOFT_STRIKE;
        // An ordinary cloth of grade 3, below the sword's 5: the wind must not start, and the
        // sword keeps grade 5.
        ServerPlayer weaker = wound(wrappedSword(first, 5), ShadowClothItem.withGrade(ModItems.SHADOW_CLOTH.get(), 3));
        assertTrue(result(weaker).m_41619_(), "a weaker ordinary cloth does not start");
        assertEquals(5, ShadowData.grade(weaker.f_36096_.m_38853_(0).m_7993_()));

        // Grade 7 above 5: the grade rises to 7 and SOFT_STRIKE stays.
        ItemStack raised = result(wound(wrappedSword(first, 5), ShadowClothItem.withGrade(ModItems.SHADOW_CLOTH.get(), 7)));
        assertEquals(first, ShadowData.ability(raised));
        assertEquals(7, ShadowData.grade(raised));

        // A deep cloth of grade 2 still works on a grade 5 sword: it rerolls the ability, and the
        // grade stays 5.
        ItemStack rerolled = result(wound(wrappedSword(first, 5), ShadowClothItem.withGrade(ModItems.DEEP_SHADOW_CLOTH.get(), 2)));
        assertNotNull(ShadowData.ability(rerolled));
        assertNotEquals(first, ShadowData.ability(rerolled), "a deep cloth rerolls");
        assertEquals(5, ShadowData.grade(rerolled), "the grade is never lowered");
    }

    /** Two cloths of one kind and grade make one of the next grade; unequal grades do not merge. */
    @Test
    void twoEqualClothsMergeIntoTheNextGrade() {
        // Two ordinary grade 3 cloths should give one of grade 4 and leave both inputs empty.
        ServerPlayer player = wound(ShadowClothItem.withGrade(ModItems.SHADOW_CLOTH.get(), 3),
                ShadowClothItem.withGrade(ModItems.SHADOW_CLOTH.get(), 3));
        ItemStack merged = result(player);
        assertEquals(ModItems.SHADOW_CLOTH.get(), merged.m_41720_());
        assertEquals(4, ShadowClothItem.gradeOf(merged));
        assertTrue(player.f_36096_.m_38853_(0).m_7993_().m_41619_() && player.f_36096_.m_38853_(1).m_7993_().m_41619_());

        // Grades 3 and 4 differ by only one and still must not merge.
        player = wound(ShadowClothItem.withGrade(ModItems.SHADOW_CLOTH.get(), 3),
                ShadowClothItem.withGrade(ModItems.SHADOW_CLOTH.get(), 4));
        assertTrue(result(player).m_41619_(), "unequal grades do not merge");
    }

    @Test
    void breakingTheTableDropsItsContents() {
        ServerPlayer player = atTable(new ItemStack(ModItems.RUSTAVITE_SWORD.get()),
                ShadowClothItem.withGrade(ModItems.SHADOW_CLOTH.get(), 2));
        // Breaking with both inputs filled must drop each as an item entity within 2 blocks: one
        // sword, one cloth.
        HOST.breakBlock(player, table);
        int swords = 0;
        int cloths = 0;
        for (ItemEntity drop : level.m_45976_(ItemEntity.class, new AABB(table).m_82400_(2))) {
            if (drop.m_32055_().m_150930_(ModItems.RUSTAVITE_SWORD.get())) swords++;
            if (drop.m_32055_().m_150930_(ModItems.SHADOW_CLOTH.get())) cloths++;
        }
        assertEquals(1, swords);
        assertEquals(1, cloths);
    }
}
