// Stand-in of Minecraft 1.20.1: MobEffectCategory, plain.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}
