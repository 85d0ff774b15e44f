/*
 * Keeps a static, ordered registry of rites and, besides listing them, answers three questions
 * about a ring of stacks: which rite it matches exactly, whether a stack is any rite's key, and
 * which rite it most resembles. Each public static Rite field registers itself while the class
 * initialises, so registration order is field declaration order, and every lookup walks the list
 * in that order. Key lists are built inside suppliers, so the ingot items are fetched only when a
 * rite first reads its keys.
 */
package com.dradador.content.rite;

import com.dradador.registry.ModGauges;
import com.dradador.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The registered rites, checked in registration order.
 */
public final class Rites {
    private Rites() {
    }

    /**
     * Must stay declared above the rite fields: static initialisers run top to bottom, and
     * register would otherwise add to a list that is still null.
     */
    private static final List<Rite> RITES = new ArrayList<>();

    /**
     * Appends without checking ids, so registering the same rite or id twice leaves two entries,
     * and the earlier one wins in match and likely.
     */
    public static Rite register(Rite rite) {
        RITES.add(rite);
        return rite;
    }

    /** The ingots of the given gauges. */
    private static List<Item> ingots(com.dradador.content.gauge.Gauge... gauges) {
        // Looks each gauge up through ModGauges in the order given, which becomes the key order
        // that Rite.missing reports.
        return java.util.Arrays.stream(gauges).map(gauge -> ModGauges.ingot(gauge).get()).toList();
    }

    /**
     * Needs one ingot of every gauge.
     */
    public static final Rite NINEFOLD = register(new Rite("ninefold",
            () -> java.util.Arrays.stream(com.dradador.content.gauge.Gauge.values())
                    .map(gauge -> ModGauges.ingot(gauge).get()).toList(),
            () -> new ItemStack(ModItems.ASSAYERS_WRIT.get()),
            180, 0xC8A34A));

    /**
     * The two trailing numbers are the duration and the tint, in the order the Rite constructor
     * takes them.
     */
    public static final Rite SOUNDING = register(new Rite("sounding",
            () -> ingots(com.dradador.content.gauge.Gauge.FARSPAN, com.dradador.content.gauge.Gauge.PLUMBRAND,
                    com.dradador.content.gauge.Gauge.DEEPNOTCH, com.dradador.content.gauge.Gauge.LASTSTROKE),
            () -> new ItemStack(ModItems.SOUNDING_LINE.get()),
            140, 0xBFD4E8));

    public static final Rite VITALS = register(new Rite("vitals",
            () -> ingots(com.dradador.content.gauge.Gauge.HUSHSPAR, com.dradador.content.gauge.Gauge.SAPGAUGE,
                    com.dradador.content.gauge.Gauge.CINDERULE, com.dradador.content.gauge.Gauge.CHOKEMARK,
                    com.dradador.content.gauge.Gauge.WANETALLY),
            () -> new ItemStack(ModItems.EMPTY_COUNT.get()),
            160, 0x6FA88C));

    public static final Rite OFFAL = register(new Rite("offal",
            () -> ingots(com.dradador.content.gauge.Gauge.SAPGAUGE, com.dradador.content.gauge.Gauge.WANETALLY,
                    com.dradador.content.gauge.Gauge.CHOKEMARK),
            () -> new ItemStack(ModItems.RAT_BAIT.get()),
            120, 0x6C8C31));

    public static final Rite EDGES = register(new Rite("edges",
            () -> ingots(com.dradador.content.gauge.Gauge.PLUMBRAND, com.dradador.content.gauge.Gauge.CINDERULE,
                    com.dradador.content.gauge.Gauge.CHOKEMARK, com.dradador.content.gauge.Gauge.LASTSTROKE),
            () -> new ItemStack(ModItems.BARE_HILT.get()),
            200, 0xE8E4DC));

    public static final Rite SPROUTING = register(new Rite("sprouting",
            () -> ingots(com.dradador.content.gauge.Gauge.SAPGAUGE, com.dradador.content.gauge.Gauge.DEEPNOTCH,
                    com.dradador.content.gauge.Gauge.HUSHSPAR, com.dradador.content.gauge.Gauge.FARSPAN,
                    com.dradador.content.gauge.Gauge.WANETALLY),
            () -> new ItemStack(ModItems.QUICK_CUTTING.get()),
            240, 0x5C8B2E));

    public static final Rite ASSAY = register(new Rite("assay",
            () -> ingots(com.dradador.content.gauge.Gauge.CINDERULE, com.dradador.content.gauge.Gauge.CHOKEMARK,
                    com.dradador.content.gauge.Gauge.PLUMBRAND, com.dradador.content.gauge.Gauge.WANETALLY),
            () -> new ItemStack(ModItems.CUPEL.get()),
            220, 0xF2C444));

    public static final Rite REQUIEM = register(new Rite("requiem",
            () -> ingots(com.dradador.content.gauge.Gauge.WANETALLY, com.dradador.content.gauge.Gauge.LASTSTROKE,
                    com.dradador.content.gauge.Gauge.DEEPNOTCH, com.dradador.content.gauge.Gauge.HUSHSPAR),
            () -> new ItemStack(ModItems.OBIT.get()),
            260, 0x7E6AA8));

    public static final Rite CONSORT = register(new Rite("consort",
            () -> ingots(com.dradador.content.gauge.Gauge.HUSHSPAR, com.dradador.content.gauge.Gauge.CHOKEMARK,
                    com.dradador.content.gauge.Gauge.FARSPAN, com.dradador.content.gauge.Gauge.PLUMBRAND),
            () -> new ItemStack(ModItems.UPBEAT.get()),
            300, 0x6FD4CC));

    /**
     * An unmodifiable snapshot; rites registered after the call do not show up in it.
     */
    public static List<Rite> all() {
        return List.copyOf(RITES);
    }

    /**
     * The first rite this ring matches, or null.
     */
    public static Rite match(List<ItemStack> ring) {
        // Registration order breaks ties, so when two rites could both match, the one declared
        // first runs.
        for (Rite rite : RITES) {
            if (rite.matches(ring)) {
                return rite;
            }
        }
        return null;
    }

    /** Whether any rite uses this stack as a key. */
    public static boolean isKey(ItemStack stack) {
        // A stack failing the m_41619_ test is rejected before the loop, so no rite's keys get
        // resolved for it.
        if (stack.m_41619_()) {
            return false;
        }
        for (Rite rite : RITES) {
            if (rite.isKey(stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The rite with the most keys in the ring; the first rite when none scores. Only
     * {@link #match} decides what actually runs.
     */
    public static Rite likely(List<ItemStack> ring) {
        Rite best = null;
        int bestScore = 0;
        for (Rite rite : RITES) {
            // Counts stacks, not distinct items, so two copies of one key add two to the score.
            int score = 0;
            for (ItemStack stack : ring) {
                if (rite.isKey(stack)) {
                    score++;
                }
            }
            // The strict comparison keeps the earlier rite on a tie: if two rites both score 2,
            // the first registered of them stays best.
            if (score > bestScore) {
                bestScore = score;
                best = rite;
            }
        }
        // When no rite scores above zero the first registered rite is returned, and only an empty
        // registry yields null.
        return best == null && !RITES.isEmpty() ? RITES.get(0) : best;
    }
}
