// Stand-in of Minecraft 1.20.1: DefaultRandomPos (plain, for running the mod without the host).
package net.minecraft.world.entity.ai.util;

public class DefaultRandomPos {
}
