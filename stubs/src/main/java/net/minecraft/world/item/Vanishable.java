// Stand-in of Minecraft 1.20.1: Vanishable, plain.
package net.minecraft.world.item;

public interface Vanishable {
}
