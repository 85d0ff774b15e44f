/*
 * Covers the food chain from graded produce to juice, dried food, dishes and stew, checking that
 * grades carry from inputs to outputs. hungry makes a player at food level 2 holding a stack, eat
 * uses the held item and waits 32 ticks, and put drops a stack into a menu slot as a cursor click
 * would. The press and stockpot tests open the block's menu first, because put and pressButton act
 * on the player's open menu.
 */
package com.dradador.garden;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.block.entity.DryingRackBlockEntity;
import com.dradador.content.block.entity.PressBlockEntity;
import com.dradador.content.block.entity.StockpotBlockEntity;
import com.dradador.content.harvest.Culture;
import com.dradador.content.harvest.Dish;
import com.dradador.content.harvest.DriedItem;
import com.dradador.content.harvest.JuiceItem;
import com.dradador.content.harvest.Ripeness;
import com.dradador.content.harvest.StewItem;
import com.dradador.content.menu.PressMenu;
import com.dradador.registry.ModHarvest;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

/** Ripe food, the press, the drying rack and the stockpot. */
class KitchenTest extends JobTest {
    private final Item tomato = ModHarvest.produce(Culture.TOMATO).get();

    private ServerPlayer hungry(BlockPos floor, ItemStack held) {
        ServerPlayer player = HOST.player(floor.m_7918_(1, 1, 1));
        // Food level 2 leaves room for the 6 points the ripe-tomato test adds.
        player.m_36324_().m_38705_(2);
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        return player;
    }

    private void eat(ServerPlayer player) {
        HOST.use(player, InteractionHand.MAIN_HAND);
        // The 32-tick wait lets the eating or drinking finish before the next check.
        tick(32);
    }

    /** Puts a stack into a slot of the open menu, as a player dropping it from the cursor. */
    private void put(ServerPlayer player, int slot, ItemStack stack) {
        // The stack goes on the cursor, and a PICKUP click with button 0 sets it down in the slot.
        player.f_36096_.m_142503_(stack);
        HOST.click(player, slot, 0, ClickType.PICKUP);
    }

    @Test
    void ripenessScalesNutritionAndTheTrait() {
        ServerPlayer player = hungry(area(), Ripeness.stack(tomato, 1, 10));
        eat(player);
        // 2 + 6: 4 nutrition at grade 10, times 1.5, gives 6.
        assertEquals(2 + 6, player.m_36324_().m_38702_(), "4 nutrition at 1.5x");
        assertTrue(player.m_21124_(MobEffects.f_19605_).m_19557_() > 6 * 20, "6 s of regeneration, lengthened");
    }

    @Test
    void drinkingOneJuiceOfThreeLeavesTwoAndGivesAFlask() {
        ServerPlayer player = hungry(area(), JuiceItem.of(new ItemStack(tomato), 5).m_255036_(3));
        eat(player);
        // One drink from a stack of three leaves two juices in hand and one flask in the
        // inventory.
        assertEquals(2, player.m_21205_().m_41613_());
        assertTrue(player.m_21205_().m_150930_(ModHarvest.JUICE.get()));
        assertEquals(1, player.m_150109_().m_18947_(ModHarvest.FLASK.get()));
        eat(player);
        eat(player);
        assertTrue(player.m_21205_().m_150930_(ModHarvest.FLASK.get()), "the last one leaves its flask in hand");
        // Three drinks give three flasks in all, the last staying in the hand.
        assertEquals(3, player.m_150109_().m_18947_(ModHarvest.FLASK.get()));
    }

