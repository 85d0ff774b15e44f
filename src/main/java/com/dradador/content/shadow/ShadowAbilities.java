/*
 * Keeps every shadow ability in an id-keyed map, filled in declaration order as the public static
 * fields initialise, and draws one ability for an item stack at random. roll asks candidatesFor
 * for the abilities whose appliesTo accepts the stack, drops the one being replaced, gives each
 * survivor an integer weight from its rarity and the cloth grade, and picks by walking those
 * weights in order. Lookup by id and the full listing read the same map, so its insertion order is
 * also the order candidates are listed and weighed in.
 */
package com.dradador.content.shadow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The catalogue of shadow abilities, and the weighted draw that assigns one to a stack.
 */
public final class ShadowAbilities {
    private ShadowAbilities() {
    }

    /**
     * A LinkedHashMap keeps insertion order, which fixes the candidate order in roll; it must be
     * declared above the fields that call add, since static initialisers run top to bottom. An
     * ability reusing an id replaces the earlier value but keeps the earlier position.
     */
    private static final Map<String, ShadowAbility> BY_ID = new LinkedHashMap<>();

    /**
     * Generic so each field keeps its concrete ability type rather than plain ShadowAbility.
     */
    private static <T extends ShadowAbility> T add(T ability) {
        BY_ID.put(ability.id(), ability);
        return ability;
    }

    public static final com.dradador.content.shadow.ability.DevourerAbility DEVOURER =
            add(new com.dradador.content.shadow.ability.DevourerAbility());
    public static final com.dradador.content.shadow.ability.VoidCutAbility VOID_CUT =
            add(new com.dradador.content.shadow.ability.VoidCutAbility());
    public static final com.dradador.content.shadow.ability.SunPulseAbility SUN_PULSE =
            add(new com.dradador.content.shadow.ability.SunPulseAbility());
    public static final com.dradador.content.shadow.ability.WeaverAbility WEAVER =
            add(new com.dradador.content.shadow.ability.WeaverAbility());
    public static final com.dradador.content.shadow.ability.StoneHeartAbility STONE_HEART =
            add(new com.dradador.content.shadow.ability.StoneHeartAbility());
    public static final com.dradador.content.shadow.ability.FrostTrailAbility FROST_TRAIL =
            add(new com.dradador.content.shadow.ability.FrostTrailAbility());
    public static final com.dradador.content.shadow.ability.ThreadSnareAbility THREAD_SNARE =
            add(new com.dradador.content.shadow.ability.ThreadSnareAbility());

    public static final com.dradador.content.shadow.ability.SandCutAbility SAND_CUT =
            add(new com.dradador.content.shadow.ability.SandCutAbility());
    public static final com.dradador.content.shadow.ability.SoftStrikeAbility SOFT_STRIKE =
            add(new com.dradador.content.shadow.ability.SoftStrikeAbility());
    public static final com.dradador.content.shadow.ability.ShuttleAbility SHUTTLE =
            add(new com.dradador.content.shadow.ability.ShuttleAbility());
    public static final com.dradador.content.shadow.ability.BackstitchAbility BACKSTITCH =
            add(new com.dradador.content.shadow.ability.BackstitchAbility());
    public static final com.dradador.content.shadow.ability.WrongSideAbility WRONG_SIDE =
            add(new com.dradador.content.shadow.ability.WrongSideAbility());
    public static final com.dradador.content.shadow.ability.SeamRipperAbility SEAM_RIPPER =
            add(new com.dradador.content.shadow.ability.SeamRipperAbility());
    public static final com.dradador.content.shadow.ability.OreStitchAbility ORE_STITCH =
            add(new com.dradador.content.shadow.ability.OreStitchAbility());
    public static final com.dradador.content.shadow.ability.SeamPocketAbility SEAM_POCKET =
            add(new com.dradador.content.shadow.ability.SeamPocketAbility());
    public static final com.dradador.content.shadow.ability.HarvestThreadAbility HARVEST_THREAD =
            add(new com.dradador.content.shadow.ability.HarvestThreadAbility());
    public static final com.dradador.content.shadow.ability.StitchflightAbility STITCHFLIGHT =
            add(new com.dradador.content.shadow.ability.StitchflightAbility());
    public static final com.dradador.content.shadow.ability.ShadowStringAbility SHADOW_STRING =
            add(new com.dradador.content.shadow.ability.ShadowStringAbility());
    public static final com.dradador.content.shadow.ability.NightQuiverAbility NIGHT_QUIVER =
            add(new com.dradador.content.shadow.ability.NightQuiverAbility());
    public static final com.dradador.content.shadow.ability.HoopAbility HOOP =
            add(new com.dradador.content.shadow.ability.HoopAbility());

