/*
 * Checks each shadow ability on a wrapped iron tool by placing a player near a fresh floor,
 * setting blocks around it, acting through HOST and asserting on the world, on the drops found by
 * near and on the player's inventory. Each scene in the first test takes its own area(), so blocks
 * and drops from one ability cannot reach the next. The second test pins down the pocket's
 * all-or-nothing rule: a break whose drops do not all fit stores none of them.
 */
package com.dradador.shadow;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.content.harvest.Culture;
import com.dradador.content.shadow.ShadowAbilities;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.registry.ModHarvest;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import org.junit.jupiter.api.Test;

/** The shadow abilities of wrapped tools. */
class ToolAbilitiesTest extends ShadowJobTest {

    /**
     * Puts a player one block up and in from the floor corner and gives it the tool wrapped at
     * grade 1. The player is returned so scenes can sneak, use or break with it.
     */
    private ServerPlayer holding(BlockPos f, Item tool, ShadowAbility ability) {
        ServerPlayer p = HOST.player(f.m_7918_(1, 1, 1));
        p.m_21008_(MAIN_HAND, wrapped(tool, ability, 1));
        return p;
    }

    private void set(BlockPos f, int x, int y, int z, Block block) {
        level.m_7731_(f.m_7918_(x, y, z), block.m_49966_(), 3);
    }

