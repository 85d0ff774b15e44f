// Stand-in of Minecraft 1.20.1: BooleanProperty (plain, for running the mod without the host).
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty {
}
