package com.dradador.content.block.entity;

import com.dradador.content.block.PedestalBlock;
import com.dradador.content.trophy.Boon;
import com.dradador.content.trophy.TrophyHalls;
import com.dradador.content.trophy.TrophyItem;
import com.dradador.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the pedestal's one trophy. While it holds one, the pedestal claims its hall in
 * {@link TrophyHalls} and the trophy's boon works there; the claim lives only in memory and is
 * renewed every tick, so it comes back after a load.
 */
public class PedestalBlockEntity extends BlockEntity {

    private ItemStack trophy = ItemStack.f_41583_;

    public PedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PEDESTAL.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PedestalBlockEntity pedestal) {
        // Does nothing on the client or while the pedestal is empty, so an empty pedestal claims
        // no hall.
        if (!(level instanceof ServerLevel server) || pedestal.isEmpty()) return;
        Boon boon = TrophyItem.of(pedestal.trophy).boon();
        int radius = TrophyItem.radius(pedestal.trophy);
        // The claim is renewed before the boon works in the same tick.
        TrophyHalls.refresh(server, pos, boon, radius);
        boon.tick(server, pos, radius);
    }

    public boolean isEmpty() {
        return trophy.m_41619_();
    }

    public ItemStack trophy() {
        return trophy;
    }

    /** Places a one-item trophy on the pedestal. */
    public void set(ItemStack stack) {
        // Stores a copy, so later changes to the caller's stack do not reach the pedestal.
        trophy = stack.m_41777_();
        occupied(true);
    }

    /** Takes the trophy off, leaving the pedestal empty and its hall unclaimed. */
    public ItemStack take() {
        ItemStack taken = trophy;
        trophy = ItemStack.f_41583_;
        // The hall is let go at once instead of waiting for the ticks to stop.
        if (f_58857_ instanceof ServerLevel server) TrophyHalls.forget(server, m_58899_());
        occupied(false);
        return taken;
    }

    /** Sets OCCUPIED on the pedestal still standing here; during removal it is already gone. */
    private void occupied(boolean occupied) {
        m_6596_();
        // Only the server sets the block state; the client only marks the entity changed.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        BlockState state = f_58857_.m_8055_(m_58899_());
        // Skips a block without OCCUPIED, as during removal, and a state that already matches.
        if (state.m_61138_(PedestalBlock.OCCUPIED) && state.m_61143_(PedestalBlock.OCCUPIED) != occupied) {
            f_58857_.m_7731_(m_58899_(), state.m_61124_(PedestalBlock.OCCUPIED, occupied), 3);
        }
        // Sent even when the state did not change, so that clients get the new trophy.
        f_58857_.m_7260_(m_58899_(), state, state, 3);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Trophy", trophy.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        trophy = ItemStack.m_41712_(tag.m_128469_("Trophy"));
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // The chunk-load tag carries the trophy so that clients can draw it.
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
