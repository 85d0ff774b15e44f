/*
 * Binds a ring block entity's nine sockets and its take-only result slot to the player's
 * inventory, and exposes six synced integers to the screen: progress, maximum, stage, armed flag,
 * fault bits and filled-socket count. Slots are added in a fixed order: ring 0–8, result 9, main
 * inventory 10–36 and hotbar 37–45. Shift-click and the socket reads depend on that order. The
 * buffer constructor looks up the block entity on the client. If it is missing, throwaway slots
 * keep the same layout. Button 0 begins the rite on the server.
 */
package com.dradador.content.menu;

import com.dradador.content.block.entity.TruingRingBlockEntity;
import com.dradador.content.rite.Rite;
import com.dradador.content.rite.Rites;
import com.dradador.registry.ModBlocks;
import com.dradador.registry.ModMenus;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

public class TruingRingMenu extends AbstractContainerMenu {

    /** Button id: begin the rite. */
    public static final int BUTTON_TRUE = 0;

    /* ---------------------------------------------------------------- layout -- */

    /** Nine socket positions on a ring. */
    public static final int[] RING_X = {80, 107, 121, 116, 94, 66, 44, 39, 53};
    /**
     * Paired with RING_X by index, so socket i sits at (RING_X[i], RING_Y[i]). Both arrays need at
     * least RING_SLOTS entries, or the constructor's loops run past their end.
     */
    public static final int[] RING_Y = {16, 26, 51, 79, 97, 97, 79, 51, 26};
    public static final int RING_CENTRE_X = 88;
    public static final int RING_CENTRE_Y = 66;
    public static final int RING_RADIUS = 42;
    /** Radii of the seal drawn inside the ring. */
    public static final int SEAL_INNER_RADIUS = 13;
    public static final int SEAL_OUTER_RADIUS = 27;
    /**
     * The three inventory rows start at y 128 and are 18 apart, so the last row is at 164. The
     * hotbar at 188 sits 24 below it.
     */
    private static final int INVENTORY_X = 8;
    private static final int INVENTORY_Y = 128;
    private static final int HOTBAR_Y = 188;
    /** Result slot, inside the ring. */
    public static final int RESULT_X = 80;
    public static final int RESULT_Y = 58;

    /** Size of the drawn panel. */
    public static final int PANEL_WIDTH = 176;
    public static final int PANEL_HEIGHT = 210;

    private static final int RING_SLOTS = 9;   // ring sockets
    /**
     * This is also the index in the slot list where the player's inventory begins.
     */
    private static final int TOTAL_SLOTS = 10; // + result output

    /** Null when the block entity could not be found; reads then come from container data only. */
    @Nullable
    private final TruingRingBlockEntity ring;
    /**
     * Indices 0–5 are read by the getters below. The client side fills a six-entry
     * SimpleContainerData from sync, so its order must match the server's data.
     */
    private final ContainerData data;
    private final ContainerLevelAccess access;

    /** Client-side constructor via the extra buffer: [BlockPos]. */
    public TruingRingMenu(int windowId, Inventory inventory, FriendlyByteBuf buf) {
        // The buffer must start with the block position the server wrote. Anything at that
        // position other than a TruingRingBlockEntity gives null.
        this(windowId, inventory,
                inventory.f_35978_.m_9236_().m_7702_(buf.m_130135_()) instanceof TruingRingBlockEntity be ? be : null,
                new SimpleContainerData(6));
    }

