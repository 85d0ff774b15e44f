/*
 * Binds a winding table block entity's item, cloth and take-only result slots to the player's
 * inventory, and exposes three synced integers (progress, maximum, stage) to the screen. Slots are
 * ordered table 0–2, main inventory 3–29 and hotbar 30–38, and shift-click relies on that split.
 * The buffer constructor resolves the block entity on the client, with plain throwaway slots when
 * it is missing. Button 0 asks the table to start winding, and canWind asks the table directly
 * rather than reading synced data.
 */
package com.dradador.content.menu;

import com.dradador.content.block.entity.WindingTableBlockEntity;
import com.dradador.registry.ModBlocks;
import com.dradador.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

public class WindingTableMenu extends AbstractContainerMenu {

    /** Button id: start winding. */
    public static final int BUTTON_WIND = 0;

    /* ---------------------------------------------------------------- layout -- */

    private static final int SLOT_ITEM_X = 26;
    /**
     * The cloth slot shares the item slot's column, 28 pixels higher.
     */
    private static final int SLOT_ITEM_Y = 47;
    private static final int SLOT_CLOTH_X = 26;
    private static final int SLOT_CLOTH_Y = 19;
    private static final int SLOT_RESULT_X = 130;
    private static final int SLOT_RESULT_Y = 47;
    private static final int INVENTORY_X = 8;
    private static final int INVENTORY_Y = 104;
    private static final int HOTBAR_Y = 162;

    /**
     * This also marks where the player's inventory begins in the slot list.
     */
    private static final int TABLE_SLOTS = 3;

    @Nullable
    private final WindingTableBlockEntity table;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    /** Client-side constructor via the extra buffer: [BlockPos]. */
    public WindingTableMenu(int windowId, Inventory inventory, FriendlyByteBuf buf) {
        // The buffer must start with the table's position. The client-side data has three entries,
        // matching the getters' indices 0–2.
        this(windowId, inventory,
                inventory.f_35978_.m_9236_().m_7702_(buf.m_130135_()) instanceof WindingTableBlockEntity be ? be : null,
                new SimpleContainerData(3));
    }

    public WindingTableMenu(int windowId, Inventory inventory, @Nullable WindingTableBlockEntity table, ContainerData data) {
        super(ModMenus.WINDING_TABLE.get(), windowId);
        this.table = table;
        this.data = data;
        this.access = table == null
                ? ContainerLevelAccess.f_39287_
                : ContainerLevelAccess.m_39289_(table.m_58904_(), table.m_58899_());

        if (table != null) {
            // Slots wrap handler indices 0 (item) and 1 (cloth), so moves change the block
            // entity's storage directly.
            m_38897_(new SlotItemHandler(table.getItems(), 0, SLOT_ITEM_X, SLOT_ITEM_Y));
            m_38897_(new SlotItemHandler(table.getItems(), 1, SLOT_CLOTH_X, SLOT_CLOTH_Y));
            // Result is extract-only.
            m_38897_(new SlotItemHandler(table.getItems(), 2, SLOT_RESULT_X, SLOT_RESULT_Y) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return false;
                }
            });
        } else {
            // Fallback: plain slots over a throwaway container.
            SimpleContainer empty = new SimpleContainer(TABLE_SLOTS);
            m_38897_(new Slot(empty, 0, SLOT_ITEM_X, SLOT_ITEM_Y));
            m_38897_(new Slot(empty, 1, SLOT_CLOTH_X, SLOT_CLOTH_Y));
            m_38897_(new Slot(empty, 2, SLOT_RESULT_X, SLOT_RESULT_Y));
        }

        // Player inventory, top three rows then the hotbar — vanilla order.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The index skips hotbar entries 0–8. For example, row 2, column 0 is index 27,
                // drawn at x 8, y 140.
                m_38897_(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, INVENTORY_X + col * 18, HOTBAR_Y));
        }

        // Registering the data makes its three values sync to the client.
        m_38884_(this.data);
    }

    /* ---------------------------------------------------------------- reads -- */

    public int getProgress() {
        return data.m_6413_(0);
    }

    public int getMaxProgress() {
        // At least 1, so progress over maximum never divides by zero.
        return Math.max(1, data.m_6413_(1));
    }

    public int getStage() {
        return data.m_6413_(2);
    }

    public boolean canWind() {
        // Queries the block entity itself, not synced data. It is false when no table was found.
        return table != null && table.canStart();
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Any side with a table calls start. Without a table, or for any other id, the click is
        // refused.
        if (id == BUTTON_WIND && table != null) {
            table.start();
            return true;
        }
        return false;
    }

    /**
     * Shift-click: plain vanilla moves between the table slots and the inventory.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack inSlot = slot.m_7993_();
        ItemStack copy = inSlot.m_41777_();
        int inventoryStart = TABLE_SLOTS;
        int inventoryEnd = f_38839_.size();

        if (index < inventoryStart) {
            // Table stacks merge into the inventory, searched from the last slot backwards.
            if (!m_38903_(inSlot, inventoryStart, inventoryEnd, true)) {
                return ItemStack.f_41583_;
            }
            slot.m_40234_(inSlot, copy);
        } else {
            // Into the item and cloth slots, never the result.
            if (!m_38903_(inSlot, 0, TABLE_SLOTS - 1, false)) {
                return ItemStack.f_41583_;
            }
        }

        if (inSlot.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        // Nothing moved, so returning empty ends the caller's repeated shift-click loop.
        if (inSlot.m_41613_() == copy.m_41613_()) {
            return ItemStack.f_41583_;
        }
        slot.m_142406_(player, inSlot);
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Valid only while the stored position still holds the winding table block and the player
        // is near enough.
        return m_38889_(access, player, ModBlocks.WINDING_TABLE.get());
    }
}
