package com.dradador.content.block.entity;

import com.dradador.content.bowcraft.Fusion;
import com.dradador.content.menu.SpliceMenu;
import com.dradador.registry.ModBlockEntities;
import com.dradador.registry.ModBowcraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The splice table. Reagents go in the eight ring positions, an ancient core in the centre for
 * the fusions that need one, and a matching arrangement is fused into a single output.
 * <p>
 * The table does no parsing of the arrangement itself: it hands the ring to {@link Fusion}, which
 * holds the recipe logic. The block entity is just inputs, timing and output.
 * <p>
 * A recognised recipe with no room left for its output simply refuses to start. The ring is only
 * consumed on a completed fusion, so a full output slot never eats the player's reagents.
 */
public class SpliceTableBlockEntity extends BlockEntity implements MenuProvider {

    /** The eight inscribed reagent positions. */
    public static final int RING = 8;
    /**
     * The core comes straight after the eight ring slots 0 to 7, so ring loops must stop at RING.
     */
    public static final int SLOT_CORE = 8;
    public static final int SLOT_OUTPUT = 9;
    public static final int SLOTS = 10;

    /** Ticks a fusion takes to complete. */
    public static final int FUSE_TICKS = 90;

    public static final int DATA_PROGRESS = 0;
    public static final int DATA_MAX = 1;
    /** The fusion being worked on as a {@link Fusion} index, or -1 when idle. */
    public static final int DATA_FUSION = 2;
    public static final int DATA_SIZE = 3;

