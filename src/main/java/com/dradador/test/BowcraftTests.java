/*
 * Game tests for the bowcraft stands and bolts. Most tests lay a four-block stand with desk, fill
 * its block entity's item slots from recipe ids, then check the slots after a delay. Each test
 * fails with a message naming the first problem it finds, or succeeds at the end. The splice-table
 * tests read the result from slot 9 and need no start call. The bench test calls canStart and
 * start, then reads slot 6. Two tests use no stand: one spawns bolts, and one checks the recipe
 * tables against registered items.
 */
package com.dradador.test;

import com.dradador.content.block.entity.BowyerBlockEntity;
import com.dradador.content.block.entity.SpliceTableBlockEntity;
import com.dradador.content.bowcraft.BigTableBlock;
import com.dradador.content.bowcraft.Bolt;
import com.dradador.content.bowcraft.Bow;
import com.dradador.content.bowcraft.Bowcraft;
import com.dradador.content.bowcraft.Fusion;
import com.dradador.content.bowcraft.Recipes;
import com.dradador.registry.ModBowcraft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * The stations behave, the recipes resolve, and the bolts fly.
 */
@GameTestHolder("dradador")
@PrefixGameTestTemplate(false)
public final class BowcraftTests {

    /** Where the stand's front-left quarter goes, relative to the origin. */
    private static final BlockPos SPLICE_AT = new BlockPos(1, 1, 1);

    /**
     * The corner for the bench stand; no shown test places both stands in the same structure.
     */
    private static final BlockPos BOWYER_AT = new BlockPos(5, 1, 1);

    /**
     * The whole stand with {@code at} as the corner of its front-left quarter,
     * facing north. Each quarter is laid at {@link BigTableBlock.Part#offset}.
     *
     * @return {@code at}
     */
    private static BlockPos desk(GameTestHelper helper, Block table, BlockPos at) {
        // Every quarter shares FACING north so the layout from Part.offset(NORTH) below matches
        // the way the blocks face; only PART differs between the four states.
        BlockState whole = table.m_49966_().m_61124_(BigTableBlock.FACING, Direction.NORTH);
        for (BigTableBlock.Part part : BigTableBlock.Part.values()) {
            BlockPos place = at.m_121955_(part.offset(Direction.NORTH));
            helper.m_177252_(place, whole.m_61124_(BigTableBlock.PART, part));
        }
        // Returning at lets callers look up the block entity at the front-left quarter, which the
        // tests expect to hold the inventory.
        return at;
    }

    /**
     * The braided-sinew inputs fuse into its item in the result slot, and every
     * input is spent.
     */
    @GameTest(m_177046_ = "beast_pen", m_177042_ = 20 * 12 + 20)
    public static void spliceTableFuses(GameTestHelper helper) {
        BlockPos at = desk(helper, ModBowcraft.SPLICE_TABLE.get(), SPLICE_AT);
        // Without this block entity the test cannot go on, since every later step reads or writes
        // its item slots.
        if (!(helper.m_177347_(at) instanceof SpliceTableBlockEntity table)) {
            helper.m_177284_("the front-left quarter of the стол сращивания has no block entity");
            return;
        }

        Fusion made = Fusion.BRAIDED_SINEW;
        List<String> inputs = made.inputs();
        // Inputs go into slots 0, 1, 2 and on in recipe order; an empty stack from stackOf means
        // the id names no registered item, so the ring could never be filled.
        for (int i = 0; i < inputs.size(); ++i) {
            ItemStack stack = Recipes.stackOf(inputs.get(i));
            if (stack.m_41619_()) {
                helper.m_177284_("no item is registered under " + inputs.get(i));
                return;
            }
            table.getItems().setStackInSlot(i, stack);
        }

        // The check runs 110 ticks later, inside the 260-tick limit (20 * 12 + 20), which leaves
        // the table time to fuse on its own.
        helper.m_177306_(110L, () -> {
            // Slot 9 holds the result.
            ItemStack out = table.getItems().getStackInSlot(9);
            if (!out.m_150930_(ModBowcraft.fusion(made).get())) {
                helper.m_177284_("the ring held a %s and produced %s".formatted(made.id(), out));
                return;
            }
            // Every input slot must be empty afterwards; the first leftover stack fails the test
            // and reports its index.
            for (int i = 0; i < inputs.size(); ++i) {
                if (!table.getItems().getStackInSlot(i).m_41619_()) {
                    helper.m_177284_("slot %d was not spent".formatted(i));
                    return;
                }
            }
            helper.m_177412_();
        });
    }

