// Stand-in of Minecraft 1.20.1: ItemColors, plain: colour handlers per item.
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ItemColors {
    private final Map<Item, ItemColor> colors = new HashMap<>();

    /**
     * Starts empty, without the vanilla handlers the real createDefault registers.
     */
    public ItemColors() {
    }

    /** register */
    public void m_92689_(ItemColor color, ItemLike... items) {
        for (ItemLike item : items) {
            colors.put(item.m_5456_(), color);
        }
    }

    /** getColor: -1 (untinted) when the item has no handler. */
    public int m_92676_(ItemStack stack, int tintIndex) {
        ItemColor color = colors.get(stack.m_41720_());
        return color == null ? -1 : color.m_92671_(stack, tintIndex);
    }

    /** Plain: the handler of an item, or null. */
    public ItemColor get(Item item) {
        return colors.get(item);
    }

    /** Plain: every handler. */
    public Map<Item, ItemColor> all() {
        return colors;
    }
}
