/*
 * Defines the five shadow rarities, each with the id stored on items, the colour of its translated
 * name and a roll weight. Lookups by id or by ordinal always return a rarity.
 */
package com.dradador.content.shadow;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * The rarity of a shadow ability: its id, name colour and roll weight.
 */
public enum ShadowRarity {
    COMMON("common", ChatFormatting.GRAY, 100),
    UNCOMMON("uncommon", ChatFormatting.GREEN, 55),
    RARE("rare", ChatFormatting.AQUA, 26),
    EPIC("epic", ChatFormatting.LIGHT_PURPLE, 10),
    MYTHIC("mythic", ChatFormatting.GOLD, 3);

    /**
     * Cached once so that lookups do not copy the array that values() builds on each call.
     */
    private static final ShadowRarity[] VALUES = values();

    private final String id;
    private final ChatFormatting colour;
    private final int weight;

    ShadowRarity(String id, ChatFormatting colour, int weight) {
        this.id = id;
        this.colour = colour;
        this.weight = weight;
    }

    public String id() {
        return id;
    }

    public ChatFormatting colour() {
        return colour;
    }

    public int weight() {
        return weight;
    }

    public Component displayName() {
        return Component.m_237115_("shadow.dradador.rarity." + id).m_130940_(colour);
    }

    public static ShadowRarity byId(String id) {
        for (ShadowRarity rarity : VALUES) {
            if (rarity.id.equals(id)) return rarity;
        }
        // Unknown, empty or null ids fall back to COMMON.
        return COMMON;
    }

    /** Clamped to a valid ordinal. */
    public static ShadowRarity byOrdinal(int ordinal) {
        // For example, -1 gives COMMON and 9 gives MYTHIC, the last of the five.
        return VALUES[Mth.m_14045_(ordinal, 0, VALUES.length - 1)];
    }
}
