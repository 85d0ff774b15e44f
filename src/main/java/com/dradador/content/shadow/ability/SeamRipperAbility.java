/*
 * Turns a right-clicked block back into ingredients. onUseOnBlock first rejects blocks that fail
 * the ready, m_60795_, m_155947_ or hardness checks, then asks unpick for parts. Only when parts
 * come back does it remove the block without drops, pop each part at its position, wear the tool
 * and start a cooldown. unpick walks the crafting recipes, counts one item per filled ingredient,
 * divides by the output count, applies the recovery factor and rounds down. The same recovery
 * factor feeds the tooltip percentage.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * <b>Seam Ripper</b> - right-click a crafted block to take it apart into the materials it
 * was built from. It looks up the block's crafting recipe in the world's recipe manager,
 * tallies the one ingredient picked per slot, and pops that much back out (scaled by
 * recovery, and only whole items). Blocks with no crafting recipe cannot be ripped.
 */
public class SeamRipperAbility extends ShadowAbility {

    private static final int COLOUR = 0xA29172;

    public SeamRipperAbility() {
        super("seam_ripper", ShadowRarity.RARE,
                ItemCategory.PICKAXE, ItemCategory.SHOVEL, ItemCategory.AXE, ItemCategory.HOE);
    }

    /**
     * Multiplier on recovered counts; the tooltip shows it times 100, truncated, so 0.7 shows as
     * 70.
     */
    private static double recovery(ItemStack stack) {
        return scale(stack, 0.7, 1.3);
    }

    @Override
    public boolean handlesBlockClick() {
        return true;
    }

    @Override
    public boolean onUseOnBlock(ServerLevel level, Player player, InteractionHand hand, ItemStack stack,
                                BlockHitResult hit, BlockState state) {
        // A failed guard returns false before the recipe lookup, so it costs no durability or
        // cooldown.
        if (!ready(player, stack) || state.m_60795_() || state.m_155947_()) return false;
        BlockPos pos = hit.m_82425_();
        if (state.m_60800_(level, pos) < 0) return false; // unbreakable blocks stay put

        List<ItemStack> parts = unpick(level, state.m_60734_().m_5456_(), recovery(stack));
        // A failed lookup only shows a message: the block stays and no cooldown starts.
        if (parts == null || parts.isEmpty()) {
            player.m_5661_(Component.m_237115_(
                            "shadow.dradador.seam_ripper.no_seam")
                    .m_130940_(ChatFormatting.DARK_GRAY), true);
            return false;
        }

        // The block is removed with false so it gives no drops of its own; only the computed parts
        // come out.
        state.m_60734_().m_5707_(level, pos, state, player);
        level.m_7471_(pos, false);
        for (ItemStack part : parts) {
            Block.m_49840_(level, pos, part);
        }

        Vec3 centre = Vec3.m_82512_(pos);
        // The thread runs from half a block in front of the eyes to the block centre.
        ShadowFx.thread(level, player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.5)),
                centre, 4, COLOUR);
        ShadowFx.threadBurst(level, centre, 16, 0.4);
        ShadowFx.sound(player, ModSounds.CLOTH_THREAD.get(), 0.9f, 1.1f);

        stack.m_41622_(1, player, p -> p.m_21190_(hand));
        // The cooldown arguments run from 40 down to 8.
        cooldown(player, stack, scaleInt(stack, 40, 8));
        return true;
    }

    /** The parts from the first crafting recipe for this item that gives anything back. */
    @Nullable
    private List<ItemStack> unpick(ServerLevel level, Item target, double recovery) {
        // The f_41852_ item returns null at once, skipping the recipe scan.
        if (target == Items.f_41852_) return null;
        // Recipes are tried in the order the manager returns them; the first that yields at least
        // one part wins, and later matches are ignored.
        for (CraftingRecipe recipe : level.m_7465_().m_44013_(RecipeType.f_44107_)) {
            ItemStack result = recipe.m_8043_(level.m_9598_());
            // Only recipes whose result is the block's own item are considered.
            if (result.m_41619_() || !result.m_150930_(target)) continue;

            // Tally one ingredient per non-empty slot, taking the first choice in a tag.
            Map<Item, Integer> tally = new LinkedHashMap<>();
            for (Ingredient ingredient : recipe.m_7527_()) {
                // Empty slots are skipped, so a shaped recipe with gaps counts only its filled
                // slots.
                if (ingredient.m_43947_()) continue;
                ItemStack[] options = ingredient.m_43908_();
                if (options.length == 0) continue;
                // Alternatives within an ingredient are ignored; only the first listed option is
                // counted, once per slot.
                tally.merge(options[0].m_41720_(), 1, Integer::sum);
            }
            if (tally.isEmpty()) continue;

            // Spreads the inputs over each crafted item; the floor of 1 prevents a division by
            // zero.
            int per = Math.max(1, result.m_41613_());
            List<ItemStack> parts = new ArrayList<>();
            for (Map.Entry<Item, Integer> e : tally.entrySet()) {
                // With 4 slots of one item, output 1 and recovery 0.7, this gives floor(2.8) = 2.
                // With 1 slot, output 4 and recovery 1.3, it gives floor(0.325) = 0, so that entry
                // is left out.
                int back = (int) Math.floor(e.getValue() * recovery / per);
                if (back > 0) parts.add(new ItemStack(e.getKey(), back));
            }
            // A recipe whose every entry rounds to 0 falls through to the next recipe instead of
            // returning an empty list.
            if (!parts.isEmpty()) return parts;
        }
        return null;
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> tooltip) {
        tooltip.add(Component.m_237110_("shadow.dradador.seam_ripper.recovery",
                        (int) (recovery(stack) * 100))
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
