// Stand-in of Minecraft 1.20.1: MobType, plain.
package net.minecraft.world.entity;

/**
 * Only two of Minecraft's five mob types.
 */
public class MobType {
    /** UNDEFINED */
    public static final MobType f_21640_ = new MobType();
    /** UNDEAD */
    public static final MobType f_21641_ = new MobType();
}
