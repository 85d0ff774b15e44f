// Stand-in of Forge 47: ItemTooltipEvent (plain, for running the mod without the host).
package net.minecraftforge.event.entity.player;

public class ItemTooltipEvent {
}
