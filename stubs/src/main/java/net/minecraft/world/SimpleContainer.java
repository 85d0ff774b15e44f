// Stand-in of Minecraft 1.20.1: SimpleContainer, plain.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final ItemStack[] items;
    /**
     * Nothing adds to this list, so m_6596_ notifies no one, unlike Minecraft's registrable
     * listeners.
     */
    private final List<Runnable> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        this.size = size;
        this.items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public SimpleContainer(ItemStack... stacks) {
        this.size = stacks.length;
        this.items = Arrays.copyOf(stacks, stacks.length);
        for (int i = 0; i < size; i++) if (items[i] == null) items[i] = ItemStack.f_41583_;
    }

    @Override
    public int m_6643_() {
        return size;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < size ? items[slot] : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        if (slot < 0 || slot >= size || items[slot].m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = items[slot].m_41620_(amount);
        if (!out.m_41619_()) m_6596_();
        return out;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // An out-of-range slot is ignored here; Minecraft's SimpleContainer throws from its
        // backing list.
        if (slot < 0 || slot >= size) return;
        items[slot] = stack == null ? ItemStack.f_41583_ : stack;
        if (!items[slot].m_41619_() && items[slot].m_41613_() > m_6893_()) items[slot].m_41764_(m_6893_());
        m_6596_();
    }

    @Override
    public void m_6596_() {
        for (Runnable r : listeners) r.run();
    }

    @Override
    public void m_6211_() {
        Arrays.fill(items, ItemStack.f_41583_);
        m_6596_();
    }

    @Override
    public String toString() {
        return Arrays.toString(items);
    }
}
