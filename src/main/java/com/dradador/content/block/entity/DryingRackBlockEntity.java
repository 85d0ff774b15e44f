/*
 * Block entity for a four-peg drying rack. Each peg holds one food and a tick counter; the server
 * tick advances the counters and swaps a finished food for its dried form, while hang, take and
 * spill move stacks on and off. Each server-side change to a peg goes through sync, which marks
 * the entity for saving and pushes its save data to clients.
 */
package com.dradador.content.block.entity;

import com.dradador.content.harvest.DriedItem;
import com.dradador.content.harvest.Kitchen;
import com.dradador.content.harvest.Ripeness;
import com.dradador.registry.ModBlockEntities;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Four pegs, one food each. A hung food dries over {@link #DRY_TICKS} ticks into dried food of
 * its ripeness. Hanging and taking also run on the client, where they only predict from the
 * synced contents.
 */
public class DryingRackBlockEntity extends BlockEntity {

    public static final int SLOTS = 4;
    /**
     * 1200 ticks is one minute at the standard 20 ticks per second.
     */
    public static final int DRY_TICKS = 1200;

    private final ItemStack[] items = new ItemStack[SLOTS];
    /**
     * Kept parallel to items by peg index; a value of DRY_TICKS or more marks the peg as finished.
     */
    private final int[] progress = new int[SLOTS];

    public DryingRackBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DRYING_RACK.get(), pos, state);
        // Pegs start as the empty stack, never null, so every slot check can call isEmpty
        // directly.
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, DryingRackBlockEntity rack) {
        boolean changed = false;
        for (int slot = 0; slot < SLOTS; slot++) {
            if (rack.items[slot].m_41619_() || rack.progress[slot] >= DRY_TICKS) continue;
            // A finished peg stays at DRY_TICKS, so its dried item is never converted again; for
            // example, a food hung at 0 turns dried on its 1200th tick.
            if (++rack.progress[slot] >= DRY_TICKS) {
                ItemStack source = rack.items[slot];
                rack.items[slot] = DriedItem.of(source, Ripeness.of(source));
                changed = true;
            }
        }
        // Only the conversion is sent to clients, so a client's progress values change at syncs
        // and not on every tick.
        if (changed) rack.sync();
    }

    public ItemStack item(int slot) {
        return items[slot];
    }

    /** How far the food on this peg has dried, 0 to 1. */
    public float progress(int slot) {
        // For example, 600 ticks gives 0.5.
        return progress[slot] / (float) DRY_TICKS;
    }

    /** Hangs one of the held food on a free peg. */
    public boolean hang(ItemStack held) {
        if (!Kitchen.dryable(held)) return false;
        for (int slot = 0; slot < SLOTS; slot++) {
            if (!items[slot].m_41619_()) continue;
            // On the client nothing changes and true is returned, so the click is predicted as
            // used while the server does the real hang.
            if (f_58857_ != null && !f_58857_.f_46443_) {
                // Only one item is hung, as a copy, and the held stack then loses that one.
                items[slot] = held.m_255036_(1);
                progress[slot] = 0;
                held.m_41774_(1);
                sync();
            }
            return true;
        }
        return false;
    }

    /** Gives the player one food off the rack, a finished one first. */
    public boolean take(Player player) {
        int slot = -1;
        for (int i = 0; i < SLOTS; i++) {
            if (items[i].m_41619_()) continue;
            // The first filled peg is taken unless a later one is finished while the current pick
            // is not; for example, peg 0 drying and peg 2 done picks peg 2.
            if (slot < 0 || progress[i] >= DRY_TICKS && progress[slot] < DRY_TICKS) slot = i;
        }
        if (slot < 0) return false;
        if (f_58857_ != null && !f_58857_.f_46443_) {
            ItemStack taken = items[slot];
            items[slot] = ItemStack.f_41583_;
            progress[slot] = 0;
            // Whatever does not fit in the inventory is dropped at the player.
            if (!player.m_150109_().m_36054_(taken)) player.m_36176_(taken, false);
            sync();
        }
        return true;
    }

    /** Drops everything on the rack. */
    public void spill(Level level, BlockPos pos) {
        for (int slot = 0; slot < SLOTS; slot++) {
            if (!items[slot].m_41619_()) Block.m_49840_(level, pos, items[slot]);
            items[slot] = ItemStack.f_41583_;
        }
    }

    private void sync() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Flag 3 sends the block update, which makes clients receive the packet built by the
            // update method below.
            f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        for (int slot = 0; slot < SLOTS; slot++) {
            tag.m_128365_("Item" + slot, items[slot].m_41739_(new CompoundTag()));
        }
        tag.m_128385_("Progress", progress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing array reads back empty, so the guard below loads those pegs at zero.
        int[] saved = tag.m_128465_("Progress");
        for (int slot = 0; slot < SLOTS; slot++) {
            items[slot] = ItemStack.m_41712_(tag.m_128469_("Item" + slot));
            progress[slot] = slot < saved.length ? saved[slot] : 0;
        }
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
