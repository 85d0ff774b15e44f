/*
 * Lays out the splice table as a menu: ring slots 0 to 7, the core at 8, the output at 9, then 27
 * inventory and 9 hotbar slots. Data values 0 and 1 hold progress and its maximum. Value 2 holds a
 * Fusion ordinal, which getFusion turns back into a constant. filled counts occupied ring slots
 * from the menu's own slots, so it works with or without a table.
 */
package com.dradador.content.menu;

import com.dradador.content.block.entity.SpliceTableBlockEntity;
import com.dradador.content.bowcraft.Fusion;
import com.dradador.registry.ModBowcraft;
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
 * The splice table's menu: eight material slots in a ring, the ancient core,
 * one output, and a reading of the fusion the arrangement yields.
 */
public class SpliceMenu extends AbstractContainerMenu {
    public static final int WIDTH = 200;
    public static final int HEIGHT = 234;

    // Positions of the eight ring slots, clockwise from the top.
    public static final int[][] RING = {
            {91, 12},   // 0 - top
            {129, 23},  // 1 - top right
            {148, 55},  // 2 - right
            {132, 90},  // 3 - bottom right
            {93, 102},  // 4 - bottom
            {55, 92},   // 5 - bottom left
            {40, 57},   // 6 - left
            {57, 21}    // 7 - top left
    };

    public static final int HUB_X = 100;
    public static final int HUB_Y = 62;
    public static final int SLOT_CORE_X = 14;
    public static final int SLOT_CORE_Y = 100;
    public static final int SLOT_OUTPUT_X = 172;
    public static final int SLOT_OUTPUT_Y = 100;

    private static final int INVENTORY_X = 20;
    private static final int INVENTORY_Y = 152;
    private static final int HOTBAR_Y = 210;

    @Nullable
    private final SpliceTableBlockEntity table;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    public SpliceMenu(int windowId, Inventory inventory, FriendlyByteBuf buffer) {
        // Reads a block position from the buffer and looks it up in the player's level; anything
        // there that is not a splice table gives null.
        this(windowId, inventory, inventory.f_35978_.m_9236_().m_7702_(buffer.m_130135_()) instanceof SpliceTableBlockEntity table ? table : null, new SimpleContainerData(3));
    }

    public SpliceMenu(int windowId, Inventory inventory, @Nullable SpliceTableBlockEntity table, ContainerData data) {
        super(ModMenus.SPLICE_TABLE.get(), windowId);
        this.table = table;
        this.data = data;
        this.access = table == null
                ? ContainerLevelAccess.f_39287_
                : ContainerLevelAccess.m_39289_(table.m_58904_(), table.m_58899_());

        // Ten entries cover the ring, the core at 8 and the output at 9.
        SimpleContainer client = table == null ? new SimpleContainer(10) : null;

        for (int i = 0; i < SpliceTableBlockEntity.RING; i++) {
            m_38897_(table == null
                    ? new Slot(client, i, RING[i][0], RING[i][1])
                    : new SlotItemHandler(table.getItems(), i, RING[i][0], RING[i][1]));
        }

        // When backed by the table, the core slot accepts only the ancient core item.
        m_38897_(table == null
                ? new Slot(client, 8, SLOT_CORE_X, SLOT_CORE_Y)
                : new SlotItemHandler(table.getItems(), 8, SLOT_CORE_X, SLOT_CORE_Y) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        return stack.m_150930_(ModBowcraft.ancientCoreItem());
                    }
                });

        m_38897_(table == null
                ? new Slot(client, 9, SLOT_OUTPUT_X, SLOT_OUTPUT_Y)
                : new SlotItemHandler(table.getItems(), 9, SLOT_OUTPUT_X, SLOT_OUTPUT_Y) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        return false;
                    }
                });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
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
        return Math.max(1, data.m_6413_(1));
    }

    /** The fusion the current arrangement yields, or null when it yields nothing. */
    @Nullable
    public Fusion getFusion() {
        int ordinal = data.m_6413_(2);
        // Values outside the constant range give null, so -1 or Fusion.values().length both read
        // as no fusion. The value depends on the order in which Fusion's constants are declared,
        // so reordering them changes what a stored number means.
        return ordinal >= 0 && ordinal < Fusion.values().length ? Fusion.values()[ordinal] : null;
    }

    public int filled() {
        int count = 0;

        // Relies on the ring occupying the first RING menu slots.
        for (int i = 0; i < SpliceTableBlockEntity.RING; i++) {
            if (f_38839_.get(i).m_6657_()) {
                count++;
            }
        }

        return count;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);

        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // The table's part of the slot list: eight ring slots, the core and the output.
        int tableSlots = 10;
        int playerSlots = f_38839_.size();

        if (index < tableSlots) {
            if (!m_38903_(stack, tableSlots, playerSlots, true)) {
                return ItemStack.f_41583_;
            }

            slot.m_40234_(stack, copy);
        } else if (stack.m_150930_(ModBowcraft.ancientCoreItem())) {
            if (!m_38903_(stack, 8, 9, false)
                    && !m_38903_(stack, 0, 8, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!m_38903_(stack, 0, 8, false)) {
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
        return m_38889_(access, player, ModBowcraft.SPLICE_TABLE.get());
    }
}