    private final ItemStackHandler items = new ItemStackHandler(SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            // A change to the ring or the core restarts the count.
            if (slot != SLOT_OUTPUT) progress = 0;
            m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            if (slot == SLOT_OUTPUT) return false;
            if (slot == SLOT_CORE) return stack.m_150930_(ModBowcraft.ancientCoreItem());
            // Ring slots accept any item; which ones form a fusion is left to Fusion.matches.
            return true;
        }
    };
    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> items);

    private int progress;
    /** The fusion currently being worked, recomputed as the ring changes. */
    @Nullable
    private Fusion fusion;

    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case DATA_PROGRESS -> progress;
                case DATA_MAX -> FUSE_TICKS;
                case DATA_FUSION -> fusion == null ? -1 : fusion.ordinal();
                default -> 0;
            };
        }

        // The values are only read on the client, so incoming writes are dropped.
        @Override
        public void m_8050_(int index, int value) {
            // Read-only; the server computes these values.
        }

        @Override
        public int m_6499_() {
            return DATA_SIZE;
        }
    };

    public SpliceTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPLICE_TABLE.get(), pos, state);
    }

    public ItemStackHandler getItems() {
        return items;
    }

    public ContainerData getData() {
        return data;
    }

    /** Whether a fusion is currently being worked. */
    public boolean isFusing() {
        return fusion != null;
    }

    /** The fusion's signature colour, or a muted tan when idle. */
    public int tint() {
        // The tan colour is used whenever no fusion is found.
        return fusion == null ? 0xC8B48A : fusion.tint();
    }

    /* ----------------------------- fusion loop ----------------------------- */

    public void serverTick() {
        // Runs on the server only; the client gets the fusion through sync.
        if (f_58857_ == null || f_58857_.f_46443_) return;

        Fusion found = find();
        // The recipe is looked up again every tick, so swapping reagents switches or cancels the
        // fusion and restarts progress.
        if (found != fusion) {
            fusion = found;
            progress = 0;
            sync();
        }
        if (found == null) return;

        progress++;
        // A faint hum every 12 ticks, rising in pitch as the fusion progresses.
        if (progress % 12 == 0) {
            // Pitch rises from about 0.79 at tick 12 to about 1.45 at tick 84 across the 90 ticks.
            f_58857_.m_5594_(null, m_58899_(), SoundEvents.f_144243_, SoundSource.BLOCKS, 0.25F,
                0.7F + 0.8F * progress / (float) FUSE_TICKS);
        }

        // finish clears the fusion; the next tick's find starts again if enough reagents remain.
        if (progress >= FUSE_TICKS) {
            finish(found);
        }
        m_6596_();
    }

    /** Works out which fusion the contents describe, if any, and whether there's room for it. */
    @Nullable
    private Fusion find() {
        List<ItemStack> ring = ring();
        boolean hasCore = items.getStackInSlot(SLOT_CORE).m_150930_(ModBowcraft.ancientCoreItem());

        // Candidates are tried in declaration order and the first match wins, even if it has no
        // room and a later one would.
        for (Fusion candidate : Fusion.values()) {
            if (candidate.needsCore() && !hasCore) continue;
            if (!candidate.matches(ring)) continue;
            // A recognised but un-roomy arrangement does nothing — see the class note.
            return roomFor(candidate) ? candidate : null;
        }
        return null;
    }

    private boolean roomFor(Fusion candidate) {
        ItemStack out = items.getStackInSlot(SLOT_OUTPUT);
        if (out.m_41619_()) return true;
        ItemStack made = ModBowcraft.fusionStack(candidate);
        // Room means the same item and space for the whole batch; a batch that would overflow the
        // stack refuses to start.
        return out.m_150930_(made.m_41720_()) && out.m_41613_() + candidate.count() <= out.m_41741_();
    }

    /** The eight ring reagents, in slot order — the arrangement as the matcher reads it. */
    public List<ItemStack> ring() {
        // This returns live slot stacks, not copies, so a matcher that changed them would alter
        // the inventory.
        List<ItemStack> out = new ArrayList<>(RING);
        for (int i = 0; i < RING; i++) {
            out.add(items.getStackInSlot(i));
        }
        return out;
    }

    private void finish(Fusion made) {
        // Consume the ring — and the core, if this one draws on it.
        for (int i = 0; i < RING; i++) {
            // Every ring slot loses one item, so each position is taken to hold exactly one
            // reagent per fusion.
            items.getStackInSlot(i).m_41774_(1);
        }
        if (made.needsCore()) {
            items.getStackInSlot(SLOT_CORE).m_41774_(1);
        }

        ItemStack result = ModBowcraft.fusionStack(made);
        ItemStack out = items.getStackInSlot(SLOT_OUTPUT);
        if (out.m_41619_()) {
            items.setStackInSlot(SLOT_OUTPUT, result);
        } else {
            // Growing by the result count depends on roomFor having found the same item with space
            // for it.
            out.m_41769_(result.m_41613_());
        }

        progress = 0;
        fusion = null;

        if (f_58857_ instanceof ServerLevel server) {
            double x = m_58899_().m_123341_() + 0.5;
            double y = m_58899_().m_123342_() + 1.1;
            double z = m_58899_().m_123343_() + 0.5;
            server.m_8767_(ParticleTypes.f_123810_, x, y, z, 24, 0.3, 0.25, 0.3, 0.02);
            // A second, wider burst a little higher up.
            server.m_8767_(ParticleTypes.f_123809_, x, y + 0.4, z, 30, 0.4, 0.3, 0.4, 0.3);
            server.m_5594_(null, m_58899_(), SoundEvents.f_144050_, SoundSource.BLOCKS, 0.7F, 1.4F);
            server.m_5594_(null, m_58899_(), SoundEvents.f_11736_, SoundSource.BLOCKS, 0.25F, 1.8F);
        }
        sync();
    }

    /* ----------------------------- inventory ----------------------------- */

    public void dropContents(Level level, BlockPos pos) {
        // Unlike the press, each slot is emptied after being copied so the items cannot drop
        // twice.
        SimpleContainer spill = new SimpleContainer(items.getSlots());
        for (int i = 0; i < items.getSlots(); i++) {
            spill.m_6836_(i, items.getStackInSlot(i));
            items.setStackInSlot(i, ItemStack.f_41583_);
        }
        Containers.m_19002_(level, pos, spill);
    }

    private void sync() {
        // Block updates are sent only from the server.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
        }
    }

    /* ----------------------------- screen ----------------------------- */

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.dradador.splice_table");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory inventory, Player player) {
        return new SpliceMenu(windowId, inventory, this, data);
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemHandler.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemHandler.invalidate();
    }

    /* ----------------------------- persistence & sync ----------------------------- */

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128405_("Progress", progress);
        // An idle table saves an empty id, which byId turns back into no fusion on load.
        tag.m_128359_("Fusion", fusion == null ? "" : fusion.id());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.deserializeNBT(tag.m_128469_("Items"));
        progress = tag.m_128451_("Progress");
        fusion = Fusion.byId(tag.m_128461_("Fusion"));
    }

    @Override
    public CompoundTag m_5995_() {
        // The saved state goes on top of the base update tag, so clients get items, progress and
        // fusion together.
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
