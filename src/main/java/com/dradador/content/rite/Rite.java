package com.dradador.content.rite;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * One rite: the set of key items it needs, how long it runs, its colour, and what it yields.
 */
public final class Rite {

    private final String id;
    private final Supplier<List<Item>> keySupplier;
    private final Supplier<ItemStack> result;
    private final int duration;
    /** Tint shown for this rite. */
    private final int colour;
    /** Resolved from the supplier on first use. */
    private volatile Set<Item> keys;

    public Rite(String id, Supplier<List<Item>> keys, Supplier<ItemStack> result, int duration, int colour) {
        this.id = id;
        this.keySupplier = keys;
        this.result = result;
        this.duration = duration;
        this.colour = colour;
    }

    public String id() {
        return id;
    }

    /**
     * Resolved lazily rather than in the constructor, so the supplier is first called on this
     * method's first use, not when the rite is built. Two threads may both resolve on first use;
     * whichever writes last is kept.
     */
    public Set<Item> keys() {
        Set<Item> resolved = keys;
        if (resolved == null) {
            // An immutable copy of the supplied keys.
            resolved = Set.copyOf(keySupplier.get());
            keys = resolved;
        }
        return resolved;
    }

    public int size() {
        return keys().size();
    }

    /** How long the rite runs. */
    public int duration() {
        return duration;
    }

    public int colour() {
        return colour;
    }

    /** Whether this stack is one of the rite's keys. */
    public boolean isKey(ItemStack stack) {
        // An empty stack is never a key, whatever its item.
        return !stack.m_41619_() && keys().contains(stack.m_41720_());
    }

    /**
     * Whether the non-empty stacks of the ring are exactly this rite's keys, each once.
     */
    public boolean matches(List<ItemStack> ring) {
        // Empty slots are ignored, so the ring may have gaps or spare slots.
        Set<Item> seen = new HashSet<>();
        for (ItemStack stack : ring) {
            if (stack.m_41619_()) {
                continue;
            }
            // The first foreign item or repeated key rejects the whole ring at once.
            if (!keys().contains(stack.m_41720_()) || !seen.add(stack.m_41720_())) {
                // A foreign item, or a second of one key.
                return false;
            }
        }
        // Every key must appear. No foreign item and no repeat passing, with this count equal to
        // size(), means the ring holds exactly the key set.
        return seen.size() == size();
    }

    /** A fresh copy of the result. */
    public ItemStack result() {
        // Copied so the caller can change the returned stack without touching the supplier's
        // stack.
        return result.get().m_41777_();
    }

    /**
     * The keys the ring does not yet hold, in key order.
     */
    public List<Item> missing(List<ItemStack> ring) {
        Set<Item> present = new HashSet<>();
        for (ItemStack stack : ring) {
            if (!stack.m_41619_()) {
                present.add(stack.m_41720_());
            }
        }
        // Reads the supplier again rather than the resolved set, so the result follows the
        // supplier's list order.
        return keySupplier.get().stream().filter(item -> !present.contains(item)).toList();
    }
}
