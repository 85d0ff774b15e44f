// Stand-in of Minecraft 1.20.1: Sheep (plain, for running the mod without the host).
package net.minecraft.world.entity.animal;

public class Sheep {
}
