// Stand-in of Minecraft 1.20.1: RenderShape, plain.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}