    /**
     * An ingredient the recipe does not want stops the fusion, and it is not
     * eaten.
     */
    @GameTest(m_177046_ = "beast_pen", m_177042_ = 20 * 12 + 20)
    public static void spareIngredientBlocksTheFusion(GameTestHelper helper) {
        BlockPos at = desk(helper, ModBowcraft.SPLICE_TABLE.get(), SPLICE_AT);
        if (!(helper.m_177347_(at) instanceof SpliceTableBlockEntity table)) {
            helper.m_177284_("the front-left quarter of the стол сращивания has no block entity");
            return;
        }

        List<String> inputs = Fusion.BRAIDED_SINEW.inputs();
        for (int i = 0; i < inputs.size(); ++i) {
            table.getItems().setStackInSlot(i, Recipes.stackOf(inputs.get(i)));
        }
        // One ingredient more than the recipe asks for.
        table.getItems().setStackInSlot(inputs.size(), Recipes.stackOf("moss_clump"));

        helper.m_177306_(110L, () -> {
            // To pass, the result slot 9 must stay empty and the spare must still be in its slot.
            if (!table.getItems().getStackInSlot(9).m_41619_()) {
                helper.m_177284_("a ring with a spare ingredient in it still fused");
                return;
            }
            if (table.getItems().getStackInSlot(inputs.size()).m_41619_()) {
                helper.m_177284_("the spare ingredient was eaten");
                return;
            }
            helper.m_177412_();
        });
    }

    /**
     * The mossbow's inputs on the bench build a mossbow in the output slot.
     */
    @GameTest(m_177046_ = "beast_pen", m_177042_ = 20 * 12 + 20)
    public static void bowyerBenchBuilds(GameTestHelper helper) {
        BlockPos at = desk(helper, ModBowcraft.BOWYER_BENCH.get(), BOWYER_AT);
        if (!(helper.m_177347_(at) instanceof BowyerBlockEntity bench)) {
            helper.m_177284_("the front-left quarter of the стол лучника has no block entity");
            return;
        }

        Bowcraft.Recipe recipe = null;
        // The loop does not stop at a match, so if several recipes build a mossbow, the last one
        // wins.
        for (Bowcraft.Recipe candidate : Bowcraft.all()) {
            if (Bow.MOSSBOW.id().equals(candidate.output())) recipe = candidate;
        }
        if (recipe == null) {
            helper.m_177284_("no bench recipe builds a " + Bow.MOSSBOW.id());
            return;
        }
        for (int i = 0; i < recipe.inputs().size(); ++i) {
            ItemStack stack = Recipes.stackOf(recipe.inputs().get(i));
            if (stack.m_41619_()) {
                helper.m_177284_("no item is registered under " + recipe.inputs().get(i));
                return;
            }
            bench.getItems().setStackInSlot(i, stack);
        }

        // Checking canStart first makes a refusal fail with its own message, rather than showing
        // up 90 ticks later as a wrong output.
        if (!bench.canStart()) {
            helper.m_177284_("a bench holding exactly one recipe refused to start");
            return;
        }
        bench.start();

        helper.m_177306_(90L, () -> {
            // The mossbow is expected in slot 6, not in any input slot.
            ItemStack out = bench.getItems().getStackInSlot(6);
            if (!out.m_150930_(ModBowcraft.bow(Bow.MOSSBOW).get())) {
                helper.m_177284_("the bench built " + out + " instead of a mossbow");
                return;
            }
            helper.m_177412_();
        });
    }

