/*
 * Holds the bowyer bench's recipe list, which is built once when the class loads: four fixed
 * sub-assembly recipes, then one recipe for each Bow constant in declaration order. Each recipe is
 * matched against the bench slots as an unordered multiset of item names. Empty stacks are
 * ignored, and each non-empty stack counts once whatever its size. find walks the list in order
 * and returns the first recipe that matches, or null.
 */
package com.dradador.content.bowcraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** The bowyer bench's shapeless recipe book: the sub-assemblies plus one recipe per {@link Bow}. */
public final class Bowcraft {

    public static final String ANCIENT_CORE = "ancient_core";

    public record Recipe(String output, int count, List<String> inputs) {

        public Recipe(String output, int count, String... inputs) {
            this(output, count, Collections.unmodifiableList(Arrays.asList(inputs)));
        }

        /** Order-free match against the bench's slots; empty slots are skipped. */
        public boolean matches(List<ItemStack> bench) {
            List<String> want = new ArrayList<>(inputs);
            for (ItemStack stack : bench) {
                if (stack.m_41619_()) continue;
                // remove takes out a single occurrence, so a repeated input needs as many stacks
                // as it has copies. Any stack whose name is not still wanted fails the whole match
                // at once.
                if (!want.remove(Recipes.nameOf(stack))) return false;
            }
            // Leftover inputs mean the bench holds too few stacks. For example, sinew_string
            // against one braided_sinew and one string leaves a braided_sinew here, so it returns
            // false.
            return want.isEmpty();
        }

        public Bow bow() {
            return Bow.byId(output);
        }
    }

    private static final List<Recipe> ALL = build();

    private static List<Recipe> build() {
        List<Recipe> rows = new ArrayList<>();

        // Sub-assemblies.
        rows.add(new Recipe("sinew_string", 1, "braided_sinew", "braided_sinew", "minecraft:string"));
        rows.add(new Recipe("singing_string", 1, "braided_sinew", "echo_glass", "minecraft:string"));
        rows.add(new Recipe("bow_limbs", 1, "resined_stave", "resined_stave", "minecraft:stick"));
        rows.add(new Recipe("bow_grip", 1, "scale_wrap", "minecraft:stick"));

        // One recipe per bow.
        for (Bow bow : Bow.values()) {
            // A bow recipe has four inputs: limbs, the bow's own string, grip, and the id of the
            // bow's core.
            List<String> in = new ArrayList<>(List.of(
                    "bow_limbs", bow.string(), "bow_grip", bow.core().id()));
            // With this, a bow that needs the ancient core has five inputs.
            if (bow.needsAncientCore()) in.add(ANCIENT_CORE);
            rows.add(new Recipe(bow.id(), 1, Collections.unmodifiableList(in)));
        }
        return Collections.unmodifiableList(rows);
    }

    public static List<Recipe> all() { return ALL; }

    /** The recipe this bench currently answers, or null when the slots match none. */
    public static Recipe find(List<ItemStack> bench) {
        // The first match wins, so sub-assemblies are checked before bows, and bows are checked in
        // Bow.values() order.
        for (Recipe recipe : ALL) if (recipe.matches(bench)) return recipe;
        return null;
    }

    private Bowcraft() {}
}
