// Stand-in of Minecraft 1.20.1: Animal (plain, for running the mod without the host).
package net.minecraft.world.entity.animal;

public class Animal {
}
