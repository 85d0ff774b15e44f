// Stand-in of Minecraft 1.20.1: SuspiciousStewItem (plain, for running the mod without the host).
package net.minecraft.world.item;

public class SuspiciousStewItem {
}
