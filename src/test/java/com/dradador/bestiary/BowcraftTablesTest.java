/*
 * Works the splice table and bowyer bench as a player would: place the table from its item, click
 * one quarter to open its menu, shift-click ingredients in from the inventory, then tick the
 * server and read the menu's slots. The player field is set by each placement and used by fill and
 * the clicks after it, so the steps act through whoever placed last. Splice cases check the four
 * quarters, fusion timing, a fusion that waits for a core, a blocked spot and breaking; bench
 * cases check the start button and that short or disturbed lines build nothing.
 */
package com.dradador.bestiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.bowcraft.BigTableBlock;
import com.dradador.content.bowcraft.Bow;
import com.dradador.content.bowcraft.Bowcraft;
import com.dradador.content.bowcraft.Fusion;
import com.dradador.content.bowcraft.Recipes;
import com.dradador.content.menu.BowyerMenu;
import com.dradador.content.menu.SpliceMenu;
import com.dradador.registry.ModBowcraft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The splice table, a 2x2 placed whole, fuses beast parts; the bowyer bench builds a bow. */
class BowcraftTablesTest extends JobTest {

    /**
     * Inputs of the first Bowcraft recipe whose output is the mossbow's id; orElseThrow fails
     * class setup if there is none.
     */
    private static final List<String> MOSSBOW = Bowcraft.all().stream()
            .filter(r -> r.output().equals(Bow.MOSSBOW.id())).findFirst().orElseThrow().inputs();

    private ServerPlayer player;

