// Stand-in of Minecraft 1.20.1: Rarity, plain.
package net.minecraft.world.item;

/**
 * Carries no text colour, unlike vanilla.
 */
public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
