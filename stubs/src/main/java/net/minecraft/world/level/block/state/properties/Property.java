// Stand-in of Minecraft 1.20.1: Property (plain, for running the mod without the host).
package net.minecraft.world.level.block.state.properties;

public class Property<T> {
}
