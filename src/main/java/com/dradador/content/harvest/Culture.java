/*
 * Fixed table of 23 crops, each with an id, a grow Form, food values, an eating effect with its
 * length in seconds, a Wild climate, a water flag and a tint. Form adds a full height and a seed
 * flag per habit, and the id feeds the derived names blockId, produceId and seedId. MAX_AGE here
 * is a separate constant from Berry.MAX_AGE, though both are 3.
 */
package com.dradador.content.harvest;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

/**
 * The crop roster. Every culture has a grow form, food values, an eating effect, the climate of
 * its wild patches, whether it needs water, and a tint.
 */
public enum Culture {

    /**
     * Arguments run id, form, nutrition, saturation, effect supplier, effect seconds, wild
     * climate, needsWater, tint.
     */
    TOMATO("tomato", Form.VINE, 4, 0.4F, () -> MobEffects.f_19605_, 6, Wild.TEMPERATE, false, 0xC4342B),
    CUCUMBER("cucumber", Form.VINE, 3, 0.3F, () -> MobEffects.f_19596_, 10, Wild.TEMPERATE, false, 0x4E7A2A),
    MAIZE("maize", Form.STALK, 4, 0.5F, () -> MobEffects.f_19617_, 20, Wild.TEMPERATE, false, 0xE2B23A),
    CHILI("chili", Form.BUSH, 2, 0.2F, () -> MobEffects.f_19607_, 8, Wild.WARM, false, 0xB5271E),
    ONION("onion", Form.ROOT, 3, 0.3F, () -> MobEffects.f_19600_, 10, Wild.TEMPERATE, false, 0xC9A46A),
    GARLIC("garlic", Form.ROOT, 2, 0.3F, () -> MobEffects.f_19606_, 8, Wild.WARM, false, 0xE6DFCF),
    STRAWBERRY("strawberry", Form.BUSH, 3, 0.4F, () -> MobEffects.f_19601_, 1, Wild.TEMPERATE, false, 0xD8384A),
    LETTUCE("lettuce", Form.LEAFY, 2, 0.2F, () -> MobEffects.f_19596_, 8, Wild.TEMPERATE, false, 0x7FB84A),
    CABBAGE("cabbage", Form.LEAFY, 4, 0.4F, () -> MobEffects.f_19617_, 15, Wild.TEMPERATE, false, 0x9BC46A),
    BEAN("bean", Form.VINE, 3, 0.4F, () -> MobEffects.f_19598_, 10, Wild.WARM, false, 0x8A6A3A),
    PEA("pea", Form.VINE, 2, 0.3F, () -> MobEffects.f_19603_, 10, Wild.TEMPERATE, false, 0x6FA83A),
    /**
     * RICE is the only culture with needsWater set.
     */
    RICE("rice", Form.LEAFY, 3, 0.5F, () -> MobEffects.f_19618_, 2, Wild.JUNGLE, true, 0xE8E2CE),
    EGGPLANT("eggplant", Form.BUSH, 4, 0.4F, () -> MobEffects.f_19616_, 25, Wild.WARM, false, 0x6B3A7A),
    RADISH("radish", Form.ROOT, 2, 0.2F, () -> MobEffects.f_19598_, 12, Wild.TEMPERATE, false, 0xC4485C),
    TURNIP("turnip", Form.ROOT, 3, 0.3F, () -> MobEffects.f_19616_, 20, Wild.TEMPERATE, false, 0xD8C8A8),
    GINGER("ginger", Form.ROOT, 2, 0.2F, () -> MobEffects.f_19607_, 6, Wild.JUNGLE, false, 0xC98A46),
    PEANUT("peanut", Form.ROOT, 3, 0.5F, () -> MobEffects.f_19600_, 12, Wild.WARM, false, 0xC0A070),
    HOPS("hops", Form.VINE, 1, 0.1F, () -> MobEffects.f_19606_, 6, Wild.TEMPERATE, false, 0xA8B84A),
    SUNFLOWER("sunflower", Form.STALK, 2, 0.2F, () -> MobEffects.f_19611_, 30, Wild.TEMPERATE, false, 0xF0C22A),
    ZUCCHINI("zucchini", Form.VINE, 4, 0.4F, () -> MobEffects.f_19618_, 2, Wild.WARM, false, 0x4F8A3A),
    MINT("mint", Form.LEAFY, 1, 0.1F, () -> MobEffects.f_19608_, 15, Wild.TEMPERATE, false, 0x6ED08A),
    COFFEE("coffee", Form.BUSH, 1, 0.1F, () -> MobEffects.f_19598_, 25, Wild.JUNGLE, false, 0x6A3A22),
    TEA("tea", Form.BUSH, 1, 0.1F, () -> MobEffects.f_19605_, 4, Wild.JUNGLE, false, 0x4A7A3A);

    public static final int MAX_AGE = 3;

    /** Grow habit: its full-grown height and whether it has a separate seed. */
    public enum Form {
        /**
         * ROOT is the only form without a seed, so for its six crops (onion, garlic, radish,
         * turnip, ginger, peanut) seedId names nothing meaningful.
         */
        ROOT(4, false),
        BUSH(9, true),
        VINE(7, true),
        STALK(15, true),
        LEAFY(6, true);

        /**
         * Heights in use range from 4 for ROOT to 15 for STALK.
         */
        private final int fullHeight;
        private final boolean hasSeed;

        Form(int fullHeight, boolean hasSeed) {
            this.fullHeight = fullHeight;
            this.hasSeed = hasSeed;
        }

        public int fullHeight() {
            return fullHeight;
        }

        public boolean hasSeed() {
            return hasSeed;
        }
    }

    /** Climate of the culture's wild patches. */
    public enum Wild {
        TEMPERATE,
        WARM,
        /**
         * JUNGLE covers rice, ginger, coffee and tea.
         */
        JUNGLE
    }

    private final String id;
    private final Form form;
    private final int nutrition;
    private final float saturation;
    /**
     * Resolved on every effect() call rather than at enum construction.
     */
    private final Supplier<MobEffect> effect;
    private final int effectSeconds;
    private final Wild wild;
    private final boolean needsWater;
    private final int tint;

    Culture(String id, Form form, int nutrition, float saturation, Supplier<MobEffect> effect,
            int effectSeconds, Wild wild, boolean needsWater, int tint) {
        this.id = id;
        this.form = form;
        this.nutrition = nutrition;
        this.saturation = saturation;
        this.effect = effect;
        this.effectSeconds = effectSeconds;
        this.wild = wild;
        this.needsWater = needsWater;
        this.tint = tint;
    }

    public String id() {
        return id;
    }

    public Form form() {
        return form;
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

    public Wild wild() {
        return wild;
    }

    public boolean needsWater() {
        return needsWater;
    }

    /**
     * Suffixed id, e.g. tomato gives tomato_crop, while produceId returns the bare id.
     */
    public String blockId() {
        return id + "_crop";
    }

    public String produceId() {
        return id;
    }

    /** Seed item id; only meaningful where {@link Form#hasSeed()}. */
    public String seedId() {
        // Built for every culture, e.g. maize_seeds, whether or not its form has a seed.
        return id + "_seeds";
    }

    /** The id in lower case. */
    public String lower() {
        // Locale.ROOT keeps the result independent of the default locale; every listed id is
        // already lower case, so this returns the id unchanged.
        return id.toLowerCase(Locale.ROOT);
    }

    public int tint() {
        return tint;
    }
}