    public TruingRingMenu(int windowId, Inventory inventory, @Nullable TruingRingBlockEntity ring, ContainerData data) {
        super(ModMenus.TRUING_RING.get(), windowId);
        this.ring = ring;
        this.data = data;
        this.access = ring == null
                ? ContainerLevelAccess.f_39287_
                : ContainerLevelAccess.m_39289_(ring.m_58904_(), ring.m_58899_());

        if (ring != null) {
            // Nine ring slots, free-placement: anything goes in, anything comes out.
            for (int i = 0; i < RING_SLOTS; i++) {
                // Ring slots map to handler indices 0–8 of the block entity, so moves write
                // straight into its storage.
                m_38897_(new SlotItemHandler(ring.getItems(), i, RING_X[i], RING_Y[i]));
            }
            // Result — extract-only.
            m_38897_(new SlotItemHandler(ring.getItems(), RING_SLOTS, RESULT_X, RESULT_Y) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return false;
                }
            });
        } else {
            // Fallback: plain slots over a throwaway container.
            SimpleContainer empty = new SimpleContainer(TOTAL_SLOTS);
            for (int i = 0; i < RING_SLOTS; i++) {
                m_38897_(new Slot(empty, i, RING_X[i], RING_Y[i]));
            }
            m_38897_(new Slot(empty, RING_SLOTS, RESULT_X, RESULT_Y) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return false;
                }
            });
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The index skips the hotbar's 0–8. For example, row 1, column 2 is inventory
                // index 20, drawn at x 44, y 146.
                m_38897_(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, INVENTORY_X + col * 18, HOTBAR_Y));
        }

        // Registering the data makes its six values sync to the client in index order.
        m_38884_(this.data);
    }

    /* ---------------------------------------------------------------- reads -- */

    public int getProgress() {
        return data.m_6413_(0);
    }

    public int getMaxProgress() {
        // Clamped to at least 1, so a screen dividing progress by it never divides by zero.
        return Math.max(1, data.m_6413_(1));
    }

    public int getStage() {
        return data.m_6413_(2);
    }

    public boolean isArmed() {
        return data.m_6413_(3) != 0;
    }

    /** Whether a ring socket is flagged as faulted (one bit per socket). */
    public boolean isFaulted(int socket) {
        // Each socket owns one bit of value 4. For example, a value of 5 (binary 101) marks
        // sockets 0 and 2 as faulted.
        return (data.m_6413_(4) & (1 << socket)) != 0;
    }

    /** Number of filled ring sockets. */
    public int filledSockets() {
        return data.m_6413_(5);
    }

    /** Snapshot of the ring contents. */
    public List<ItemStack> ringContents() {
        // Reads slots 0–8 in socket order, so list index equals socket number.
        List<ItemStack> ring = new java.util.ArrayList<>(RING_SLOTS);
        for (int i = 0; i < RING_SLOTS; i++) {
            ring.add(f_38839_.get(i).m_7993_());
        }
        return ring;
    }

    public ItemStack socketItem(int socket) {
        return f_38839_.get(socket).m_7993_();
    }

    public ItemStack resultItem() {
        return f_38839_.get(RING_SLOTS).m_7993_();
    }

    @Nullable
    public Rite likelyRite() {
        return Rites.likely(ringContents());
    }

    public List<Item> missingPieces() {
        Rite rite = likelyRite();
        // Without a matching rite there is nothing to report, so the result is an empty list.
        return rite == null ? List.of() : rite.missing(ringContents());
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Only the server-side call starts the rite. Id 0 still returns true on the client so the
        // click is accepted there. Other ids return false.
        if (id == BUTTON_TRUE && ring != null && player instanceof ServerPlayer) {
            ring.begin();
            return true;
        }
        return id == BUTTON_TRUE;
    }

    /**
     * Shift-click: moves stacks between the ring and the inventory.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack inSlot = slot.m_7993_();
        ItemStack copy = inSlot.m_41777_();
        int inventoryStart = TOTAL_SLOTS;
        int inventoryEnd = f_38839_.size();

        if (index < inventoryStart) {
            // Out of the ring / result: into the inventory, somewhere free.
            if (!m_38903_(inSlot, inventoryStart, inventoryEnd, true)) {
                return ItemStack.f_41583_;
            }
            slot.m_40234_(inSlot, copy);
        } else {
            // Inventory into the ring only (not the result well).
            if (!m_38903_(inSlot, 0, RING_SLOTS, false)) {
                return ItemStack.f_41583_;
            }
        }

        // An emptied source slot is reset to the empty stack; otherwise it is marked changed.
        if (inSlot.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        // An unchanged count means nothing moved. Returning empty stops the caller from repeating
        // the move.
        if (inSlot.m_41613_() == copy.m_41613_()) {
            return ItemStack.f_41583_;
        }
        slot.m_142406_(player, inSlot);
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays open only while the access position still holds the truing ring block and
        // the player is within reach.
        return m_38889_(access, player, ModBlocks.TRUING_RING.get());
    }
}
