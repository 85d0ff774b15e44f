// Stand-in of Minecraft 1.20.1: SimpleContainer, plain.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final ItemStack[] items;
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

    /** A change listener (the real one takes a ContainerListener). */
    public void addChangeListener(Runnable listener) {
        listeners.add(listener);
    }

    @Override
    public int m_6643_() {
        return size;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack s : items) if (!s.m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < size ? items[slot] : ItemStack.f_41583_;
    }

    /** getItems, as a fresh list over the current stacks. */
    public List<ItemStack> getItemList() {
        return new ArrayList<>(Arrays.asList(items));
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        if (slot < 0 || slot >= size || items[slot].m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = items[slot].m_41620_(amount);
        if (!out.m_41619_()) m_6596_();
        return out;
    }

    /** removeItemType */
    public ItemStack m_19170_(Item item, int amount) {
        ItemStack out = new ItemStack(item, 0);
        for (int i = size - 1; i >= 0 && out.m_41613_() < amount; i--) {
            ItemStack s = items[i];
            if (s.m_41720_() == item) {
                ItemStack part = s.m_41620_(amount - out.m_41613_());
                out.m_41769_(part.m_41613_());
            }
        }
        if (!out.m_41619_()) m_6596_();
        return out.m_41619_() ? ItemStack.f_41583_ : out;
    }

    /** addItem: returns what did not fit. */
    public ItemStack m_19173_(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        for (int i = 0; i < size && !rest.m_41619_(); i++) {
            ItemStack s = items[i];
            if (!s.m_41619_() && ItemStack.m_150942_(s, rest)) {
                int room = Math.min(m_6893_(), s.m_41741_()) - s.m_41613_();
                int move = Math.min(room, rest.m_41613_());
                if (move > 0) {
                    s.m_41769_(move);
                    rest.m_41774_(move);
                }
            }
        }
        for (int i = 0; i < size && !rest.m_41619_(); i++) {
            if (items[i].m_41619_()) {
                items[i] = rest.m_41777_();
                rest.m_41764_(0);
            }
        }
        m_6596_();
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    /** canAddItem */
    public boolean m_19183_(ItemStack stack) {
        for (ItemStack s : items) {
            if (s.m_41619_()) return true;
            if (ItemStack.m_150942_(s, stack) && s.m_41613_() < s.m_41741_()) return true;
        }
        return false;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        if (slot < 0 || slot >= size) return ItemStack.f_41583_;
        ItemStack s = items[slot];
        items[slot] = ItemStack.f_41583_;
        return s;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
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
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        Arrays.fill(items, ItemStack.f_41583_);
        m_6596_();
    }

    /** removeAllItems */
    public List<ItemStack> m_19195_() {
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (!items[i].m_41619_()) out.add(items[i]);
            items[i] = ItemStack.f_41583_;
        }
        return out;
    }

    @Override
    public String toString() {
        return Arrays.toString(items);
    }
}
