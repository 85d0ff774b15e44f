package com.dradador.content.entity;

import com.dradador.registry.ModEntities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

/**
 * A temporary change to a set of blocks, undone when its time runs out.
 * <ul>
 *   <li>{@link #melt} opens blocks to air, snapshotting each state first, and
 *       restores exactly those states on close.</li>
 *   <li>{@link #place} fills replaceable cells with a given state, remembers
 *       where it put it, and on close takes back only cells still holding
 *       that block.</li>
 * </ul>
 */
public class Doorway extends Entity {

    public enum Mode {
        /** Replace opened blocks with the captured state when time runs out. */
        RESTORE,
        /** Clear the placed blocks back to air when time runs out. */
        CLEAR
    }

    private final List<BlockPos> positions = new ArrayList<>();
    private final List<BlockState> states = new ArrayList<>();
    private Mode mode = Mode.RESTORE;
    private int ticksLeft;

    public Doorway(EntityType<? extends Doorway> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public Doorway(PlayMessages.SpawnEntity packet, Level level) {
        this(ModEntities.DOORWAY.get(), level);
    }

    /**
     * Opens the given blocks to air for {@code ticks}, capturing each state
     * first so the close is a faithful restore. Air and blocks holding a block
     * entity are left alone.
     */
    public static void melt(ServerLevel level, List<BlockPos> through, int ticks) {
        // The entity is created before the list is checked, but it is only spawned when something
        // was actually taken.
        Doorway door = ModEntities.DOORWAY.get().m_20615_(level);
        if (door == null || through.isEmpty()) return;

        for (BlockPos pos : through) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_() || level.m_7702_(pos) != null) continue;
            // An immutable copy is stored so a mutable position passed in by the caller cannot
            // change it later.
            door.positions.add(pos.m_7949_());
            // Positions and states are parallel lists; every add must go to both, kept at the same
            // index.
            door.states.add(state);
            // opened to air; the captured state comes back on close
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
        // Nothing was opened, so no doorway is spawned and nothing will be restored.
        if (door.positions.isEmpty()) return;

        door.mode = Mode.RESTORE;
        door.ticksLeft = ticks;
        // Placed on the first block taken; the position only matters for the entity's chunk.
        door.m_146884_(Vec3Of(door.positions.get(0)));
        level.m_7967_(door);
    }

    /**
     * Fills the replaceable cells among the given positions with {@code what}
     * for {@code ticks}, then clears them again. Unlike {@link #melt} nothing
     * is captured from the world: what is remembered is where the block was put.
     */
    public static void place(ServerLevel level, List<BlockPos> where, BlockState what, int ticks) {
        Doorway door = ModEntities.DOORWAY.get().m_20615_(level);
        if (door == null || where.isEmpty()) return;

        for (BlockPos pos : where) {
            // Only replaceable cells are filled, so solid blocks are never overwritten.
            if (!level.m_8055_(pos).m_247087_()) continue;
            level.m_7731_(pos, what, 3);
            door.positions.add(pos.m_7949_());
            door.states.add(what);
        }
        if (door.positions.isEmpty()) return;

        door.mode = Mode.CLEAR;
        door.ticksLeft = ticks;
        door.m_146884_(Vec3Of(door.positions.get(0)));
        level.m_7967_(door);
    }

    private static Vec3 Vec3Of(BlockPos pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel level)) return;
        // A saved value of zero or less closes on the very next tick.
        if (--ticksLeft > 0) return;

        close(level);
        m_146870_();
    }

    private void close(ServerLevel level) {
        for (int i = 0; i < positions.size(); i++) {
            BlockPos pos = positions.get(i);
            if (mode == Mode.RESTORE) {
                // only where the cell is still replaceable: anything placed
                // there since is left standing
                if (level.m_8055_(pos).m_247087_()) level.m_7731_(pos, states.get(i), 3);
            } else {
                // clear only cells that still hold the placed block
                if (level.m_8055_(pos) == states.get(i)
                        || level.m_8055_(pos).m_60713_(states.get(i).m_60734_())) {
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        positions.clear();
        states.clear();
        ticksLeft = tag.m_128451_("Left");
        // Missing keys read as false and zero, which gives a RESTORE doorway that closes on its
        // first tick.
        mode = tag.m_128471_("Clearing") ? Mode.CLEAR : Mode.RESTORE;
        ListTag held = tag.m_128437_("Held", 10);
        for (int i = 0; i < held.size(); i++) {
            CompoundTag entry = held.m_128728_(i);
            // Loaded in the same order they were saved, which keeps the two lists aligned by
            // index.
            positions.add(NbtUtils.m_129239_(entry.m_128469_("Pos")));
            // States are resolved through the block registry, so unknown blocks are read by
            // NbtUtils' own fallback.
            states.add(NbtUtils.m_247651_(
                    m_9236_().m_246945_(Registries.f_256747_),
                    entry.m_128469_("State")));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Left", ticksLeft);
        tag.m_128379_("Clearing", mode == Mode.CLEAR);
        ListTag held = new ListTag();
        for (int i = 0; i < positions.size(); i++) {
            CompoundTag entry = new CompoundTag();
            entry.m_128365_("Pos", NbtUtils.m_129224_(positions.get(i)));
            entry.m_128365_("State", NbtUtils.m_129202_(states.get(i)));
            held.add(entry);
        }
        tag.m_128365_("Held", held);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6090_() {
        return true;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * What this doorway is holding: each position paired with its remembered
     * state, in the order they were taken.
     */
    public Map<BlockPos, BlockState> held() {
        // A position listed twice keeps the last state but its first place in the order.
        Map<BlockPos, BlockState> map = new LinkedHashMap<>();
        for (int i = 0; i < positions.size(); i++) {
            map.put(positions.get(i), states.get(i));
        }
        return map;
    }
}
