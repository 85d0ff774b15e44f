/*
 * Fixed table of fruit trees. Each constant bundles the fruit's nutrition and saturation, its
 * eating effect and duration in seconds, the ticks its fruit takes to grow, the biome tag it roots
 * under and a juice tint as 0xRRGGBB. The name-building methods derive every block and item id
 * from the one base id, so changing a constant's id renames all of its registry names together.
 */
package com.dradador.content.harvest;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

/**
 * The fruit trees: each has its fruit, its effect, its growth time, its woods and the biome tag
 * it roots under.
 */
public enum Orchard {

    /**
     * Effects are passed as suppliers and read only when effect() is called, not while the enum is
     * initialised.
     */
    PEACH("peach", 4, 0.4F, () -> MobEffects.f_19605_, 8, 1600, "orchard_temperate", 0xF2A24E),
    PLUM("plum", 3, 0.3F, () -> MobEffects.f_19598_, 20, 1600, "orchard_temperate", 0x6A3A7C),
    PEAR("pear", 4, 0.4F, () -> MobEffects.f_19618_, 3, 1600, "orchard_temperate", 0xC8D24A),
    APRICOT("apricot", 3, 0.4F, () -> MobEffects.f_19601_, 1, 1400, "orchard_warm", 0xF0A83A),
    CHERRY("cherry", 2, 0.2F, () -> MobEffects.f_19596_, 15, 1200, "orchard_temperate", 0xC43A4E),
    FIG("fig", 4, 0.5F, () -> MobEffects.f_19606_, 8, 1800, "orchard_warm", 0x7A4A6A),
    LEMON("lemon", 2, 0.1F, () -> MobEffects.f_19608_, 10, 1400, "orchard_tropical", 0xF0DC3A),
    ORANGE("orange", 3, 0.3F, () -> MobEffects.f_19611_, 25, 1400, "orchard_tropical", 0xF08A22),
    OLIVE("olive", 2, 0.3F, () -> MobEffects.f_19600_, 12, 2000, "orchard_warm", 0x6A7A3A),
    WALNUT("walnut", 4, 0.6F, () -> MobEffects.f_19616_, 30, 2200, "orchard_temperate", 0x8A6A46);

    /** Highest growth stage. */
    public static final int MAX_AGE = 3;

    /**
     * Equals MAX_AGE, so the ripe stage is the highest growth stage.
     */
    public static final int RIPE = 3;

    private final String id;
    private final int nutrition;
    private final float saturation;
    private final Supplier<MobEffect> effect;
    private final int effectSeconds;
    private final int growTicks;
    private final String biomeTag;
    private final int tint;

    Orchard(String id, int nutrition, float saturation, Supplier<MobEffect> effect,
            int effectSeconds, int growTicks, String biomeTag, int tint) {
        this.id = id;
        this.nutrition = nutrition;
        this.saturation = saturation;
        this.effect = effect;
        this.effectSeconds = effectSeconds;
        this.growTicks = growTicks;
        this.biomeTag = biomeTag;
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

    /** Ticks the tree takes to grow its fruit. */
    public int growTicks() {
        return growTicks;
    }

    /**
     * Only the lemon cleanses, and this is not a constructor field, so making another tree cleanse
     * needs a change here.
     */
    public boolean cleanses() {
        return this == LEMON;
    }

    /** The biome tag a tree will root under. */
    public String biomeTag() {
        return biomeTag;
    }

    // ---- registry ids ---------------------------------------------------

    public String fruitId() {
        // The fruit's id is the bare tree name, for example peach.
        return id;
    }

    public String logId() {
        return id + "_log";
    }

    public String woodId() {
        return id + "_wood";
    }

    public String strippedLogId() {
        // The prefix goes in front: PEACH gives stripped_peach_log, while logId gives peach_log.
        return "stripped_" + id + "_log";
    }

    public String leavesId() {
        return id + "_leaves";
    }

    public String saplingId() {
        return id + "_sapling";
    }

    public String planksId() {
        return id + "_planks";
    }

    /** Registry id of the sap tapped from this tree. */
    public String sapId() {
        return id + "_sap";
    }

    public int tint() {
        return tint;
    }
}
