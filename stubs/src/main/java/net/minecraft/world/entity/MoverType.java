// Stand-in of Minecraft 1.20.1: MoverType, plain.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
