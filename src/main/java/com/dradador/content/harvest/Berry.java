/*
 * Fixed table of five berry kinds, each carrying a base id, food values, an eating effect with its
 * length in seconds, a thorns flag and a tint. BerryBushBlock reads MAX_AGE and the thorns flag,
 * and bushId and berryId build block and item names from the id.
 */
package com.dradador.content.harvest;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

/**
 * The starter berries: raspberry, blueberry, blackberry, gooseberry and currant. Each has its own
 * bush and fruit. Raspberry, blackberry and gooseberry have thorns.
 */
public enum Berry {

    /**
     * Arguments run id, nutrition, saturation, effect supplier, effect seconds, thorns, tint;
     * three of the five kinds set thorns.
     */
    RASPBERRY("raspberry", 2, 0.2F, () -> MobEffects.f_19605_, 5, true, 0xC43A5E),
    BLUEBERRY("blueberry", 2, 0.1F, () -> MobEffects.f_19611_, 20, false, 0x4A5AA8),
    BLACKBERRY("blackberry", 2, 0.2F, () -> MobEffects.f_19606_, 6, true, 0x3A2A44),
    GOOSEBERRY("gooseberry", 1, 0.1F, () -> MobEffects.f_19596_, 12, true, 0xA8C86A),
    CURRANT("currant", 1, 0.2F, () -> MobEffects.f_19601_, 1, false, 0x7A2A3A);

    public static final int MAX_AGE = 3;

    private final String id;
    private final int nutrition;
    private final float saturation;
    /**
     * Held as a supplier so the effect is only looked up when effect() is called.
     */
    private final Supplier<MobEffect> effect;
    private final int effectSeconds;
    private final boolean thorns;
    private final int tint;

    Berry(String id, int nutrition, float saturation, Supplier<MobEffect> effect,
          int effectSeconds, boolean thorns, int tint) {
        this.id = id;
        this.nutrition = nutrition;
        this.saturation = saturation;
        this.effect = effect;
        this.effectSeconds = effectSeconds;
        this.thorns = thorns;
        this.tint = tint;
    }

    public String id() {
        return id;
    }

    public int nutrition() {
        return nutrition;
    }

    public float saturation() {
        return saturation;
    }

    public MobEffect effect() {
        return effect.get();
    }

    public int effectSeconds() {
        return effectSeconds;
    }

    public boolean thorns() {
        return thorns;
    }

    /**
     * Appends a suffix to the id, e.g. raspberry gives raspberry_bush, while berryId returns the
     * id unchanged.
     */
    public String bushId() {
        return id + "_bush";
    }

    public String berryId() {
        return id;
    }

    public int tint() {
        return tint;
    }
}
