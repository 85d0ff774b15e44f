/*
 * Plants an Increment from a quick cutting, then moves the player round the trunk and strikes from
 * set angles, so each blow lands on a chosen one of twelve 30-degree sectors. The floor, player
 * and tree fields are shared by plant and strikeFrom, so every test calls plant first. The tests
 * then read the cut count and mask to check bark loss, felling at twelve cuts, the drops and the
 * regrowth.
 */
package com.dradador.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.Increment;
import com.dradador.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The Increment, planted from a quick cutting, loses bark by sector and falls when all twelve are cut. */
class IncrementTest extends JobTest {
    private BlockPos floor;
    private ServerPlayer player;
    private Increment tree;

    /** A player with {@code attack} damage plants a quick cutting in dirt mid-floor. */
    private void plant(double attack) {
        floor = area();
        BlockPos soil = floor.m_7918_(8, 0, 8);
        level.m_7731_(soil, Blocks.f_50493_.m_49966_(), 3);
        player = HOST.player(floor.m_7918_(8, 1, 2));
        // The attack attribute fixes each fist blow, 60 or 28 below, against 54 bark a sector.
        player.m_21051_(Attributes.f_22281_).m_22100_(attack);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.QUICK_CUTTING.get()));
        HOST.useOn(player, InteractionHand.MAIN_HAND, soil, Direction.UP);
        assertTrue(player.m_21205_().m_41619_(), "the cutting is spent");
        // Exactly one Increment must stand within 4 blocks of the soil.
        List<Increment> found = level.m_6443_(Increment.class, new AABB(soil).m_82400_(4), e -> true);
        assertEquals(1, found.size());
        tree = found.get(0);
    }

    /** Steps to the side at {@code degrees} round the trunk (mid-sector), waits out the cooldown, strikes. */
    private void strikeFrom(double degrees, int wait) {
        double a = Math.toRadians(degrees);
        // Places the player 2 blocks from the trunk, cos on x and sin on z; at 15 degrees that is
        // about (1.93, 0.52).
        player.m_6021_(tree.m_20185_() + 2 * Math.cos(a), tree.m_20186_(), tree.m_20189_() + 2 * Math.sin(a));
        tick(wait);
        HOST.attack(player, tree);
    }

    @Test
    void twelveSidesCutThroughFellTheTreeWhichDropsItsRings() {
        plant(60.0); // one full hit strips the 54 bark of a 3-ring sector
        for (int i = 0; i < 11; i++) {
            // Angles 15, 45 and on up to 315 hit the middle of the first eleven sectors.
            strikeFrom(15 + 30 * i, 6);
            assertEquals(i + 1, tree.cutCount(), "each side cuts its own sector");
        }
        assertEquals(1, tree.limbsLeft(), "limbs died back at 6, 9 and 11 cuts");
        assertEquals(tree.m_21233_(), tree.m_21223_(), "bark, not health, takes the cuts");
        tick(1);
        assertFalse(tree.isFelling(), "eleven sectors hold it up");

        strikeFrom(15 + 30 * 11, 6);
        assertEquals(12, tree.cutCount());
        tick(1);
        assertTrue(tree.isFelling());
        // The fall outlasts 54 ticks and ends within two more.
        tick(54);
        assertTrue(tree.m_6084_(), "the fall takes its time");
        tick(2);
        assertFalse(tree.m_6084_(), "felled");
        List<ItemEntity> drops = level.m_6443_(ItemEntity.class, new AABB(floor.m_7918_(8, 1, 8)).m_82400_(4), e -> true);
        assertEquals(3, count(drops, ModItems.HEARTWOOD_RING.get()), "a heartwood ring per ring");
        assertEquals(1, count(drops, ModItems.GIRTH.get()));
    }

    @Test
    void anAxeStripsDoubleAndAnIgnoredCutClosesAgain() {
        plant(28.0);
        // The first blow strips only 28 of the 54; a second from the same side makes 56 and cuts
        // through.
        strikeFrom(15, 6);
        assertEquals(0, tree.cutCount(), "28 of 54 bark gone: not through");
        strikeFrom(15, 6);
        assertEquals(1, tree.cutCount(), "the rest comes off the same side");
        int first = tree.cutMask();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.WOODEN_AXE));
        strikeFrom(135, 26); // (28 + 6) x 2 through in one
        assertEquals(2, tree.cutCount(), "a second sector, through in one axe blow");
        // Keeps only the bit that the axe blow added.
        int axeCut = tree.cutMask() & ~first;
        tick(199);
        // The first cut is 26 ticks older than the axe cut and is already gone here, while the axe
        // cut clears on the 200th tick.
        assertEquals(axeCut, tree.cutMask(), "the older cut regrew; the axe cut waits out its 200 ticks");
        tick(1);
        assertEquals(0, tree.cutMask());
    }

    private static int count(List<ItemEntity> drops, Item item) {
        // Sums stack sizes, not entities, so one entity holding several rings counts them all.
        return drops.stream().filter(d -> d.m_32055_().m_150930_(item)).mapToInt(d -> d.m_32055_().m_41613_()).sum();
    }
}
