// Stand-in of Minecraft 1.20.1: Container, plain.
package net.minecraft.world;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Lacks Minecraft's abstract isEmpty, removeItemNoUpdate and stillValid.
 */
public interface Container {
    /** getContainerSize */
    int m_6643_();

    /** getItem */
    ItemStack m_8020_(int slot);

    /** removeItem */
    ItemStack m_7407_(int slot, int amount);

    /** setItem */
    void m_6836_(int slot, ItemStack stack);

    /** getMaxStackSize */
    default int m_6893_() {
        return 64;
    }

    /** setChanged */
    void m_6596_();

    /** clearContent */
    void m_6211_();

    /** countItem */
    default int m_18947_(Item item) {
        int n = 0;
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (s.m_41720_() == item) n += s.m_41613_();
        }
        return n;
    }
}