    /** A new player two blocks north of {@code at} places the table there from its item, facing north. */
    static ServerPlayer place(Block table, BlockPos at) {
        ServerPlayer player = HOST.player(at.m_7918_(0, 0, -2));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(table));
        // The item is used on the top of the block under at, so at itself must be free; callers
        // check afterwards whether anything appeared.
        HOST.useOn(player, InteractionHand.MAIN_HAND, at.m_7495_(), Direction.UP);
        return player;
    }

    private boolean place(BlockPos at) {
        player = place(ModBowcraft.SPLICE_TABLE.get(), at);
        // Success is judged from the target spot no longer being air; the placement call's own
        // result is not used.
        return !level.m_8055_(at).m_60795_();
    }

    /** Clicks {@code quarter}, then shift-clicks {@code count} of each named item into the menu it opens. */
    private AbstractContainerMenu fill(BlockPos quarter, int firstInventorySlot, List<String> names, int count) {
        HOST.useOn(player, InteractionHand.MAIN_HAND, quarter, Direction.UP);
        for (int i = 0; i < names.size(); i++) {
            // Item i goes into inventory slot 9 + i and is shift-clicked from menu slot
            // firstInventorySlot + i, which relies on the menu showing inventory slot 9 at
            // firstInventorySlot.
            player.m_150109_().m_6836_(9 + i, Recipes.stackOf(names.get(i)).m_255036_(count));
            HOST.click(player, firstInventorySlot + i, 0, ClickType.QUICK_MOVE);
        }
        return player.f_36096_;
    }

    private static ItemStack slot(AbstractContainerMenu menu, int index) {
        return menu.m_38853_(index).m_7993_();
    }

    // ---- splice table

    @Test
    void aTablePlacedWholeFusesWhatItsMenuIsGiven() {
        BlockPos at = area().m_7918_(4, 1, 4);
        assertTrue(place(at));
        for (BigTableBlock.Part part : BigTableBlock.Part.values()) {
            // Each part's offset, turned for a table facing north, must hold a splice table state
            // naming that part.
            BlockState state = level.m_8055_(at.m_121955_(part.offset(Direction.NORTH)));
            assertTrue(state.m_60713_(ModBowcraft.SPLICE_TABLE.get()) && state.m_61143_(BigTableBlock.PART) == part, part.m_7912_());
        }
        // Menu slot 9 is the output and inventory slot 9 appears at menu slot 10; filled() must
        // then count the three items put in.
        SpliceMenu menu = (SpliceMenu) fill(at.m_7918_(1, 0, 1), 10, Fusion.RESINED_STAVE.inputs(), 1);
        assertEquals(3, menu.filled(), "the back-right click opens the front-left quarter's ring");
        // Empty after 89 ticks and full after the 90th, which pins a fusion at exactly 90 ticks
        // after the last input.
        tick(89);
        assertTrue(slot(menu, 9).m_41619_());
        tick(1);
        assertEquals(ModBowcraft.fusion(Fusion.RESINED_STAVE).get(), slot(menu, 9).m_41720_());
        // One of each input yields two of the fused item.
        assertEquals(2, slot(menu, 9).m_41613_());
        assertEquals(0, menu.filled(), "the ring is spent");
    }

    @Test
    void aCoreFusionWaitsForItsCoreAndABlockedSpotRefusesTheTable() {
        BlockPos floor = area();
        place(floor.m_7918_(4, 1, 4));
        SpliceMenu menu = (SpliceMenu) fill(floor.m_7918_(4, 1, 4), 10, Fusion.COG_TRAIN.inputs(), 1);
        // 100 ticks, more than the 90 a fusion needs, pass without output while the core is
        // missing.
        tick(100);
        assertTrue(slot(menu, 9).m_41619_(), "no core, no cog train");
        // Inventory slot 20 appears at menu slot 21, by the same shift of one as slot 9 to 10;
        // once the core is in, 90 more ticks finish the cog train.
        player.m_150109_().m_6836_(20, new ItemStack(ModBowcraft.ancientCoreItem()));
        HOST.click(player, 21, 0, ClickType.QUICK_MOVE);
        tick(90);
        assertEquals(ModBowcraft.fusion(Fusion.COG_TRAIN).get(), slot(menu, 9).m_41720_());

        // A table at (10, 1, 10) facing north would also take (11, 1, 11), its back-right quarter,
        // so the stone set there blocks the whole placement.
        level.m_7731_(floor.m_7918_(11, 1, 11), Blocks.f_50069_.m_49966_(), 3);
        assertFalse(place(floor.m_7918_(10, 1, 10)), "a quarter's spot is taken: nothing is placed");
        // The new player placed nothing, so his single table item stays in hand.
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void breakingAnyQuarterTakesTheWholeTableAndSpillsItsRing() {
        BlockPos at = area().m_7918_(4, 1, 4);
        place(at);
        // The moss clump goes into the ring opened from at, and then the quarter one block east is
        // broken.
        fill(at, 10, List.of("moss_clump"), 1);
        assertTrue(HOST.breakBlock(player, at.m_7918_(1, 0, 0)));
        for (BigTableBlock.Part part : BigTableBlock.Part.values()) {
            assertTrue(level.m_8055_(at.m_121955_(part.offset(Direction.NORTH))).m_60795_(), part.m_7912_());
        }
        // The spilled clump is found by name among item entities within two blocks of at.
        assertTrue(level.m_45976_(ItemEntity.class, new AABB(at).m_82400_(2)).stream()
                .anyMatch(e -> Recipes.nameOf(e.m_32055_()).equals("moss_clump")), "the ring spills");
    }

    // ---- bowyer bench

    /** A bench opened from its back-left quarter, two of each named item shift-clicked in. */
    private BowyerMenu benchWith(List<String> names) {
        // The bench menu keeps its inputs below slot 6 and the bow at 6, with inventory slot 9
        // appearing at menu slot 7.
        BlockPos at = area().m_7918_(4, 1, 4);
        player = place(ModBowcraft.BOWYER_BENCH.get(), at);
        return (BowyerMenu) fill(at.m_7918_(0, 0, 1), 7, names, 2);
    }

    @Test
    void theStartButtonBuildsAMossbowAndSpendsOneOfEachInput() {
        BowyerMenu menu = benchWith(MOSSBOW);
        // Button 0 starts the build; it is still running after 69 ticks and the bow appears on the
        // 70th, so a build takes 70 ticks.
        assertTrue(HOST.pressButton(player, 0));
        tick(69);
        assertTrue(menu.isBuilding());
        tick(1);
        assertEquals(ModBowcraft.bow(Bow.MOSSBOW).get(), slot(menu, 6).m_41720_());
        assertEquals(1, slot(menu, 6).m_41613_());
        // Two of each went in, so one left in each slot shows exactly one was spent.
        for (int i = 0; i < MOSSBOW.size(); i++) assertEquals(1, slot(menu, i).m_41613_(), MOSSBOW.get(i));
        assertFalse(menu.isBuilding());
    }

    @Test
    void anIncompleteOrDisturbedLineBuildsNothing() {
        // Only the first three mossbow inputs: no recipe matches, so the press starts nothing.
        BowyerMenu shortLine = benchWith(MOSSBOW.subList(0, 3));
        HOST.pressButton(player, 0);
        assertFalse(shortLine.isBuilding(), "no recipe, no start");

        BowyerMenu disturbed = benchWith(MOSSBOW);
        HOST.pressButton(player, 0);
        // Thirty ticks into a 70-tick build, the first input is shift-clicked out to the inventory
        // and then back in from menu slot 42.
        tick(30);
        HOST.click(player, 0, 0, ClickType.QUICK_MOVE);
        HOST.click(player, 42, 0, ClickType.QUICK_MOVE);
        assertEquals(2, slot(disturbed, 0).m_41613_(), "the input is back in place");
        // Eighty more ticks pass the 70-tick mark; neither bench may show a bow, and both must
        // still hold two of their second input.
        tick(80);
        for (BowyerMenu menu : new BowyerMenu[] {shortLine, disturbed}) {
            assertTrue(slot(menu, 6).m_41619_());
            assertEquals(2, slot(menu, 1).m_41613_(), "inputs are kept");
        }
    }
}
