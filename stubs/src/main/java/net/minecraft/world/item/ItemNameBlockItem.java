// Stand-in of Minecraft 1.20.1: ItemNameBlockItem, plain.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /** Named as an item, not after its block. */
    @Override
    public String m_5524_() {
        return this.m_41467_();
    }
}
