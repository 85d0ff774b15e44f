package com.dradador.content.shadow;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Everything a shadow item carries, kept in one sub-compound of the item's tag.
 *
 * <p>Layout, under {@code YuruShadow}:
 * <pre>
 *   Ability   // ShadowAbility id
 *   Grade     // 1–10
 *   Rarity    // ShadowRarity id
 *   ReadyAt   // game time at which the cooldown ends
 *   State     // the ability's own compound
 * </pre>
 */
public final class ShadowData {

    public static final String ROOT = "YuruShadow";
    private static final String ABILITY = "Ability";
    private static final String GRADE = "Grade";
    private static final String RARITY = "Rarity";
    private static final String READY_AT = "ReadyAt";
    private static final String STATE = "State";

    public static final int MIN_GRADE = 1;
    public static final int MAX_GRADE = 10;

    /**
     * Index 0 is an empty string, so grade 0 (unwrapped) shows no numeral; the array index equals
     * the grade.
     */
    private static final String[] ROMAN = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    // ------------------------------------------------------------------ typed reads (lenient)

    public static boolean isWrapped(ItemStack stack) {
        CompoundTag root = rootOrNull(stack);
        // A root compound without an ability id, such as one holding only a cooldown, does not
        // count as wrapped.
        return root != null && !root.m_128461_(ABILITY).isEmpty();
    }

    /** The rolled ability, or {@code null} when the item is unwrapped. */
    @Nullable
    public static ShadowAbility ability(ItemStack stack) {
        CompoundTag root = rootOrNull(stack);
        // byId gets an empty string when the Ability key is missing; what it returns then depends
        // on that lookup.
        return root == null ? null : ShadowAbilities.byId(root.m_128461_(ABILITY));
    }

    /** 0 for an unwrapped item; 1–10 for a rolled one. */
    public static int grade(ItemStack stack) {
        CompoundTag root = rootOrNull(stack);
        // A wrapped stack with no Grade key reads 0 and is clamped to 1, so only a stack with no
        // root at all reports 0.
        return root == null ? 0 : clamp(root.m_128451_(GRADE));
    }

    public static ShadowRarity rarity(ItemStack stack) {
        CompoundTag root = rootOrNull(stack);
        // An unknown or missing rarity id also falls back to COMMON through byId.
        return root == null ? ShadowRarity.COMMON : ShadowRarity.byId(root.m_128461_(RARITY));
    }

    /** Roman numeral for the grade; values outside the table come back as plain numbers. */
    public static String roman(int grade) {
        // Negative grades and grades above 10 are shown as digits, for example 11 becomes "11".
        return grade >= 0 && grade < ROMAN.length ? ROMAN[grade] : String.valueOf(grade);
    }

    public static int clamp(int grade) {
        return Math.max(MIN_GRADE, Math.min(MAX_GRADE, grade));
    }

    /**
     * Linear between two anchors across the 1–10 range — {@code atOne} is grade 1, {@code atTen}
     * is grade 10.
     */
    public static double scale(int grade, double atOne, double atTen) {
        // Example: grade 5 with anchors 2.0 and 11.0 gives 2 + 9 × 4 / 9 = 6.0. Grades outside
        // 1–10 are clamped first, so the result never goes past the anchors.
        return atOne + (atTen - atOne) * (clamp(grade) - MIN_GRADE) / (double) (MAX_GRADE - MIN_GRADE);
    }

    public static int scaleInt(int grade, int atOne, int atTen) {
        return (int) Math.round(scale(grade, atOne, atTen));
    }

    // -------------------------------------------------------------------------------- mutation

    /** Stamp an ability and grade onto the stack, dropping any old state and cooldown. */
    public static void apply(ItemStack stack, ShadowAbility ability, int grade) {
        CompoundTag root = root(stack);
        root.m_128359_(ABILITY, ability.id());
        root.m_128359_(RARITY, ability.rarity().id());
        root.m_128405_(GRADE, clamp(grade));
        // Removing State and ReadyAt means a re-roll neither inherits the old ability's payload
        // nor keeps its cooldown.
        root.m_128473_(STATE);
        root.m_128473_(READY_AT);
    }

    /** Rewrite just the grade. */
    public static void setGrade(ItemStack stack, int grade) {
        root(stack).m_128405_(GRADE, clamp(grade));
    }

    /** Remove every trace we left, leaving an ordinary item. */
    public static void clear(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Only the root key is removed, and a stack with no tag is left alone, so no empty tag
        // gets created.
        if (tag != null) tag.m_128473_(ROOT);
    }

    // -------------------------------------------------------------------------------- cooldown

    /** Cooldowns are stored as an absolute game time rather than a countdown. */
    public static boolean isReady(ItemStack stack, Level level) {
        CompoundTag root = rootOrNull(stack);
        // A missing ReadyAt reads as 0, which counts as ready for any non-negative game time.
        return root == null || level.m_46467_() >= root.m_128454_(READY_AT);
    }

    public static void setCooldown(ItemStack stack, Level level, int ticks) {
        // The time is stored as absolute game time, so the cooldown keeps running while the item
        // sits unused or unloaded.
        root(stack).m_128356_(READY_AT, level.m_46467_() + ticks);
    }

    /** Ticks left, or 0 when ready. */
    public static int cooldownLeft(ItemStack stack, Level level) {
        CompoundTag root = rootOrNull(stack);
        if (root == null) return 0;
        // The value is capped below at 0, so an expired cooldown never shows as negative; the cast
        // to int assumes the remaining time fits.
        return (int) Math.max(0, root.m_128454_(READY_AT) - level.m_46467_());
    }

    // -------------------------------------------------------------------------------- ability state

    /** The ability's own compound, created on demand. This is the write side: it claims a tag. */
    public static CompoundTag state(ItemStack stack) {
        CompoundTag root = root(stack);
        // Only the getter on a present key returns the stored compound itself; this is why the
        // compound is put in first, so writes to it stick.
        if (!root.m_128441_(STATE)) root.m_128365_(STATE, new CompoundTag());
        return root.m_128469_(STATE);
    }

    /** Whatever the ability stored, without creating a compound that is not there. The read side. */
    public static CompoundTag readState(ItemStack stack) {
        CompoundTag root = rootOrNull(stack);
        // With no root this gives a fresh compound that is not attached to anything, so writing to
        // it has no effect on the stack.
        return root == null ? new CompoundTag() : root.m_128469_(STATE);
    }

    /** Wipe the payload without unwrapping. */
    public static void clearState(ItemStack stack) {
        CompoundTag root = rootOrNull(stack);
        if (root != null) root.m_128473_(STATE);
    }

    // -------------------------------------------------------------------------------- display

    /** The item's name wrapped in the shadow name format, white and not italic. */
    public static Component wrappedName(Component original) {
        return Component.m_237110_("shadow.dradador.wrapped", original)
                .m_130938_(style -> style.m_131155_(false).m_131140_(ChatFormatting.WHITE));
    }

    // -------------------------------------------------------------------------------- plumbing

    private static CompoundTag root(ItemStack stack) {
        // This creates the item tag, and the root under it, if either is missing, so calling it on
        // an ordinary item adds tag data to it.
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128441_(ROOT)) tag.m_128365_(ROOT, new CompoundTag());
        return tag.m_128469_(ROOT);
    }

    @Nullable
    private static CompoundTag rootOrNull(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(ROOT) ? tag.m_128469_(ROOT) : null;
    }

    private ShadowData() {}
}
