// Stand-in of Forge 47: SlotItemHandler (plain, for running the mod without the host).
package net.minecraftforge.items;

public class SlotItemHandler {
}