    @Test
    void craftedDishesAverageTheirGradedIngredients() {
        ServerPlayer player = hungry(area(), ItemStack.f_41583_);
        SimpleContainer grid = new SimpleContainer(9);
        grid.m_6836_(0, Ripeness.stack(tomato, 1, 4));
        grid.m_6836_(1, Ripeness.stack(tomato, 1, 9));
        grid.m_6836_(2, new ItemStack(Items.f_42399_));
        ItemStack salad = new ItemStack(ModHarvest.dish(Dish.SALAD).get());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, salad, grid));
        // (4 + 9) / 2 = 6.5 rounds up to 7; the bowl in slot 2 carries no grade and is left out of
        // the average.
        assertEquals(7, Ripeness.of(salad), "4 and 9 round to 7; the bowl is ungraded");
        ItemStack bowl = new ItemStack(Items.f_42399_);
        // The same grid with a vanilla bowl as the result leaves it ungraded.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, bowl, grid));
        assertFalse(Ripeness.has(bowl), "only the mod's own results");
    }

    @Test
    void pressTurnsThreeTimesForOneJuiceAndRefusesWithoutFruit() {
        BlockPos floor = area();
        BlockPos at = floor.m_7918_(5, 1, 5);
        level.m_7731_(at, ModHarvest.PRESS.get().m_49966_(), 3);
        ServerPlayer player = hungry(floor, ItemStack.f_41583_);
        HOST.useOn(player, InteractionHand.MAIN_HAND, at, Direction.UP);
        PressMenu menu = (PressMenu) player.f_36096_;
        PressBlockEntity press = (PressBlockEntity) level.m_7702_(at);
        put(player, 1, new ItemStack(ModHarvest.FLASK.get()));
        // A flask with no fruit: start is refused with blocked reason empty.
        HOST.pressButton(player, PressMenu.BUTTON_START);
        assertFalse(menu.isRunning());
        assertEquals("empty", menu.blockedReason());

        put(player, 0, Ripeness.stack(tomato, 1, 7));
        HOST.pressButton(player, PressMenu.BUTTON_START);
        // PRESS_TICKS - 1 ticks leave the output empty; the juice appears on exactly tick
        // PRESS_TICKS.
        tick(PressBlockEntity.PRESS_TICKS - 1);
        assertTrue(menu.isRunning());
        assertTrue(press.getItems().getStackInSlot(PressBlockEntity.SLOT_OUTPUT).m_41619_());
        tick(1);
        ItemStack juice = press.getItems().getStackInSlot(PressBlockEntity.SLOT_OUTPUT);
        assertEquals(1, juice.m_41613_());
        // The juice keeps the tomato's grade 7 and records the tomato as its source.
        assertEquals(7, Ripeness.of(juice));
        assertTrue(JuiceItem.source(juice).m_150930_(tomato));
        // Fruit and flask are both used up and the press stops.
        assertTrue(press.getItems().getStackInSlot(PressBlockEntity.SLOT_INPUT).m_41619_());
        assertTrue(press.getItems().getStackInSlot(PressBlockEntity.SLOT_FLASK).m_41619_());
        assertFalse(menu.isRunning());
    }

    @Test
    void dryingRackHangsFourAndGivesBackDriedFood() {
        BlockPos floor = area();
        BlockPos at = floor.m_7918_(5, 1, 5);
        level.m_7731_(at, ModHarvest.DRYING_RACK.get().m_49966_(), 3);
        ServerPlayer player = HOST.player(floor.m_7918_(1, 1, 1));
        player.m_21008_(InteractionHand.MAIN_HAND, Ripeness.stack(tomato, 5, 8));
        // Five uses with five tomatoes: the rack takes one a use up to four, so one stays in hand.
        for (int i = 0; i < 5; i++) HOST.useOn(player, InteractionHand.MAIN_HAND, at, Direction.UP);
        assertEquals(1, player.m_21205_().m_41613_(), "four pegs");

        tick(DryingRackBlockEntity.DRY_TICKS);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // An empty-hand use after DRY_TICKS hands back a dried tomato that keeps grade 8.
        HOST.useOn(player, InteractionHand.MAIN_HAND, at, Direction.UP);
        ItemStack dried = player.m_21205_();
        assertTrue(dried.m_41720_() instanceof DriedItem);
        assertEquals(8, Ripeness.of(dried));
        assertTrue(DriedItem.source(dried).m_150930_(tomato));
        // Slot 3 still holds a dried item, so one use does not empty the rack.
        assertTrue(((DryingRackBlockEntity) level.m_7702_(at)).item(3).m_41720_() instanceof DriedItem);
    }

    @Test
    void stockpotCooksSixHundredTicksAndServesAStewIntoABowl() {
        BlockPos floor = area();
        BlockPos at = floor.m_7918_(5, 2, 5);
        level.m_7731_(at.m_7495_(), Blocks.f_50450_.m_49966_(), 3);
        level.m_7731_(at, ModHarvest.STOCKPOT.get().m_49966_(), 3);
        ServerPlayer player = hungry(floor, ItemStack.f_41583_);
        HOST.useOn(player, InteractionHand.MAIN_HAND, at, Direction.UP);
        // Water in SLOT_WATER, a tomato graded 4 and a cucumber graded 8 in slots 0 and 1, and a
        // bowl in SLOT_BOWL.
        put(player, StockpotBlockEntity.SLOT_WATER, new ItemStack(Items.f_42447_));
        put(player, 0, Ripeness.stack(tomato, 1, 4));
        put(player, 1, Ripeness.stack(ModHarvest.produce(Culture.CUCUMBER).get(), 1, 8));
        put(player, StockpotBlockEntity.SLOT_BOWL, new ItemStack(Items.f_42399_));
        StockpotBlockEntity pot = (StockpotBlockEntity) level.m_7702_(at);

        // One tick short of COOK_TICKS the output is still empty; the stew appears on the last
        // tick.
        tick(StockpotBlockEntity.COOK_TICKS - 1);
        assertTrue(pot.getItems().getStackInSlot(StockpotBlockEntity.SLOT_OUTPUT).m_41619_());
        tick(1);
        ItemStack stew = pot.getItems().getStackInSlot(StockpotBlockEntity.SLOT_OUTPUT);
        // (4 + 8) / 2 = 6, and both ingredients are kept as sources.
        assertEquals(6, Ripeness.of(stew));
        assertEquals(2, StewItem.sources(stew).size());
        // Cooking takes the bowl and swaps the SLOT_WATER item for Items.f_42446_.
        assertTrue(pot.getItems().getStackInSlot(StockpotBlockEntity.SLOT_BOWL).m_41619_());
        assertTrue(pot.getItems().getStackInSlot(StockpotBlockEntity.SLOT_WATER).m_150930_(Items.f_42446_));

        // A copy goes to the hand so the pot's output stack is left untouched.
        player.m_21008_(InteractionHand.MAIN_HAND, stew.m_41777_());
        eat(player);
        assertTrue(player.m_21205_().m_150930_(Items.f_42399_), "the bowl comes back");
    }
}
