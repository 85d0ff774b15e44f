// Stand-in of Forge 47: IItemHandler, plain.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    /** The live stack in the slot: do not change it unless you mean to. */
    ItemStack getStackInSlot(int slot);

    /** @return the remainder that did not fit */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
