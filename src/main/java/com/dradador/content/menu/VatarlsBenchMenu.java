package com.dradador.content.menu;

import com.dradador.content.block.entity.VatarlsBenchBlockEntity;
import com.dradador.content.item.HeartItem;
import com.dradador.content.item.VatarlsArmorItem;
import com.dradador.content.vatarls.Heart;
import com.dradador.registry.ModMenus;
import com.dradador.registry.ModVatarls;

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
 * Menu over a Vatarls bench: heart slot 0, extract-only output slot 1, then 27 inventory and 9
 * hotbar slots from index 2.
 */
public class VatarlsBenchMenu extends AbstractContainerMenu {

    // Layout anchors, shared by the slots and the screen.
    public static final int WIDTH = 216;
    public static final int HEIGHT = 236;
    public static final int SLOT_HEART_X = 100;
    public static final int SLOT_HEART_Y = 26;
    public static final int SLOT_OUTPUT_X = 100;
    public static final int SLOT_OUTPUT_Y = 126;
    public static final int TRACE_X = 16;
    public static final int TRACE_Y = 62;
    public static final int TRACE_WIDTH = 184;
    public static final int TRACE_HEIGHT = 13;
    /** Build buttons: the row below the trace line. */
    public static final int BUTTON_Y = 82;
    public static final int BUTTON_WIDTH = 46;
    public static final int BUTTON_HEIGHT = 38;
    /** Four build buttons, one per piece. */
    public static final int[] BUTTON_X = {14, 64, 114, 164};
    private static final int INVENTORY_X = 28;
    private static final int INVENTORY_Y = 152;
    private static final int HOTBAR_Y = 210;

    @Nullable
    private final VatarlsBenchBlockEntity bench;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    /** Client-side constructor via the extra buffer: [BlockPos]. */
    public VatarlsBenchMenu(int windowId, Inventory inventory, FriendlyByteBuf buf) {
        this(windowId, inventory,
                inventory.f_35978_.m_9236_().m_7702_(buf.m_130135_()) instanceof VatarlsBenchBlockEntity be ? be : null,
                new SimpleContainerData(5));
    }

    public VatarlsBenchMenu(int windowId, Inventory inventory, @Nullable VatarlsBenchBlockEntity bench, ContainerData data) {
        super(ModMenus.VATARLS_BENCH.get(), windowId);
        this.bench = bench;
        this.data = data;
        this.access = bench == null
                ? ContainerLevelAccess.f_39287_
                : ContainerLevelAccess.m_39289_(bench.m_58904_(), bench.m_58899_());

        // The throwaway container exists only when the bench is missing; otherwise it stays null
        // and is never used.
        SimpleContainer noop = bench == null ? new SimpleContainer(2) : null;

        // Slot 0: the heart, one at a time.
        m_38897_(bench == null
                ? new Slot(noop, 0, SLOT_HEART_X, SLOT_HEART_Y)
                : new SlotItemHandler(bench.getItems(), 0, SLOT_HEART_X, SLOT_HEART_Y) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        // Only heart items fit, one at a time.
                        return stack.m_41720_() instanceof HeartItem;
                    }

                    @Override
                    public int m_6641_() {
                        return 1;
                    }
                });

        // Slot 1: extract-only output for the finished piece.
        m_38897_(bench == null
                ? new Slot(noop, 1, SLOT_OUTPUT_X, SLOT_OUTPUT_Y)
                : new SlotItemHandler(bench.getItems(), 1, SLOT_OUTPUT_X, SLOT_OUTPUT_Y) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        return false;
                    }
                });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory index col + row*9 + 9 skips the hotbar; row 0, col 0 is index 9 at
                // (28, 152).
                m_38897_(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, INVENTORY_X + col * 18, HOTBAR_Y));
        }

        // Data order: beats, capacity, tact, progress, building.
        m_38884_(this.data);
    }

    public int beats() {
        return data.m_6413_(0);
    }

    public int capacity() {
        // At least 1, so ratios against capacity never divide by zero.
        return Math.max(1, data.m_6413_(1));
    }

    /** The rolled tact; 0 when no heart is loaded. */
    public int tact() {
        return data.m_6413_(2);
    }

    public int progress() {
        return data.m_6413_(3);
    }

    /**
     * Negative means no build is running; canBuild treats any value at or above 0 as a build in
     * progress.
     */
    public int building() {
        return data.m_6413_(4);
    }

    /** A heart is loaded and the grade is rolled — the panel has something to show. */
    public boolean loaded() {
        return tact() > 0;
    }

    /** The beats cost to build piece i. */
    public int cost(int piece) {
        // The piece index must be within Heart.PIECES, or the array lookup throws.
        return Heart.cost(Heart.PIECES[piece]);
    }

    /**
     * May piece i be built? Needs a loaded heart, no build running, enough beats
     * and a clear output slot.
     */
    public boolean canBuild(int piece) {
        if (building() >= 0 || !loaded()) return false;
        if (beats() < cost(piece)) return false;
        // Slot 1 is the output; a finished piece must be taken out before another build.
        return f_38839_.get(1).m_7993_().m_41619_();
    }

    /** The piece a button would build, at the loaded grade (at least 1). */
    public ItemStack preview(int piece) {
        // With no heart loaded tact is 0, so grade 1 is shown as the preview.
        int grade = Math.max(1, tact());
        return VatarlsArmorItem.of(Heart.PIECES[piece], grade);
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // The build buttons, one per piece.
        if (bench == null || id < 0 || id >= Heart.PIECES.length) return false;
        bench.start(id);
        return true;
    }

    /**
     * Shift-click: heart and output go to the inventory; inventory stacks go to the heart slot.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack inSlot = slot.m_7993_();
        ItemStack copy = inSlot.m_41777_();
        // Bench slots are indices 0 and 1; everything from 2 on is the player's inventory.
        int benchEnd = 2;

        if (index < benchEnd) {
            // From the heart / output into the inventory.
            if (!m_38903_(inSlot, benchEnd, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
            slot.m_40234_(inSlot, copy);
        } else {
            // From the inventory onto the heart slot.
            if (!m_38903_(inSlot, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
        }

        if (inSlot.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // Nothing moved: returning empty stops the caller from repeating the move.
        if (inSlot.m_41613_() == copy.m_41613_()) {
            return ItemStack.f_41583_;
        }
        slot.m_142406_(player, inSlot);
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, ModVatarls.VATARLS_BENCH.get());
    }
}
