/*
 * Lets a digging tool keep block drops in its own state instead of dropping them. A boolean flag,
 * toggled by sneak-use in the air or on a block, decides whether onBlockBroken intercepts a break.
 * When it does, store merges every drop into a saved list, the block is removed without drops, and
 * its experience is spawned by hand. Plain use empties the list into the player's inventory. The
 * list and the flag live under two keys in the stack's state, and the tooltip reads both.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * <b>Seam Pocket</b> - a toggle mode (sneak + use). While open, blocks you break are
 * swallowed into the tool instead of dropping; use without sneaking to pour the contents
 * into your inventory. Capacity scales with grade.
 */
public class SeamPocketAbility extends ShadowAbility {

    /**
     * A missing key reads as false, so a new tool starts closed and the first toggle opens it.
     */
    private static final String OPEN = "PocketOpen";
    private static final String CONTENTS = "Pocket";

    public SeamPocketAbility() {
        super("seam_pocket", ShadowRarity.COMMON,
                ItemCategory.PICKAXE, ItemCategory.SHOVEL, ItemCategory.AXE, ItemCategory.HOE);
    }

    /**
     * Capacity counts list entries, not items: 4 entries of an item that stacks to 64 hold up to
     * 256 of it.
     */
    private static int capacity(ItemStack stack) {
        return scaleInt(stack, 4, 36);
    }

    @Override
    public boolean handlesBlockClick() {
        return true;
    }

    @Override
    public boolean handlesItemClick() {
        return true;
    }

    @Override
    public boolean onUseOnBlock(ServerLevel level, Player player, InteractionHand hand, ItemStack stack,
                                BlockHitResult hit, BlockState state) {
        // Without sneaking, returning false leaves the block click to other handling.
        if (!player.m_6144_()) return false;
        // Sneak-right-clicking a block also toggles.
        return toggle(level, player, stack);
    }

    @Override
    public boolean onUse(ServerLevel level, Player player, InteractionHand hand, ItemStack stack) {
        // Sneaking decides the branch: sneak-use toggles, and plain use empties the pocket.
        if (player.m_6144_()) return toggle(level, player, stack);
        return pourOut(level, player, stack);
    }

    private boolean toggle(ServerLevel level, Player player, ItemStack stack) {
        CompoundTag state = ShadowData.state(stack);
        boolean open = !state.m_128471_(OPEN);
        state.m_128379_(OPEN, open);
        ShadowFx.sound(player, ModSounds.CLOTH_THREAD.get(), 0.6f, open ? 1.4f : 0.8f);
        ShadowFx.threadBurst(level, player.m_146892_(), 6, 0.2);
        player.m_5661_(Component.m_237115_(open
                        ? "shadow.dradador.seam_pocket.open"
                        : "shadow.dradador.seam_pocket.closed")
                .m_130940_(open ? ChatFormatting.DARK_AQUA : ChatFormatting.GRAY), true);
        return true;
    }

    private boolean pourOut(ServerLevel level, Player player, ItemStack stack) {
        CompoundTag state = ShadowData.state(stack);
        ListTag contents = state.m_128437_(CONTENTS, 10);
        // An empty pocket returns false, so the use is not consumed.
        if (contents.isEmpty()) return false;

        for (int i = 0; i < contents.size(); i++) {
            ItemStack drop = ItemStack.m_41712_(contents.m_128728_(i));
            player.m_150109_().m_150079_(drop);
        }
        // The whole list is removed after the loop, so one use hands out every stored entry.
        state.m_128473_(CONTENTS);
        ShadowFx.sound(player, ModSounds.CLOTH_THREAD.get(), 0.9f, 1.0f);
        ShadowFx.threadBurst(level, player.m_20182_().m_82520_(0, 1, 0), 16, 0.4);
        return true;
    }