    /**
     * Breaking the back-right quarter leaves none of the four standing.
     */
    @GameTest(m_177046_ = "beast_pen", m_177042_ = 100)
    public static void deskComesApartWhole(GameTestHelper helper) {
        BlockPos front = desk(helper, ModBowcraft.SPLICE_TABLE.get(), SPLICE_AT);
        // The back-right position is worked out the same way desk placed it, so breaking that one
        // quarter tests whether the other three go with it.
        BlockPos back = front.m_121955_(BigTableBlock.Part.BACK_RIGHT.offset(Direction.NORTH));
        helper.m_177434_(back);
        for (BigTableBlock.Part part : BigTableBlock.Part.values()) {
            BlockPos each = front.m_121955_(part.offset(Direction.NORTH));
            // The check runs straight after the break with no delay, so all four quarters must
            // already be air.
            if (!helper.m_177232_(each).m_60795_()) {
                helper.m_177284_("%s quarter was left standing".formatted(part.m_7912_()));
                return;
            }
        }
        helper.m_177412_();
    }

    /**
     * One bolt of every bow, shot straight down onto the floor, without anything
     * going wrong before the delay ends.
     */
    @GameTest(m_177046_ = "beast_pen", m_177042_ = 200)
    public static void everyBoltLands(GameTestHelper helper) {
        // One spawned shooter is the owner of every bolt.
        LivingEntity shooter = helper.m_177176_(EntityType.f_20529_, new BlockPos(4, 2, 7));
        int i = 0;
        for (Bow bow : Bow.values()) {
            // Seven bolts to a row.
            BlockPos from = new BlockPos(i % 7 + 1, 4, i / 7 + 1);
            ++i;
            Bolt bolt = new Bolt(helper.m_177100_(), shooter, bow, new ItemStack(Items.f_42412_));
            // The relative position is turned into a world position and centred in its block
            // before the bolt is placed there.
            Vec3 at = Vec3.m_82512_(helper.m_177449_(from));
            bolt.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
            // The direction (0, -1, 0) aims straight down at speed 1.2 with no inaccuracy, so each
            // bolt falls onto the floor under its start.
            bolt.m_6686_(0, -1, 0, 1.2f, 0);

            helper.m_177100_().m_7967_(bolt);
        }

        // No landing is checked here; reaching tick 80 with nothing failed is what passes the
        // test.
        helper.m_177306_(80L, helper::m_177412_);
    }

    /**
     * Every fusion and bench recipe names registered items, and every bow can be
     * built on the bench.
     */
    @GameTest(m_177046_ = "beast_pen", m_177042_ = 100)
    public static void everyRecipeResolves(GameTestHelper helper) {
        // The checks run in three passes: fusion inputs and fusion items, then bench inputs and
        // outputs, then every bow against the bench outputs. The first gap found fails the test
        // and ends it.
        for (Fusion fusion : Fusion.values()) {
            for (String input : fusion.inputs()) {
                if (Recipes.itemOf(input) == null) {
                    helper.m_177284_("%s wants %s and nothing is registered under it"
                            .formatted(fusion.id(), input));
                    return;
                }
            }
            if (ModBowcraft.fusion(fusion) == null) {
                helper.m_177284_(fusion.id() + " has no item");
                return;
            }
        }
        for (Bowcraft.Recipe recipe : Bowcraft.all()) {
            for (String input : recipe.inputs()) {
                if (Recipes.itemOf(input) == null) {
                    helper.m_177284_("%s wants %s and nothing is registered under it"
                            .formatted(recipe.output(), input));
                    return;
                }
            }
            if (Recipes.itemOf(recipe.output()) == null) {
                helper.m_177284_("nothing is registered under " + recipe.output());
                return;
            }
        }
        for (Bow bow : Bow.values()) {
            // A bow counts as buildable only if some bench recipe's output string equals its id
            // exactly.
            boolean built = Bowcraft.all().stream().anyMatch(r -> r.output().equals(bow.id()));
            if (!built) {
                helper.m_177284_(bow.id() + " cannot be built on the bench");
                return;
            }
        }
        helper.m_177412_();
    }

    private BowcraftTests() {
    }
}
