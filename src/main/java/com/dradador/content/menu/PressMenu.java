/*
 * Lays out the press as a menu: machine slots 0 for input, 1 for the flask and 2 for output, then
 * 27 inventory and 9 hotbar slots. Progress, its maximum and the running flag come from the three
 * shared data values. canStart and blockedReason read the press itself, so they give a real answer
 * only where a press was found. The BUTTON_START id calls press.start().
 */
package com.dradador.content.menu;

import com.dradador.content.block.entity.PressBlockEntity;
import com.dradador.registry.ModHarvest;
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

/**
 * The press's menu: an input slot, a flask slot, an output slot, the start
 * button, and a readout of the press's progress and why it is waiting.
 */
public class PressMenu extends AbstractContainerMenu {
    public static final int BUTTON_START = 0;

    public static final int SLOT_INPUT_X = 34;
    public static final int SLOT_INPUT_Y = 26;
    public static final int SLOT_FLASK_X = 34;
    public static final int SLOT_FLASK_Y = 52;
    public static final int SLOT_OUTPUT_X = 124;
    public static final int SLOT_OUTPUT_Y = 38;

    private static final int INVENTORY_X = 8;
    private static final int INVENTORY_Y = 104;
    private static final int HOTBAR_Y = 162;

    /** Null when no press was found at the sent position. */
    @Nullable
    private final PressBlockEntity press;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    public PressMenu(int windowId, Inventory inventory, FriendlyByteBuf buffer) {
        // Reads a block position from the buffer and looks it up in the player's level; a block
        // entity that is not a press gives null.
        this(windowId, inventory, inventory.f_35978_.m_9236_().m_7702_(buffer.m_130135_()) instanceof PressBlockEntity press ? press : null, new SimpleContainerData(3));
    }

    public PressMenu(int windowId, Inventory inventory, @Nullable PressBlockEntity press, ContainerData data) {
        super(ModMenus.PRESS.get(), windowId);
        this.press = press;
        this.data = data;
        this.access = press == null
                ? ContainerLevelAccess.f_39287_
                : ContainerLevelAccess.m_39289_(press.m_58904_(), press.m_58899_());

        // A found press gets slots backed by its item handler; otherwise three slots of a local
        // container keep the menu's numbering the same.
        if (press != null) {
            m_38897_(new SlotItemHandler(press.getItems(), 0, SLOT_INPUT_X, SLOT_INPUT_Y));
            m_38897_(new SlotItemHandler(press.getItems(), 1, SLOT_FLASK_X, SLOT_FLASK_Y));
            m_38897_(new SlotItemHandler(press.getItems(), 2, SLOT_OUTPUT_X, SLOT_OUTPUT_Y) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return false; // the output slot is only taken from
                }
            });
        } else {
            SimpleContainer client = new SimpleContainer(3);
            m_38897_(new Slot(client, 0, SLOT_INPUT_X, SLOT_INPUT_Y));
            m_38897_(new Slot(client, 1, SLOT_FLASK_X, SLOT_FLASK_Y));
            m_38897_(new Slot(client, 2, SLOT_OUTPUT_X, SLOT_OUTPUT_Y));
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Container index col + row * 9 + 9 skips the hotbar; row 2, col 8 maps to 35 and
                // is drawn at x 152, y 140.
                m_38897_(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, INVENTORY_X + col * 18, HOTBAR_Y));
        }

        m_38884_(this.data);
    }

    public int getProgress() {
        return data.m_6413_(0);
    }

    public int getMaxProgress() {
        // Never below 1, so a progress ratio cannot divide by zero while the data still holds
        // zeros.
        return Math.max(1, data.m_6413_(1));
    }

    public boolean isRunning() {
        return data.m_6413_(PressBlockEntity.DATA_RUNNING) != 0;
    }

    public boolean canStart() {
        // False whenever no press was found, since the check needs the press itself.
        return press != null && press.canStart();
    }

    /** Why the press cannot start, as a short key; "ready" when it can. */
    public String blockedReason() {
        // The checks run in order and the first hit wins: a running press with an empty input
        // reports "running". Slot 1 must hold exactly the flask item, so an empty flask slot also
        // gives "flask". Whatever canStart still rejects after these checks is reported as "full".
        if (press == null) {
            return "empty";
        }

        if (isRunning()) {
            return "running";
        }

        if (press.getItems().getStackInSlot(0).m_41619_()) {
            return "empty";
        }

        if (!press.getItems().getStackInSlot(1).m_150930_(ModHarvest.FLASK.get())) {
            return "flask";
        }

        if (!press.canStart()) {
            return "full";
        }

        return "ready";
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Any other id, or a menu with no press, returns false and starts nothing.
        if (id == BUTTON_START && press != null) {
            press.start();
            return true;
        }

        return false;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);

        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        int machineSlots = PressBlockEntity.SLOTS;
        int playerSlots = f_38839_.size();

        // Machine slots send their stack into the player area; player items go only to indices
        // below SLOT_OUTPUT, so the output slot never receives them.
        if (index < machineSlots) {
            if (!m_38903_(stack, machineSlots, playerSlots, true)) {
                return ItemStack.f_41583_;
            }

            slot.m_40234_(stack, copy);
        } else if (!m_38903_(stack, 0, PressBlockEntity.SLOT_OUTPUT, false)) {
            return ItemStack.f_41583_;
        }

        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        // An unchanged count means nothing moved, so the empty stack is returned.
        if (stack.m_41613_() == copy.m_41613_()) {
            return ItemStack.f_41583_;
        }

        slot.m_142406_(player, stack);

        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, ModHarvest.PRESS.get());
    }
}