    /**
     * Sums the counts of every matching inventory stack, so an item split over several slots still
     * adds up; the result is zero when none match.
     */
    private int count(ServerPlayer p, Item item) {
        int n = 0;
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            if (p.m_150109_().m_8020_(i).m_150930_(item)) n += p.m_150109_().m_8020_(i).m_41613_();
        }
        return n;
    }

    @Test
    void toolAbilitiesWorkTheBlocks() {
        BlockPos f = area();
        holding(f, Items.IRON_PICKAXE, ShadowAbilities.ORE_STITCH);
        set(f, 3, 2, 4, Blocks.f_49996_);
        // Ore stitch acts by itself over time: nothing is used and only 20 ticks pass. The check
        // looks for a particle output at the centre of the placed block, hence +0.5 on each axis;
        // block (3, 2, 4) gives (3.5, 2.5, 4.5) past the floor corner.
        tick(20);
        assertTrue(level.recentOutput().stream().anyMatch(o -> o.kind().equals("particle")
                && o.x() == f.m_123341_() + 3.5 && o.y() == f.m_123342_() + 2.5 && o.z() == f.m_123343_() + 4.5),
                "ore_stitch threads the ore in reach");

        BlockPos g = area();
        ServerPlayer p = holding(g, Items.IRON_PICKAXE, ShadowAbilities.WRONG_SIDE);
        set(g, 1, 1, 3, Blocks.f_50069_);
        set(g, 1, 2, 3, Blocks.f_50069_);
        // The wall is two high because of the second block at y 2. Using the face of the lower
        // block at z 3 must move the player to the centre of the first block past the wall, z +
        // 4.5.
        HOST.useOn(p, MAIN_HAND, g.m_7918_(1, 1, 3), Direction.NORTH);
        assertEquals(g.m_123343_() + 4.5, p.m_20189_(), "wrong_side steps through the wall");

        g = area();
        p = holding(g, Items.IRON_PICKAXE, ShadowAbilities.SHUTTLE);
        // This is a row of four blocks at z 3 to 6. The one at z 5 gone and the one at z 6 left
        // proves exactly three are taken, and all three must land in the inventory.
        for (int z = 3; z <= 6; z++) set(g, 1, 1, z, Blocks.f_50069_);
        HOST.useOn(p, MAIN_HAND, g.m_7918_(1, 1, 3), Direction.NORTH);
        assertTrue(level.m_8055_(g.m_7918_(1, 1, 5)).m_60795_(), "shuttle fells three in a row");
        assertTrue(level.m_8055_(g.m_7918_(1, 1, 6)).m_60713_(Blocks.f_50069_));
        assertEquals(3, count(p, Items.f_41905_), "into the pack");

        g = area();
        p = holding(g, Items.IRON_PICKAXE, ShadowAbilities.BACKSTITCH);
        set(g, 1, 1, 3, Blocks.f_50493_);
        // The break must leave air first, so the later use restores a block that was really gone.
        HOST.breakBlock(p, g.m_7918_(1, 1, 3));
        assertTrue(level.m_8055_(g.m_7918_(1, 1, 3)).m_60795_());
        HOST.use(p, MAIN_HAND);
        assertTrue(level.m_8055_(g.m_7918_(1, 1, 3)).m_60713_(Blocks.f_50493_), "backstitch sews the block back");

        g = area();
        p = holding(g, Items.IRON_PICKAXE, ShadowAbilities.SEAM_RIPPER);
        // Registers a shapeless recipe of four equal ingredients for the rip to undo. With 70%
        // kept, 4 × 0.7 = 2.8, and the expected 2 shows the part count is rounded down.
        level.m_7465_().addRecipe(new ShapelessRecipe(new ResourceLocation("shadow_test", "cobblestone"), "",
                CraftingBookCategory.MISC, new ItemStack(Items.f_42594_), List.of(Ingredient.m_43929_(Items.f_41905_),
                Ingredient.m_43929_(Items.f_41905_), Ingredient.m_43929_(Items.f_41905_), Ingredient.m_43929_(Items.f_41905_))));
        set(g, 1, 1, 3, Blocks.f_50652_);
        HOST.useOn(p, MAIN_HAND, g.m_7918_(1, 1, 3), Direction.NORTH);
        assertTrue(level.m_8055_(g.m_7918_(1, 1, 3)).m_60795_());
        List<ItemEntity> parts = near(ItemEntity.class, g);
        assertEquals(1, parts.size());
        assertTrue(parts.get(0).m_32055_().m_150930_(Items.f_41905_), "seam_ripper unpicks the block");
        assertEquals(2, parts.get(0).m_32055_().m_41613_(), "into 70% of its parts");

        g = area();
        p = holding(g, Items.IRON_PICKAXE, ShadowAbilities.SEAM_POCKET);
        set(g, 1, 1, 3, Blocks.f_50493_);
        // Sneaking while using opens the pocket. The flag is cleared before the break and the
        // second use, which then pours instead of opening.
        p.m_20260_(true);
        HOST.use(p, MAIN_HAND);
        p.m_20260_(false);
        HOST.breakBlock(p, g.m_7918_(1, 1, 3));
        assertTrue(level.m_8055_(g.m_7918_(1, 1, 3)).m_60795_());
        // No drop entities near the floor after the break means the pocket took the drops. The
        // plain use afterwards puts them into the inventory.
        assertTrue(near(ItemEntity.class, g).isEmpty(), "an open seam_pocket swallows the drops");
        HOST.use(p, MAIN_HAND);
        assertEquals(1, count(p, Items.f_42329_), "and pours them out");

        g = area();
        p = holding(g, Items.IRON_HOE, ShadowAbilities.HARVEST_THREAD);
        // Two crops stand at z 3 and 4 on placed soil blocks. Using the hoe on the first and
        // finding the second back at age 0 shows the thread reaches past the clicked crop and
        // replants it. The reaped pair is expected to leave two drop entities.
        CropBlock wheat = (CropBlock) Blocks.f_50092_;
        for (int z = 3; z <= 4; z++) {
            set(g, 1, 0, z, Blocks.f_50093_);
            level.m_7731_(g.m_7918_(1, 1, z), wheat.m_52289_(wheat.m_7419_()), 3);
        }
        HOST.useOn(p, MAIN_HAND, g.m_7918_(1, 1, 3), Direction.UP);
        assertEquals(0, wheat.m_52305_(level.m_8055_(g.m_7918_(1, 1, 4))), "harvest_thread reaps the field and replants");
        assertEquals(2, near(ItemEntity.class, g).size());
    }

    @Test
    void aPocketThatFillsPartWayStoresNothing() {
        BlockPos g = area();
        ServerPlayer p = holding(g, Items.IRON_PICKAXE, ShadowAbilities.SEAM_POCKET);
        p.m_20260_(true);
        HOST.use(p, MAIN_HAND);
        p.m_20260_(false);
        // Three different blocks, each broken into the open pocket at x 1 to 3, leave it one slot
        // short of full, as the next assertion's message states.
        Block[] fill = {Blocks.f_50069_, Blocks.f_50493_, Blocks.f_49992_};
        for (int i = 0; i < 3; i++) {
            set(g, 1 + i, 1, 3, fill[i]);
            HOST.breakBlock(p, g.m_7918_(1 + i, 1, 3));
        }
        CropBlock crop = (CropBlock) ModHarvest.crop(Culture.TOMATO).get();
        level.m_7731_(g.m_7918_(1, 1, 5), crop.m_52289_(crop.m_7419_()), 2);
        // The crop yields two kinds of drop, more than the single free slot holds. The break still
        // succeeds, and both drops fall to the ground, one of them the produce.
        assertTrue(HOST.breakBlock(p, g.m_7918_(1, 1, 5)), "a pocket with one slot left lets the block break");
        List<ItemEntity> drops = near(ItemEntity.class, g);
        assertEquals(2, drops.size(), "with its produce and seeds");
        Item produce = ModHarvest.produce(Culture.TOMATO).get();
        assertEquals(1, drops.stream().filter(e -> e.m_32055_().m_150930_(produce)).count());
        // Pouring out afterwards yields no produce but still one of the earlier stored items. So
        // the partial break neither added to the pocket nor emptied it.
        HOST.use(p, MAIN_HAND);
        assertEquals(0, count(p, produce), "and none of them was kept in the pocket");
        assertEquals(1, count(p, Items.f_41830_));
    }
}
