// Stand-in of Forge 47: BlockEvent (plain, for running the mod without the host).
package net.minecraftforge.event.level;

public class BlockEvent {
}
