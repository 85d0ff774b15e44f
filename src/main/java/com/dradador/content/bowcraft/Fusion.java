/*
 * Lists the splice table's fusion recipes as enum constants. Each one carries an output id, a
 * packed 0xRRGGBB tint, an output count, a core flag and a list of raw-drop inputs. matches treats
 * the ring slots as an unordered multiset of names, skipping empty stacks and counting each
 * non-empty stack once. byId finds a constant by its output id.
 */
package com.dradador.content.bowcraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** The splice table's fusion recipes: a set of raw drops melted into a sub-assembly. */
public enum Fusion {
    // id, tint, count, needsCore, inputs
    BRAIDED_SINEW("braided_sinew", 0xB49A6A, 2, false,
            "matted_hair", "matted_hair", "mist_wool", "vine_coil"),
    /**
     * This constant and its neighbours BRAIDED_SINEW and SCALE_WRAP yield two items; the rest
     * yield one.
     */
    RESINED_STAVE("resined_stave", 0x8A6A3A, 2, false,
            "green_shoot", "comb_shard", "rich_loam"),
    SCALE_WRAP("scale_wrap", 0xC0954A, 2, false,
            "bright_scale", "gilded_shell", "rust_flake"),
    MOSS_HEART("moss_heart", 0x5E9A3E, 1, false,
            "moss_clump", "green_shoot", "spore_cap"),
    RIVER_LENS("river_lens", 0x5AA0C8, 1, false,
            "river_pebble", "salt_crystal", "bright_ink"),
    DOWN_KNOT("down_knot", 0xE6EAF0, 1, false,
            "down_tuft", "mist_wool", "matted_hair"),
    EMBER_KNOT("ember_knot", 0xE0742A, 1, false,
            "spent_wick", "slag_bead", "grit"),
    ECHO_GLASS("echo_glass", 0x8AC8D8, 1, false,
            "echo_pearl", "cracked_bell", "salt_crystal"),
    BONE_LATTICE("bone_lattice", 0xD8C89A, 1, false,
            "loose_tooth", "dune_fin", "bog_stilt"),
    GRUDGE_ALLOY("grudge_alloy", 0x7A5A72, 1, false,
            "grudge_core", "bent_cog", "rust_flake"),
    GOURD_WICK("gourd_wick", 0xB4874A, 1, false,
            "gourd_seed", "spore_cap", "bright_ink"),
    /**
     * Among all the constants, only COG_TRAIN sets needsCore to true.
     */
    COG_TRAIN("cog_train", 0xC8A24A, 1, true,
            "bent_cog", "gilded_shell", "slag_bead");

    private final String id;
    private final int tint;
    private final int count;
    private final boolean needsCore;
    private final List<String> inputs;

    Fusion(String id, int tint, int count, boolean needsCore, String... inputs) {
        this.id = id;
        this.tint = tint;
        this.count = count;
        this.needsCore = needsCore;
        // Wrapping the varargs array as unmodifiable means callers of inputs() cannot change a
        // recipe.
        this.inputs = Collections.unmodifiableList(Arrays.asList(inputs));
    }

    public String id() { return id; }

    public int tint() { return tint; }

    public int count() { return count; }

    public boolean needsCore() { return needsCore; }

    public List<String> inputs() { return inputs; }

    /** Order-free match against the ring's slots; empty slots are skipped. */
    public boolean matches(List<ItemStack> ring) {
        List<String> want = new ArrayList<>(inputs);
        for (ItemStack stack : ring) {
            if (stack.m_41619_()) continue;
            String name = Recipes.nameOf(stack);
            // Each stack removes one copy of its name. BRAIDED_SINEW lists matted_hair twice, so
            // it needs two separate matted_hair stacks, and any name not in the remaining list
            // fails at once.
            if (!want.remove(name)) return false;
        }
        // This is false while any input is still unmatched, so an all-empty ring never matches.
        return want.isEmpty();
    }

    public static Fusion byId(String id) {
        // The search is a linear scan, and an unknown id returns null.
        for (Fusion f : values()) if (f.id.equals(id)) return f;
        return null;
    }
}
