// Stand-in of Forge 47: ItemTooltipEvent, plain.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Posted by ItemStack's tooltip builder; the list is the live tooltip. The player may be null. */
public class ItemTooltipEvent extends PlayerEvent {
    /**
     * Forge has getFlags; this stub keeps the flags with no getter.
     */
    private final TooltipFlag flags;
    private final ItemStack itemStack;
    private final List<Component> toolTip;

    public ItemTooltipEvent(ItemStack itemStack, Player entity, List<Component> list, TooltipFlag flags) {
        super(entity);
        this.itemStack = itemStack;
        this.toolTip = list;
        this.flags = flags;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public List<Component> getToolTip() {
        return toolTip;
    }

    @Override
    public Player getEntity() {
        return super.getEntity();
    }
}