    public static final com.dradador.content.shadow.ability.StitchedGuardAbility STITCHED_GUARD =
            add(new com.dradador.content.shadow.ability.StitchedGuardAbility());
    public static final com.dradador.content.shadow.ability.ThreadsightAbility THREADSIGHT =
            add(new com.dradador.content.shadow.ability.ThreadsightAbility());
    public static final com.dradador.content.shadow.ability.SilentHoodAbility SILENT_HOOD =
            add(new com.dradador.content.shadow.ability.SilentHoodAbility());
    public static final com.dradador.content.shadow.ability.LastStitchAbility LAST_STITCH =
            add(new com.dradador.content.shadow.ability.LastStitchAbility());
    public static final com.dradador.content.shadow.ability.CinchAbility CINCH =
            add(new com.dradador.content.shadow.ability.CinchAbility());
    public static final com.dradador.content.shadow.ability.PatchworkHideAbility PATCHWORK_HIDE =
            add(new com.dradador.content.shadow.ability.PatchworkHideAbility());
    public static final com.dradador.content.shadow.ability.TensionAbility TENSION =
            add(new com.dradador.content.shadow.ability.TensionAbility());
    public static final com.dradador.content.shadow.ability.RunningSeamAbility RUNNING_SEAM =
            add(new com.dradador.content.shadow.ability.RunningSeamAbility());
    public static final com.dradador.content.shadow.ability.ThreadCushionAbility THREAD_CUSHION =
            add(new com.dradador.content.shadow.ability.ThreadCushionAbility());

    public static final com.dradador.content.shadow.ability.LastStepAbility LAST_STEP =
            add(new com.dradador.content.shadow.ability.LastStepAbility());
    public static final com.dradador.content.shadow.ability.PinningAbility PINNING =
            add(new com.dradador.content.shadow.ability.PinningAbility());

    public static final com.dradador.content.shadow.ability.WebTreadAbility WEB_TREAD =
            add(new com.dradador.content.shadow.ability.WebTreadAbility());

    @Nullable
    public static ShadowAbility byId(String id) {
        // Null when no ability was added under that id.
        return BY_ID.get(id);
    }

    public static Collection<ShadowAbility> all() {
        // A view backed by the map, in insertion order, not a copy.
        return BY_ID.values();
    }

    /** Every ability that applies to this stack. */
    public static List<ShadowAbility> candidatesFor(ItemStack stack) {
        // A fresh list on each call, so roll can remove from it without touching the map.
        List<ShadowAbility> out = new ArrayList<>();
        for (ShadowAbility ability : BY_ID.values()) {
            if (ability.appliesTo(stack)) {
                out.add(ability);
            }
        }
        return out;
    }

    /**
     * Draw one ability for this stack, weighted by rarity and bent by the cloth grade.
     *
     * @param avoid the ability a re-roll must get <em>away</em> from (the one being rerolled)
     */
    @Nullable
    public static ShadowAbility roll(RandomSource random, ItemStack stack, int clothGrade,
                                     @Nullable ShadowAbility avoid) {
        List<ShadowAbility> candidates = candidatesFor(stack);
        // remove drops only the first entry equal to avoid; a null avoid finds nothing to remove.
        candidates.remove(avoid);
        // With nothing else left, avoid itself comes back, so a first roll (avoid null) on a stack
        // no ability applies to yields null.
        if (candidates.isEmpty()) {
            // The pool for this item is exhausted — keep the old ability.
            return avoid;
        }
        // Each weight is at least 1, so every candidate adds to the total.
        int total = 0;
        int[] weights = new int[candidates.size()];
        for (int i = 0; i < candidates.size(); i++) {
            weights[i] = weight(candidates.get(i).rarity(), clothGrade);
            total += weights[i];
        }
        if (total <= 0) {
            return candidates.get(random.m_188503_(candidates.size()));
        }
        // Subtracting weights in order finds the first candidate whose running sum passes pick.
        // With weights 5, 3, 2 and pick 6: 6 minus 5 leaves 1, 1 minus 3 gives -2, so the second
        // candidate wins, as it does for any pick from 5 to 7.
        int pick = random.m_188503_(total);
        for (int i = 0; i < weights.length; i++) {
            pick -= weights[i];
            if (pick < 0) {
                return candidates.get(i);
            }
        }
        // Reached only if pick outlasts every weight; it gives the method a return on every path.
        return candidates.get(candidates.size() - 1);
    }

    /**
     * The rarity weight, tilted by cloth grade: a larger tilt damps the first rarity and lifts
     * the later ones. Never below 1.
     */
    private static int weight(ShadowRarity rarity, int clothGrade) {
        double tilt = ShadowData.scale(clothGrade, 0.55, 3.2);
        // Uses the enum ordinal, so reordering the ShadowRarity constants changes every weight;
        // ordinal 0 is the one rarity that gets damped.
        int steps = rarity.ordinal();
        // The first rarity is divided by tilt only when tilt exceeds 1; later ones are multiplied
        // by tilt to the power 0.75 per step. With tilt 2, a first-rarity weight of 60 becomes 30,
        // and a weight of 10 at ordinal 2 becomes 10 × 2^1.5 ≈ 28.3. A tilt below 1 shrinks the
        // later rarities instead.
        double weighted = steps == 0 ? rarity.weight() / Math.max(1.0, tilt)
                : rarity.weight() * Math.pow(tilt, steps * 0.75);
        // Rounds to the nearest int and floors at 1, so a product of 0.3 still counts as weight 1
        // and every candidate keeps some chance.
        return Math.max(1, (int) Math.round(weighted));
    }
}
