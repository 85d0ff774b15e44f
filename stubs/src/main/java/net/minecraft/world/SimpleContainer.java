// Stand-in of Minecraft 1.20.1: SimpleContainer (plain, for running the mod without the host).
package net.minecraft.world;

public class SimpleContainer {
}
