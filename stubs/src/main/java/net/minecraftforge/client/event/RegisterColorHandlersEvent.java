// Stand-in of Forge 47: RegisterColorHandlersEvent, plain.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    protected RegisterColorHandlersEvent() {
    }

    public static class Item extends RegisterColorHandlersEvent {
        private final ItemColors itemColors;
        private final BlockColors blockColors;

        /** Fills the Minecraft instance's item colours. */
        public Item() {
            this(Minecraft.m_91087_().itemColors(), Minecraft.m_91087_().blockColors());
        }

        public Item(ItemColors itemColors, BlockColors blockColors) {
            this.itemColors = itemColors;
            this.blockColors = blockColors;
        }

        public BlockColors getBlockColors() {
            return blockColors;
        }

        public void register(ItemColor itemColor, ItemLike... items) {
            itemColors.m_92689_(itemColor, items);
        }
    }

    public static class Block extends RegisterColorHandlersEvent {
        private final BlockColors blockColors;

        /** Fills the Minecraft instance's block colours. */
        public Block() {
            this(Minecraft.m_91087_().blockColors());
        }

        public Block(BlockColors blockColors) {
            this.blockColors = blockColors;
        }

        public BlockColors getBlockColors() {
            return blockColors;
        }

        public void register(BlockColor blockColor, net.minecraft.world.level.block.Block... blocks) {
            blockColors.m_92589_(blockColor, blocks);
        }
    }
}
