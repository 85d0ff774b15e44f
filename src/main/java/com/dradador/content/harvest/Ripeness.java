package com.dradador.content.harvest;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/**
 * Fruit quality — a 1–10 grade carried in an item's NBT. It scales the food an item gives and
 * shows on the tooltip.
 */
public final class Ripeness {

    private Ripeness() {
    }

    /** Item-NBT key for the stored ripeness. */
    public static final String TAG = "Ripeness";

    public static final int MIN = 1;
    public static final int MAX = 10;
    /** Baseline quality for unassessed or wild-harvested fruit. */
    public static final int WILD = 3;

    /** Reads a stack's ripeness; {@link #WILD} when it carries none (a plain vanilla crop). */
    public static int of(ItemStack stack) {
        // Stored grades are clamped on read, so a hand-edited tag of 0 or 40 still reads as 1 or
        // 10.
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG)) return clamp(tag.m_128451_(TAG));
        return WILD;
    }

    /**
     * True only when the key is present; unlike of, it does not fall back to WILD, so it tells
     * graded fruit from plain crops.
     */
    public static boolean has(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(TAG);
    }

    /** Writes a ripeness onto the stack and returns it, for use on a produced item. */
    public static ItemStack set(ItemStack stack, int ripeness) {
        // The value is clamped before writing, so the tag never holds a grade outside 1–10.
        stack.m_41784_().m_128405_(TAG, clamp(ripeness));
        return stack;
    }

    /** Convenience: a fresh stack carrying the given ripeness. */
    public static ItemStack stack(ItemLike item, int count, int ripeness) {
        return set(new ItemStack(item, count), ripeness);
    }

    /** Clamps a ripeness into the valid 1–10 range. */
    public static int clamp(int ripeness) {
        return Math.max(MIN, Math.min(MAX, ripeness));
    }

    /**
     * The multiplier a ripeness applies to food yield: 0.6 at the lowest grade to 1.5 at the
     * highest.
     */
    public static float yieldOf(int ripeness) {
        // Linear in the grade: 1 gives 0.6, 3 (WILD) gives 0.8, 5 gives 1.0, 10 gives 1.5.
        return 0.5F + 0.1F * clamp(ripeness);
    }

    /** Mean ripeness of the non-empty stacks, or {@link #WILD} if there are none. */
    public static int average(List<ItemStack> inputs) {
        int sum = 0;
        int count = 0;
        for (ItemStack input : inputs) {
            if (!input.m_41619_()) {
                sum += of(input);
                count++;
            }
        }
        // Rounds the mean rather than truncating: grades 3 and 4 average 3.5 and give 4; with no
        // non-empty stacks it returns WILD.
        return count == 0 ? WILD : clamp(Math.round((float) sum / count));
    }

    /** Scales a component's hunger/saturation by a ripeness, keeping its flags. */
    public static FoodProperties scale(FoodProperties base, int ripeness) {
        // Hunger is rounded and floored at 1, so even a grade-1 scale of a 1-hunger food still
        // feeds 1; saturation is scaled unrounded.
        float y = yieldOf(ripeness);
        FoodProperties.Builder b = new FoodProperties.Builder()
                .m_38760_(Math.max(1, Math.round(base.m_38744_() * y)))
                .m_38758_(base.m_38745_() * y);
        // Copies the three flags of the base food onto the rebuilt one so scaling changes only
        // amounts.
        if (base.m_38748_()) b.m_38766_();
        if (base.m_38747_()) b.m_38765_();
        if (base.m_38746_()) b.m_38757_();
        return b.m_38767_();
    }

    /** Tooltip colour band for a ripeness: high golden, mid green, low grey. */
    public static ChatFormatting colour(int ripeness) {
        // Bands: 9–10 gold, 7–8 green, 4–6 grey, 1–3 (including WILD) dark grey.
        if (ripeness >= 9) return ChatFormatting.GOLD;
        if (ripeness >= 7) return ChatFormatting.GREEN;
        if (ripeness >= 4) return ChatFormatting.GRAY;
        return ChatFormatting.DARK_GRAY;
    }

    /** Appends a "Ripeness: n/10 ●○○…" tooltip line for the stack's ripeness. */
    public static void tooltip(ItemStack stack, List<Component> lines) {
        int r = of(stack);
        StringBuilder pips = new StringBuilder();
        // Fills one pip per grade, so a grade of 7 draws seven filled and three hollow pips.
        for (int i = 1; i <= MAX; i++) pips.append(i <= r ? '●' : '○');
        lines.add(Component.m_237110_("tooltip.dradador.ripeness", r, MAX)
                .m_130946_(" ").m_7220_(Component.m_237113_(pips.toString()))
                .m_130940_(colour(r)));
    }

    /**
     * A 1-piece stack of {@code food} carrying the given ripeness, or {@link ItemStack#EMPTY}
     * for air.
     */
    public static ItemStack sample(ItemLike food, int ripeness) {
        // Air yields the empty stack instead of a one-item stack of air.
        return food == Items.f_41852_ ? ItemStack.f_41583_ : stack(food, 1, ripeness);
    }
}
