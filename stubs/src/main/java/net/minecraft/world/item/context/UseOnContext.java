// Stand-in of Minecraft 1.20.1: UseOnContext (plain, for running the mod without the host).
package net.minecraft.world.item.context;

public class UseOnContext {
}
