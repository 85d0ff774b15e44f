/*
 * Covers the Vatarls boss in three parts: bare-hand knocks on a bor stump raise its KNOCKS value
 * until the third calls him, and a cold heart calls him a tact higher; in a fight he takes up the
 * habit matching how he was hit and drops a heart carrying his tact; the Vatarls bench spends a
 * heart's beats on armour pieces. The near and knock helpers read each step's result back from the
 * level: the Vatarls within 8 blocks and the stump's block state.
 */
package com.dradador.bestiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.bor.BorStumpBlock;
import com.dradador.content.item.ColdHeartItem;
import com.dradador.content.item.HeartItem;
import com.dradador.content.item.VatarlsArmorItem;
import com.dradador.content.menu.VatarlsBenchMenu;
import com.dradador.content.vatarls.Habit;
import com.dradador.content.vatarls.Vatarls;
import com.dradador.registry.ModBor;
import com.dradador.registry.ModVatarls;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The stump summons the Vatarls; he answers the leading habit and drops his heart; the bench. */
class VatarlsTest extends JobTest {

    private ServerPlayer player;

    private List<Vatarls> near(BlockPos at) {
        return level.m_45976_(Vatarls.class, new AABB(at).m_82400_(8));
    }

    /**
     * The count is read from the stump's state after the use, so a refused knock shows as an
     * unchanged number.
     */
    private int knock(BlockPos stump, ItemStack held) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        HOST.useOn(player, InteractionHand.MAIN_HAND, stump, Direction.UP);
        return level.m_8055_(stump).m_61143_(BorStumpBlock.KNOCKS);
    }

    @Test
    void threeBareHandKnocksOnTheStumpSummonHim() {
        BlockPos stump = area().m_7918_(8, 1, 8);
        level.m_7731_(stump, ModBor.BOR_STUMP.get().m_49966_(), 3);
        player = HOST.player(stump.m_7918_(0, 0, -2));
        // An item in hand leaves the count at 0; two empty-hand knocks bring it to 1 and then 2
        // with no boss yet.
        assertEquals(0, knock(stump, new ItemStack(Items.f_42398_)), "a held item does not knock");
        assertEquals(1, knock(stump, ItemStack.f_41583_));
        assertEquals(2, knock(stump, ItemStack.f_41583_));
        assertTrue(near(stump).isEmpty());
        // The third knock calls him; the count it leaves behind is not checked.
        knock(stump, ItemStack.f_41583_);
        Vatarls boss = near(stump).get(0);
        assertEquals(1, boss.tact(), "three knocks call him at tact 1");

        // A cold heart of 4 is refused while he is near; once he is removed, the same stack calls
        // him at tact 5 and is used up.
        ItemStack cold = ColdHeartItem.of(4);
        knock(stump, cold);
        assertEquals(1, near(stump).size(), "no stump answers while he is near");
        boss.m_146870_();
        knock(stump, cold);
        assertEquals(5, near(stump).get(0).tact(), "a cold heart calls him a tact higher");
        assertTrue(cold.m_41619_());
    }

    @Test
    void heAnswersTheLeadingHabitAndDropsAHeartOfHisTact() {
        BlockPos floor = area();
        // Summoned directly at tact 3, nine blocks north of the player (z 3 against z 12).
        Vatarls boss = Vatarls.summon(level, floor.m_7918_(8, 1, 3), 3);
        player = HOST.player(floor.m_7918_(8, 1, 12));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, -1, 4));
        tick(50);
        for (int hit = 0; hit < 3; hit++) {
            // The boss's f_19802_ is set to 0 before each of the three attacks, which come with no
            // ticks between them.
            boss.f_19802_ = 0;
            HOST.attack(player, boss);
        }
        // The hits came from nine blocks away; 45 ticks pass before his habit is read.
        tick(45);
        assertEquals(Habit.PUCK, boss.style(), "hit from afar, he answers with pucks");

        // Left at 0.1 health, one more hit kills him; the heart is the first stack within four
        // blocks whose item is a HeartItem.
        boss.m_21153_(0.1F);
        boss.f_19802_ = 0;
        HOST.attack(player, boss);
        ItemStack heart = level.m_45976_(ItemEntity.class, new AABB(boss.m_20183_()).m_82400_(4)).stream()
                .map(ItemEntity::m_32055_).filter(s -> s.m_41720_() instanceof HeartItem).findFirst().orElseThrow();
        assertEquals(3, HeartItem.tact(heart));
    }

    /** A bench opened from a back quarter, the heart shift-clicked in, builds piece {@code button}. */
    private VatarlsBenchMenu build(ItemStack heart, int button) {
        BlockPos at = area().m_7918_(4, 1, 4);
        player = BowcraftTablesTest.place(ModVatarls.VATARLS_BENCH.get(), at);
        // The bench is opened from its quarter at (1, 0, 1); the heart placed in inventory slot 9
        // is shift-clicked from menu slot 2 and ends up in slot 0, where the later reads find it.
        HOST.useOn(player, InteractionHand.MAIN_HAND, at.m_7918_(1, 0, 1), Direction.UP);
        player.m_150109_().m_6836_(9, heart);
        HOST.click(player, 2, 0, ClickType.QUICK_MOVE);
        HOST.pressButton(player, button);
        tick(120);
        return (VatarlsBenchMenu) player.f_36096_;
    }

    private ItemStack takeOut(VatarlsBenchMenu menu, int button) {
        // The piece in slot 1 is copied before it is shift-clicked out; the button is then pressed
        // again and 120 ticks pass, so the menu already holds the result of the next build.
        ItemStack out = menu.m_38853_(1).m_7993_().m_41777_();
        HOST.click(player, 1, 0, ClickType.QUICK_MOVE);
        HOST.pressButton(player, button);
        tick(120);
        return out;
    }

    @Test
    void theBenchBuildsAPieceFromAHeartAndSpendsItsBeats() {
        VatarlsBenchMenu menu = build(HeartItem.of(2), 1);
        assertEquals(600, menu.beats(), "a 1200-beat heart pays 600 for a chestplate");
        // takeOut presses 1 again, and the second chestplate spends the remaining 600, leaving 0.
        ItemStack plate = takeOut(menu, 1);
        assertEquals(ModVatarls.piece(ArmorItem.Type.CHESTPLATE).get(), plate.m_41720_());
        assertEquals(2, VatarlsArmorItem.grade(plate));
        assertEquals(ModVatarls.COLD_HEART.get(), menu.m_38853_(0).m_7993_().m_41720_(), "spent to nothing, it goes cold");
        // Button 0 then finds a spent, cold heart, so slot 1 stays empty.
        takeOut(menu, 0);
        assertTrue(menu.m_38853_(1).m_7993_().m_41619_(), "and a cold heart builds nothing");

        // A tact 1 heart holds 200 beats; the chestplate press in build and the button 0 helmet
        // press in takeOut both find too few, so the 200 stay untouched.
        VatarlsBenchMenu poor = build(HeartItem.of(1), 1);
        takeOut(poor, 0);
        assertTrue(poor.m_38853_(1).m_7993_().m_41619_(), "200 beats do not pay for a 350 helmet");
        assertEquals(200, poor.beats());
    }
}
