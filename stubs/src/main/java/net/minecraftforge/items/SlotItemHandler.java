// Stand-in of Forge 47: SlotItemHandler, plain: a menu slot backed by an IItemHandler.
package net.minecraftforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(new SimpleContainer(0), index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    /** mayPlace */
    @Override
    public boolean m_5857_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        return itemHandler.isItemValid(index, stack);
    }

    /** getItem: the handler's live stack */
    @Override
    public ItemStack m_7993_() {
        return this.getItemHandler().getStackInSlot(index);
    }

    /** set: through setStackInSlot, so the handler hears of it */
    @Override
    public void m_5852_(ItemStack stack) {
        ((IItemHandlerModifiable) this.getItemHandler()).setStackInSlot(index, stack);
        this.m_6654_();
    }

    /** initialize (client sync) */
    public void m_269060_(ItemStack stack) {
        ((IItemHandlerModifiable) this.getItemHandler()).setStackInSlot(index, stack);
        this.m_6654_();
    }

    /** getMaxStackSize */
    @Override
    public int m_6641_() {
        return this.itemHandler.getSlotLimit(this.index);
    }

    /** getMaxStackSize(stack) */
    public int m_5866_(ItemStack stack) {
        // Takes the smaller of the slot limit and the stack's max size; Forge's empties the slot,
        // simulates inserting a full stack and counts what fits, so isItemValid and handler limits
        // also apply.
        return Math.min(this.itemHandler.getSlotLimit(this.index), stack.m_41741_());
    }

    /** mayPickup */
    public boolean m_8010_(Player playerIn) {
        return !this.getItemHandler().extractItem(index, 1, true).m_41619_();
    }

    /** remove: taken out of the handler */
    public ItemStack m_6201_(int amount) {
        return this.getItemHandler().extractItem(index, amount, false);
    }

    public boolean isSameInventory(Slot other) {
        return other instanceof SlotItemHandler o && o.getItemHandler() == this.itemHandler;
    }

    public IItemHandler getItemHandler() {
        return itemHandler;
    }
}
