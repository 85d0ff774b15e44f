// Stand-in of Minecraft 1.20.1: Enemy, plain.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
