// Stand-in of Minecraft 1.20.1: AbstractContainerMenu, plain: slots, data slots and the carried
// stack live here; nothing is sent over a network.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public static final int f_150385_ = -999;

    /** lastSlots */
    private final List<ItemStack> lastSlots = new ArrayList<>();
    /** slots */
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    @Nullable
    private final MenuType<?> menuType;
    /** containerId */
    public final int f_38840_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** stillValid(access, player, block) */
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20238_(new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D)) <= 64.0D, true);
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (this.menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return this.menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = this.f_38839_.size();
        this.f_38839_.add(slot);
        this.lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** addDataSlot */
    protected DataSlot m_38895_(DataSlot slot) {
        this.dataSlots.add(slot);
        return slot;
    }

    /** addDataSlots */
    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) this.m_38895_(DataSlot.m_39406_(data, i));
    }

    /** broadcastChanges: records what changed; there is no remote side to send it to. */
    public void m_38946_() {
        for (int i = 0; i < this.f_38839_.size(); i++) {
            ItemStack now = this.f_38839_.get(i).m_7993_();
            // Vanilla also tells the menu's slot listeners about the change; this stub only keeps
            // the copy.
            if (!ItemStack.m_41728_(this.lastSlots.get(i), now)) this.lastSlots.set(i, now.m_41777_());
        }
        for (DataSlot d : this.dataSlots) d.m_8051_();
    }

    /** clickMenuButton */
    public boolean m_6366_(Player player, int id) {
        return false;
    }

    /** getSlot */
    public Slot m_38853_(int index) {
        return this.f_38839_.get(index);
    }

    /** quickMoveStack */
    public abstract ItemStack m_7648_(Player player, int index);

    /** clicked: plain pickup and place of the carried stack, shift-click, and dropping outside. */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0 || slotId >= this.f_38839_.size()) return;
            Slot slot = this.f_38839_.get(slotId);
            if (!slot.m_8010_(player)) return;
            ItemStack moved = this.m_7648_(player, slotId);
            // Keeps moving while the same item is still there and something moves each time.
            while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) {
                moved = this.m_7648_(player, slotId);
            }
            return;
        }
        // Every click type other than PICKUP and QUICK_MOVE is ignored here, while vanilla also
        // handles hotbar swaps, cloning, throwing, drag-splitting and pick-up-all.
        if (type != ClickType.PICKUP || (button != 0 && button != 1)) return;
        if (slotId == f_150385_) {
            if (!this.carried.m_41619_()) {
                if (button == 0) {
                    player.m_36176_(this.carried, true);
                    this.carried = ItemStack.f_41583_;
                } else {
                    player.m_36176_(this.carried.m_41620_(1), true);
                }
            }
            return;
        }
        if (slotId < 0 || slotId >= this.f_38839_.size()) return;
        Slot slot = this.f_38839_.get(slotId);
        ItemStack inSlot = slot.m_7993_();
        ItemStack held = this.carried;
        // Vanilla first lets the carried item or the slot's item take over the click, as a bundle
        // does; this stub skips that step.
        if (inSlot.m_41619_()) {
            if (!held.m_41619_()) {
                int amount = button == 0 ? held.m_41613_() : 1;
                this.carried = slot.m_150656_(held, amount);
            }
        } else if (slot.m_8010_(player)) {
            if (held.m_41619_()) {
                int amount = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                ItemStack taken = slot.m_150647_(amount, Integer.MAX_VALUE, player);
                this.carried = taken;
            } else if (slot.m_5857_(held)) {
                if (ItemStack.m_150942_(inSlot, held)) {
                    int amount = button == 0 ? held.m_41613_() : 1;
                    this.carried = slot.m_150656_(held, amount);
                } else if (held.m_41613_() <= slot.m_5866_(held)) {
                    ItemStack old = slot.m_150647_(inSlot.m_41613_(), Integer.MAX_VALUE, player);
                    slot.m_5852_(held);
                    this.carried = old;
                }
            } else if (ItemStack.m_150942_(inSlot, held)) {
                ItemStack taken = slot.m_150641_(inSlot.m_41613_(), held.m_41741_() - held.m_41613_(), player).orElse(ItemStack.f_41583_);
                if (!taken.m_41619_()) {
                    held.m_41769_(taken.m_41613_());
                    slot.m_142406_(player, taken);
                }
            }
        }
        slot.m_6654_();
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** moveItemStackTo: merges into like stacks first, then fills empty slots. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.m_41753_()) {
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = this.f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (!here.m_41619_() && ItemStack.m_150942_(stack, here)) {
                    int total = here.m_41613_() + stack.m_41613_();
                    int max = slot.m_5866_(here);
                    if (total <= max) {
                        stack.m_41764_(0);
                        here.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (here.m_41613_() < max) {
                        stack.m_41774_(max - here.m_41613_());
                        here.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = this.f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (here.m_41619_() && slot.m_5857_(stack)) {
                    int n = Math.min(stack.m_41613_(), slot.m_5866_(stack));
                    slot.m_269060_(stack.m_41620_(n));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }

    /** setCarried */
    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

}