    @Override
    public boolean onBlockBroken(ServerLevel level, Player player, ItemStack stack, BlockPos pos, BlockState state) {
        CompoundTag tag = ShadowData.state(stack);
        // If the pocket is closed, or m_155947_ holds for the state, this returns false and the
        // block breaks normally.
        if (!tag.m_128471_(OPEN) || state.m_155947_()) return false;

        // Merging into a copy means entries already filled before a later drop fails to fit are
        // discarded; only the put after the loop writes the list back.
        ListTag contents = tag.m_128437_(CONTENTS, 10).m_6426_();
        List<ItemStack> drops = Block.m_49874_(state, level, pos, null, player, stack);
        // With no drops there is nothing to store, so the normal break goes ahead.
        if (drops.isEmpty()) return false;

        // Swallow the drops; stop and report once the pocket has no room left.
        for (ItemStack drop : drops) {
            // The pocket is left as it was: the block breaks normally with all its drops, so
            // none is stored twice.
            if (!store(contents, drop, capacity(stack))) {
                player.m_5661_(Component.m_237115_(
                                "shadow.dradador.seam_pocket.full")
                        .m_130940_(ChatFormatting.RED), true);
                return false;
            }
        }
        tag.m_128365_(CONTENTS, contents);

        // Break the block without drops, then award the experience it would have given.
        state.m_60734_().m_5707_(level, pos, state, player);
        level.m_7471_(pos, false);
        state.m_60734_().m_6786_(level, pos, state);
        // Experience is computed with both trailing arguments at 0 and spawned only when positive,
        // because the usual drops were suppressed along with the break.
        int exp = state.getExpDrop(level, level.f_46441_, pos, 0, 0);
        if (exp > 0) ExperienceOrb.m_147082_(level, Vec3.m_82512_(pos), exp);

        // Durability is always charged to the main hand here, whichever hand the tool is in.
        stack.m_41622_(1, player, p -> p.m_21190_(InteractionHand.MAIN_HAND));
        ShadowFx.threadBurst(level, Vec3.m_82512_(pos), 4, 0.2);
        return true;
    }

    /** Merges a drop into the pocket, stacking like-for-like first; false when no slot is left. */
    private static boolean store(ListTag contents, ItemStack drop, int capacity) {
        // The first pass tops up matching stored stacks: an entry of 60 with a maximum of 64 and a
        // drop of 10 moves 4, leaving 6 to place.
        for (int i = 0; i < contents.size(); i++) {
            ItemStack existing = ItemStack.m_41712_(contents.m_128728_(i));
            if (ItemStack.m_150942_(existing, drop)) {
                int room = existing.m_41741_() - existing.m_41613_();
                if (room > 0) {
                    int moving = Math.min(room, drop.m_41613_());
                    existing.m_41769_(moving);
                    // Shrinks the caller's drop stack as it merges, so the remainder carries into
                    // the later checks.
                    drop.m_41774_(moving);
                    contents.set(i, existing.m_41739_(new CompoundTag()));
                    if (drop.m_41619_()) return true;
                }
            }
        }
        // An empty drop counts as stored, including one that was empty before the loop.
        if (drop.m_41619_()) return true;
        // A partly merged drop still fails here once every entry is used, leaving its remainder
        // unstored.
        if (contents.size() >= capacity) return false;
        // The remainder becomes one new entry, so a single drop uses at most one new slot.
        contents.add(drop.m_41739_(new CompoundTag()));
        return true;
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> tooltip) {
        CompoundTag state = ShadowData.readState(stack);
        ListTag contents = state.m_128437_(CONTENTS, 10);
        tooltip.add(Component.m_237115_(state.m_128471_(OPEN)
                        ? "shadow.dradador.seam_pocket.state.open"
                        : "shadow.dradador.seam_pocket.state.closed")
                .m_130940_(state.m_128471_(OPEN) ? ChatFormatting.DARK_AQUA : ChatFormatting.DARK_GRAY));
        // Shows entries used against capacity, the same measure store uses for room.
        tooltip.add(Component.m_237110_("shadow.dradador.seam_pocket.count",
                        contents.size(), capacity(stack))
                .m_130940_(ChatFormatting.DARK_GRAY));
        // Lists at most the first four entries.
        for (int i = 0; i < Math.min(4, contents.size()); i++) {
            ItemStack held = ItemStack.m_41712_(contents.m_128728_(i));
            tooltip.add(Component.m_237113_("  " + held.m_41613_() + "x ").m_7220_(held.m_41786_())
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
