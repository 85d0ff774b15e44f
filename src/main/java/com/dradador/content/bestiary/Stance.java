package com.dradador.content.bestiary;

import java.util.Locale;

import net.minecraft.util.Mth;

/**
 * Which loop a fiend is playing. Synced, and selects the GeckoLib animation.
 */
public enum Stance {
    /**
     * Ordinals are what gets synced; reordering changes which loop old values select.
     */
    IDLE, WALK, ACT, REST;

    private static final Stance[] VALUES = values();

    /**
     * Out-of-range ids from sync or saves are clamped to IDLE or REST rather than throwing.
     */
    public static Stance byId(int id) {
        return VALUES[Mth.m_14045_(id, 0, VALUES.length - 1)];
    }

    public String animation() {
        return name().toLowerCase(Locale.ROOT);
    }
}
