/*
 * Lays out the bowyer bench as a menu and reads its state back for the screen. The slot list has a
 * fixed order that every later method relies on: six working slots, the output at index 6, then 27
 * inventory slots and 9 hotbar slots. Progress, its maximum and the building flag come from the
 * three shared data values. The recipe, the preview and the build check are worked out again from
 * the working slots on every call. Button id 0 asks the bench to start.
 */
package com.dradador.content.menu;

import com.dradador.content.block.entity.BowyerBlockEntity;
import com.dradador.content.bowcraft.Bowcraft;
import com.dradador.content.bowcraft.Recipes;
import com.dradador.registry.ModBowcraft;
import com.dradador.registry.ModMenus;

import java.util.ArrayList;
import java.util.List;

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
 * The bowyer bench's menu: six working slots, three on either side, one output
 * slot, and a preview of what the recipe on the working slots builds.
 */
public class BowyerMenu extends AbstractContainerMenu {
    public static final int WIDTH = 200;
    public static final int HEIGHT = 234;

    // Positions of the six working slots, three per side.
    public static final int[][] BENCH = {
            {24, 22}, {24, 62}, {27, 101},
            {152, 22}, {152, 62}, {149, 101}
    };

    public static final int HUB_X = 100;
    public static final int HUB_Y = 66;
    public static final int SLOT_OUTPUT_X = 114;
    public static final int SLOT_OUTPUT_Y = 110;
    public static final int BUTTON_X = 62;
    public static final int BUTTON_Y = 110;
    public static final int BUTTON_WIDTH = 24;
    public static final int BUTTON_HEIGHT = 18;

    private static final int INVENTORY_X = 20;
    private static final int INVENTORY_Y = 152;
    private static final int HOTBAR_Y = 210;

    /**
     * Null when no bench was found at the sent position; the slots then fall
     * back to an empty container.
     */
    @Nullable
    private final BowyerBlockEntity bench;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    public BowyerMenu(int windowId, Inventory inventory, FriendlyByteBuf buffer) {
        // Reads a block position from the buffer and looks it up in the player's level; anything
        // there that is not a bowyer bench gives null. The fresh data holds three zeros until real
        // values arrive.
        this(windowId, inventory, inventory.f_35978_.m_9236_().m_7702_(buffer.m_130135_()) instanceof BowyerBlockEntity bench ? bench : null, new SimpleContainerData(3));
    }

    public BowyerMenu(int windowId, Inventory inventory, @Nullable BowyerBlockEntity bench, ContainerData data) {
        super(ModMenus.BOWYER_BENCH.get(), windowId);
        this.bench = bench;
        this.data = data;
        this.access = bench == null
                ? ContainerLevelAccess.f_39287_
                : ContainerLevelAccess.m_39289_(bench.m_58904_(), bench.m_58899_());

        // Seven entries cover indices 0 to 6, so the working slots and the output share one
        // container; it is built only when there is no bench.
        SimpleContainer client = bench == null ? new SimpleContainer(7) : null;

        for (int i = 0; i < BowyerBlockEntity.INPUTS; i++) {
            m_38897_(bench == null
                    ? new Slot(client, i, BENCH[i][0], BENCH[i][1])
                    : new SlotItemHandler(bench.getItems(), i, BENCH[i][0], BENCH[i][1]));
        }

        // The output must land at menu index 6, right after the working slots: canBuild reads slot
        // 6 and the transfer method treats indices below 7 as bench slots.
        m_38897_(bench == null
                ? new Slot(client, 6, SLOT_OUTPUT_X, SLOT_OUTPUT_Y)
                : new SlotItemHandler(bench.getItems(), 6, SLOT_OUTPUT_X, SLOT_OUTPUT_Y) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        return false; // the output slot is for taking, not feeding
                    }
                });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Container index col + row * 9 + 9 skips the nine hotbar entries; row 1, col 2
                // maps to 20 and is drawn at x 56, y 170.
                m_38897_(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, INVENTORY_X + col * 18, HOTBAR_Y));
        }

        m_38884_(this.data);
    }

    public int getProgress() {
        return this.data.m_6413_(0);
    }

    public int getMaxProgress() {
        // Never below 1, so a screen dividing progress by it cannot divide by zero while the data
        // still holds zeros.
        return Math.max(1, this.data.m_6413_(1));
    }

    public boolean isBuilding() {
        return this.data.m_6413_(BowyerBlockEntity.DATA_BUILDING) != 0;
    }

    /**
     * The recipe matching the items on the working slots, or null when none does.
     */
    @Nullable
    public Bowcraft.Recipe getRecipe() {
        List<ItemStack> grid = new ArrayList<>(6);

        for (int i = 0; i < BowyerBlockEntity.INPUTS; i++) {
            // Empty stacks are kept, so the list always has one entry per working slot and each
            // entry stays at its slot's position.
            grid.add(f_38839_.get(i).m_7993_());
        }

        return Bowcraft.find(grid);
    }

    public ItemStack getPreview() {
        Bowcraft.Recipe recipe = getRecipe();
        return recipe == null ? ItemStack.f_41583_ : Recipes.stackOf(recipe.output());
    }

    public boolean canBuild() {
        if (isBuilding()) {
            return false;
        }

        Bowcraft.Recipe recipe = getRecipe();

        if (recipe == null) {
            return false;
        }

        // Reaching this point needs both an idle bench and a matching recipe; an empty output then
        // accepts any result.
        ItemStack current = f_38839_.get(6).m_7993_();

        if (current.m_41619_()) {
            return true;
        }

        ItemStack preview = Recipes.stackOf(recipe.output());

        // A filled output must hold the same item and have room for the whole batch: with 60
        // there, a count of 4 and a limit of 64, 60 + 4 = 64 passes, while a count of 5 fails.
        return current.m_150930_(preview.m_41720_()) && current.m_41613_() + recipe.count() <= current.m_41741_();
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Any other id, or a menu with no bench, returns false and starts nothing.
        if (id == 0 && this.bench != null) {
            this.bench.start();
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

        // Bench slots send their stack into the player slots from SLOTS to the end; player items
        // go only to the working slots below INPUTS, never to the output.
        if (index < 7) {
            if (!m_38903_(stack, BowyerBlockEntity.SLOTS, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }

            slot.m_40234_(stack, copy);
        } else if (!m_38903_(stack, 0, BowyerBlockEntity.INPUTS, false)) {
            return ItemStack.f_41583_;
        }

        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        // When nothing moved, the empty stack is returned to signal that no transfer happened.
        if (stack.m_41613_() == copy.m_41613_()) {
            return ItemStack.f_41583_;
        }

        slot.m_142406_(player, stack);

        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(this.access, player, ModBowcraft.BOWYER_BENCH.get());
    }
}
