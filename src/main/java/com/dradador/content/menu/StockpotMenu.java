/*
 * Lays out the stockpot as a menu: six ingredient slots at indices 0 to 5, then the water, bowl
 * and output slots at menu indices 6, 7 and 8, then 27 inventory and 9 hotbar slots. Five shared
 * data values carry cooked time, its maximum and the water, fire and ready flags. missing combines
 * these with a count of filled ingredient slots into one status word.
 */
package com.dradador.content.menu;

import com.dradador.content.block.entity.StockpotBlockEntity;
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
 * The stockpot's menu: six ingredient slots in two rows, the water and bowl
 * slots on the left, an output on the right, and a gauge reading how far
 * along the pot is.
 */
public class StockpotMenu extends AbstractContainerMenu {
    public static final int INGREDIENT_X = 40;
    public static final int INGREDIENT_Y = 22;
    public static final int INGREDIENT_STEP = 18;
    public static final int SLOT_WATER_X = 14;
    public static final int SLOT_WATER_Y = 26;
    public static final int SLOT_BOWL_X = 14;
    public static final int SLOT_BOWL_Y = 54;
    public static final int SLOT_OUTPUT_X = 144;
    public static final int SLOT_OUTPUT_Y = 32;

    private static final int INVENTORY_X = 8;
    private static final int INVENTORY_Y = 104;
    private static final int HOTBAR_Y = 162;

    @Nullable
    private final StockpotBlockEntity pot;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    public StockpotMenu(int windowId, Inventory inventory, FriendlyByteBuf buffer) {
        // Five values here, against three in the other menus, to hold the extra water, fire and
        // ready flags.
        this(windowId, inventory, inventory.f_35978_.m_9236_().m_7702_(buffer.m_130135_()) instanceof StockpotBlockEntity pot ? pot : null, new SimpleContainerData(5));
    }

    public StockpotMenu(int windowId, Inventory inventory, @Nullable StockpotBlockEntity pot, ContainerData data) {
        super(ModMenus.STOCKPOT.get(), windowId);
        this.pot = pot;
        this.data = data;
        this.access = pot == null
                ? ContainerLevelAccess.f_39287_
                : ContainerLevelAccess.m_39289_(pot.m_58904_(), pot.m_58899_());

        // Nine entries cover the six ingredients plus the water, bowl and output indices.
        SimpleContainer client = pot == null ? new SimpleContainer(9) : null;

        for (int i = 0; i < 6; i++) {
            // Three slots per row: i % 3 picks the column and i / 3 the row, so slot 4 sits at x
            // 40 + 18 = 58, y 22 + 18 = 40.
            int x = INGREDIENT_X + (i % 3) * INGREDIENT_STEP;
            int y = INGREDIENT_Y + (i / 3) * INGREDIENT_STEP;

            if (pot != null) {
                m_38897_(new SlotItemHandler(pot.getItems(), i, x, y));
            } else {
                m_38897_(new Slot(client, i, x, y));
            }
        }

        addWorkingSlot(pot, client, StockpotBlockEntity.SLOT_WATER, SLOT_WATER_X, SLOT_WATER_Y, true);
        addWorkingSlot(pot, client, StockpotBlockEntity.SLOT_BOWL, SLOT_BOWL_X, SLOT_BOWL_Y, true);

        // The output is added with placeable false, so it can only be taken from.
        addWorkingSlot(pot, client, StockpotBlockEntity.SLOT_OUTPUT, SLOT_OUTPUT_X, SLOT_OUTPUT_Y, false);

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

    private void addWorkingSlot(@Nullable StockpotBlockEntity pot, @Nullable SimpleContainer client, int index, int x, int y, boolean placeable) {
        if (pot != null) {
            m_38897_(new SlotItemHandler(pot.getItems(), index, x, y) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    // With placeable false nothing may be put in; with true, the handler's own
                    // rule still applies through super.
                    return placeable && super.m_5857_(stack);
                }
            });
        } else {
            m_38897_(new Slot(client, index, x, y));
        }
    }

    public int getCooked() {
        return data.m_6413_(0);
    }

    public int getMaxCooked() {
        // Never below 1, so a cooking ratio cannot divide by zero while the data still holds
        // zeros.
        return Math.max(1, data.m_6413_(1));
    }

    public boolean hasWater() {
        return data.m_6413_(2) != 0;
    }

    public boolean isLit() {
        return data.m_6413_(3) != 0;
    }

    public boolean isReady() {
        return data.m_6413_(4) != 0;
    }

    public int ingredients() {
        int count = 0;

        for (int i = 0; i < 6; i++) {
            if (f_38839_.get(i).m_6657_()) {
                count++;
            }
        }

        return count;
    }

    /** What is waiting on the pot, as one of five fixed words the client can translate. */
    public String missing() {
        // The checks run in a fixed order and the first hit wins: a ready pot reports "ready" even
        // without water, and "fire" shows only once there is water and at least one ingredient.
        if (isReady()) {
            return "ready";
        }

        if (!hasWater()) {
            return "water";
        }

        if (ingredients() == 0) {
            return "ingredients";
        }

        if (!isLit()) {
            return "fire";
        }

        return "cooking";
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);

        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        int potSlots = StockpotBlockEntity.SLOTS;
        int playerSlots = f_38839_.size();

        // Pot slots send their stack into the player area; player items go only to menu indices
        // below StockpotBlockEntity.SLOT_OUTPUT.
        if (index < potSlots) {
            if (!m_38903_(stack, potSlots, playerSlots, true)) {
                return ItemStack.f_41583_;
            }

            slot.m_40234_(stack, copy);
        } else if (!m_38903_(stack, 0, StockpotBlockEntity.SLOT_OUTPUT, false)) {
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
        return m_38889_(access, player, ModHarvest.STOCKPOT.get());
    }
}
